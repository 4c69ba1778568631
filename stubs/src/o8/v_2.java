// Stand-in for Firebase Crashlytics (not served here): a built crash report; keeps the values it is given.
package o8;

public final class v_2 extends p1_2 {
    /** sdkVersion */
    public final String b;
    /** gmpAppId */
    public final String c;
    /** platform */
    public final Integer d;
    /** installationUuid */
    public final String e;
    /** buildVersion */
    public final String f;
    /** displayVersion */
    public final String g;
    /** session, may be null */
    public final o1_2 h;
    /** ndkPayload, may be null */
    public final y0_2 i;

    public v_2(String sdkVersion, String gmpAppId, Integer platform, String installationUuid, String buildVersion, String displayVersion, o1_2 session, y0_2 ndkPayload) {
        this.b = sdkVersion;
        this.c = gmpAppId;
        this.d = platform;
        this.e = installationUuid;
        this.f = buildVersion;
        this.g = displayVersion;
        this.h = session;
        this.i = ndkPayload;
    }
}
