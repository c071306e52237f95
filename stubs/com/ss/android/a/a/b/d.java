// Stand-in for the download SDK's status listener type (obfuscated a.a.b.d).
package com.ss.android.a.a.b;

public interface d {
}
