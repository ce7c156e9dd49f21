package com.zalletec.ylm.app;

/**
 * App-wide settings. TOKEN and tempJumpScheme change at run time; the rest are fixed.
 */
public class Config {
    public static final boolean isDebugVersion = false;
    /**
     * The quick-pay area and the pay centre are shown only to gray (or debug) builds.
     */
    public static final boolean isGrayVersion = true;
    public static final String HOST = "https://api.app.example/";

    public static String TOKEN = "";
    /**
     * A deep link parked until the user is logged in; MainActivity opens and clears it.
     */
    public static String tempJumpScheme = "";

    // AES key and IV of the quick-pay QR payload
    public static final String AES_KEY = "5455202b6cfc5da2";
    public static final byte[] iv = "49cecf1e94f8b22d".getBytes();

    // Secret of the postWithSignature sign, and the X.509 public key of postWithRSA
    public static final String SIGN_KEY = "7suSXyIwKqBYw1XB";
    public static final String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDWizF0OdeM6G/Ja7fPVUloV7DN8Ql6KLhBW0KJ04jZwgamrviDL/esQzhr3+9mw0TVIIpbsC+JQfDXwE157qsmvOKl/u/G60ewhGNsA3ai/zDv9AzvbvCGSh5bUKg+Wio2YnOx07PGgDjRkzmSozEiCPaf8q39IvyyxdYE7OmqlQIDAQAB";

    public static final String OSS_ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    public static final String OSS_ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    /**
     * The one place that reads the system property ylm.backend (e.g. "http://127.0.0.1:40123"). When
     * it is set, the scheme, host and port of url are replaced by it and the path and query kept;
     * otherwise url is returned unchanged.
     */
    public static String url(String url) {
        String backend = System.getProperty("ylm.backend");
        int start = url == null ? -1 : url.indexOf("://");
        if (backend == null || backend.isEmpty() || start < 0) {
            return url;
        }
        int end = start + 3;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return backend + url.substring(end);
    }
}
