// Stand-in for the download-ad SDK's ad record (obfuscated downloadad.a.b.a): the model, status and controller of
// an ad whose download started, with its state.
package com.ss.android.downloadad.a.b;

import com.ss.android.a.a.b.b;
import com.ss.android.a.a.b.c;

import org.json.JSONObject;

public class a_2 {
    private final c model;
    private final b status;
    private final com.ss.android.a.a.b.a_2 controller;
    private boolean spaceHandled;
    private int linkMode;
    private long time;
    private int source;
    private String packageName;

    public a_2(c model, b status, com.ss.android.a.a.b.a_2 controller) {
        this.model = model;
        this.status = status;
        this.controller = controller;
    }

    public long j() {
        return model.d();
    }

    public boolean F() {
        return spaceHandled;
    }

    public void e(boolean handled) {
        spaceHandled = handled;
    }

    public void e(int linkMode) {
        this.linkMode = linkMode;
    }

    public void f(long time) {
        this.time = time;
    }

    public long time() {
        return time;
    }

    public void h(int source) {
        this.source = source;
    }

    public void b(String packageName) {
        this.packageName = packageName;
    }

    public c N() {
        return model;
    }

    public com.ss.android.a.a.b.a_2 P() {
        return controller;
    }

    private com.ss.android.downloadad.a.a.b statusModel() {
        return status instanceof com.ss.android.downloadad.a.a.b ? (com.ss.android.downloadad.a.a.b) status : null;
    }

    public int x() {
        return statusModel() == null ? 0 : statusModel().mode();
    }

    public JSONObject y() {
        return statusModel() == null ? null : statusModel().extra();
    }

    public boolean u() {
        return statusModel() != null && statusModel().flag(2);
    }
}
