// Stand-in for com.ta.utdid2.device.a (UTDID device-id library): the device info record com.ta.utdid2.device.b fills.
package com.ta.utdid2.device;

public class a {

    private String deviceId;
    private String imsi;
    private String utdid;
    private String createTime;
    private long createTimestamp;
    private long checksum;

    public String getDeviceId() {
        return deviceId;
    }

    void c(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImsi() {
        return imsi;
    }

    void a(String imsi) {
        this.imsi = imsi;
    }

    /** the UTDID */
    public String e() {
        return utdid;
    }

    void d(String utdid) {
        this.utdid = utdid;
    }

    public String d() {
        return createTime;
    }

    void b(String createTime) {
        this.createTime = createTime;
    }

    public long a() {
        return createTimestamp;
    }

    void b(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    void a(long checksum) {
        this.checksum = checksum;
    }
}
