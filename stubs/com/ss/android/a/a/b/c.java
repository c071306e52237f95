// Stand-in for the download SDK's download model (obfuscated a.a.b.c): url a(), ad id d(), app name h(),
// whether it is an ad k(), the app's package v().
package com.ss.android.a.a.b;

public interface c {
    String a();

    long d();

    String h();

    boolean k();

    String v();
}
