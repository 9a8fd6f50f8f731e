// Stand-in for com.ta.utdid2.a.a.f (UTDID device-id library): string checks used by com.ta.utdid2.device.b.
package com.ta.utdid2.a.a;

public class f {

    /** true when the string is null or empty */
    public static boolean a(String str) {
        return str == null || str.length() == 0;
    }
}
