// Stand-in for the download-ad SDK's ad download model (obfuscated downloadad.a.a.c).
package com.ss.android.downloadad.a.a;

public class c implements com.ss.android.a.a.b.c {
    private final long id;
    private final String name;
    private String url;
    private String packageName;

    public c(long id, String url, String name) {
        this.id = id;
        this.url = url;
        this.name = name;
    }

    public c b(String url) {
        this.url = url;
        return this;
    }

    public c a(String packageName) {
        this.packageName = packageName;
        return this;
    }

    @Override
    public String a() {
        return url;
    }

    @Override
    public long d() {
        return id;
    }

    @Override
    public String h() {
        return name;
    }

    @Override
    public boolean k() {
        return id > 0;
    }

    @Override
    public String v() {
        return packageName;
    }
}
