/*
 * Orders IR brands by their sort letters, placing "@" before every other letter and "#" after
 * every other letter. Brands with equal letters are ordered by name.
 */
package app.cloudstorage.brand;

import com.callatro.module.ipc.bean.IrBrand;

import java.util.Comparator;

public class IrBrandComparator implements Comparator<IrBrand> {
    @Override
    public int compare(IrBrand c1, IrBrand c2) {
        if (c1.getSortLetters().equals(c2.getSortLetters())) {
            return c1.getName().compareTo(c2.getName());
        } else if (c1.getSortLetters().equals("@") || c2.getSortLetters().equals("#")) {
            return -1;
        } else if (c1.getSortLetters().equals("#") || c2.getSortLetters().equals("@")) {
            return 1;
        } else {
            // At this point the two letters differ and neither is "@" or "#", so they compare
            // lexicographically, "A" before "B".
            if (c1.getSortLetters().equals("@") || !c1.getSortLetters().equals(c2.getSortLetters()))
                return c1.getSortLetters().compareTo(c2.getSortLetters());
            return c1.getName().compareTo(c2.getName());
        }
    }
}
