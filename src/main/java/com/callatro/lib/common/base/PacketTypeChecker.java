/*
 * Tells whether a packet type code is one of thirteen fixed values, by building a new list on each
 * call and testing membership.
 */
package com.callatro.lib.common.base;

import java.util.ArrayList;
import java.util.List;

public class PacketTypeChecker {
    public static boolean isSupportedPacketType(short s) {
        List vector = new ArrayList();
        vector.add(Short.valueOf((short) 6));
        vector.add(Short.valueOf((short) 16));
        vector.add(Short.valueOf((short) 18));
        vector.add(Short.valueOf((short) 65));
        vector.add(Short.valueOf((short) 66));
        vector.add(Short.valueOf((short) 249));
        vector.add(Short.valueOf((short) 247));
        vector.add(Short.valueOf((short) 225));
        vector.add(Short.valueOf((short) 218));
        vector.add(Short.valueOf((short) 217));
        vector.add(Short.valueOf((short) 214));
        vector.add(Short.valueOf((short) 208));
        vector.add(Short.valueOf((short) 209));
        // contains compares boxed values with equals, so 65 returns true and 67 returns false;
        // negative codes never match.
        return vector.contains(Short.valueOf(s));
    }
}
