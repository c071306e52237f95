// Stand-in for the downloader SDK's download store type (obfuscated k).
package com.ss.android.socialbase.downloader.downloader;

public interface k {
}
