/*
 * Orders IrBrand items using only their sort-letter strings and, on a tie, their names.
 */
package com.cn.dq.ipc.util.pinyinsort;

import com.cn.dq.ipc.bean.IrBrand;

import java.util.Comparator;

/**
 * 比较器
 */
public class PinyinComparator implements Comparator<IrBrand> {

    @Override
    public int compare(IrBrand o1, IrBrand o2) {
        // "@" sorts before everything and "#" after everything. Otherwise items sort by letters,
        // then by name within a letter.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            // Names compare with case-sensitive String.compareTo, so "Sony" sorts before "sharp".
            return o1.getName().compareTo(o2.getName());
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            if (o1.getSortLetters().equals("@") || !o1.getSortLetters().equals(o2.getSortLetters())) {
                // Here the letters differ and neither is "@" or "#", so String.compareTo on the
                // letters decides; e.g. "A" against "C" gives -2.
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            } else {
                return o1.getName().compareTo(o2.getName());
            }
        }
    }
}
