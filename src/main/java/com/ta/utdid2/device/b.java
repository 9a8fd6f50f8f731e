/*
 * Builds and caches one a instance from a Context. a(Context) reads a value through c, drops one
 * trailing newline, fills a new instance with values from d and the current time, and finally
 * stores a checksum from a(a). b(Context) returns the cached field once it is set, so only the
 * first successful build is kept.
 */
package com.ta.utdid2.device;

import android.content.Context;

import com.ta.utdid2.a.a.f;

import java.util.zip.Adler32;

/**
 * 设备信息的提供者
 * 
 */
public class b {

    /**
     * Stays null until a build returns non-null; it is public, so other code can also replace it.
     */
    public static a a = null;
    public static final Object LOCK = new Object();


    /**
     * 校验和算法
     */
    public static long a(a deviceInfo){
    	// Stays 0 when the argument is null or f.a rejects the formatted string.
    	long checksum = 0;
    	
        if (deviceInfo != null) {
        	String value = String.format("", deviceInfo.e(), deviceInfo.getDeviceId(),
                    deviceInfo.a(), deviceInfo.getImsi(), deviceInfo.d());
            if (!f.a(value)) {
                Adler32 adler32 = new Adler32();
                adler32.reset();
                adler32.update(value.getBytes());
                // The Adler-32 value is unsigned 32-bit held in a long, so it ranges from 0 to
                // 4294967295.
                checksum = adler32.getValue();
            }
        }
        
        return checksum;
    }

    /**
     * get device info. safe for multi-threads env
     */
    public static synchronized a b(final Context context) {
        if (a != null) {
            return a;
        }
        // A null context, or a build that returns null, leaves the cache unset, so a later call
        // tries again.
        if (context != null) {
            a = a(context);
        }

        return a;
    }

    public static a a(final Context context) {
        a deviceInfo = null;
        if (context != null) {
            synchronized (LOCK) {
                String utdid = c.a(context).getValue();
                if (!f.a(utdid)) {
                	// Only one trailing "\n" is removed; a "\r\n" ending would keep its "\r".
                	if (utdid.endsWith("\n")) {
                		utdid = utdid.substring(0, utdid.length() - 1);
                	}
                    long createTimestamp = System.currentTimeMillis();
                    String imsi = com.ta.utdid2.a.a.d.a(context);
                    String createtime = com.ta.utdid2.a.a.d.b(context);
                    deviceInfo = new a();
                    deviceInfo.c(imsi);
					deviceInfo.a(imsi);
					deviceInfo.b(createTimestamp);
					deviceInfo.b(createtime);
					deviceInfo.d(utdid);

                    // Must run after every setter above, because later field changes would not be
                    // reflected in the stored checksum.
                    long checksum = a(deviceInfo);

                    deviceInfo.a(checksum);
                }
            }
        }
        return deviceInfo;
    }
}
