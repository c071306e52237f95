// Stand-in for the download SDK's download controller (obfuscated a.a.b.a): a(mode) sets how a link is opened.
package com.ss.android.a.a.b;

public interface a_2 {
    void a(int linkMode);
}
