/*
 * Orders cameras by name using collation rules for the Chinese locale, so the order follows those
 * rules rather than raw character codes.
 */
package app.cloudstorage;

import com.callatro.lib.common.bean.cam.Camera;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class CameraNameComparator implements Comparator<Camera> {
    private Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(Camera d1, Camera d2) {
        // Each comparison builds fresh collation keys for both names and compares the keys.
        CollationKey key1 = collator.getCollationKey(d1.getName());
        CollationKey key2 = collator.getCollationKey(d2.getName());
        return key1.compareTo(key2);
    }
}
