// Stand-in for the download SDK's event-status model type (obfuscated a.a.b.b).
package com.ss.android.a.a.b;

public interface b {
}
