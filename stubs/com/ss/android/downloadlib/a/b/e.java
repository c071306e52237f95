// Stand-in for the download SDK's app-open result (obfuscated a.b.e): a() is the code, OPENED when the app opened,
// b() the reason otherwise.
package com.ss.android.downloadlib.a.b;

public class e {
    public static final int OPENED = 5;
    public static final int FAILED = 6;

    private final int code;
    private final String reason;

    public e(int code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    public int a() {
        return code;
    }

    public String b() {
        return reason;
    }
}
