// Stand-in for the downloader SDK's DownloadInfo: one download's state, read through both its readable getters and its
// obfuscated ones (g() is the id, C() the extra JSON).
package com.ss.android.socialbase.downloader.model;

import java.util.List;

public class DownloadInfo {
    private final int id;
    private final String url;
    private final String name;
    private final long curBytes;
    private final long totalBytes;
    private final List<HttpHeader> extraHeaders;
    private final String extra;

    public DownloadInfo(int id, String url, String name, long curBytes, long totalBytes,
                        List<HttpHeader> extraHeaders, String extra) {
        this.id = id;
        this.url = url;
        this.name = name;
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
        this.extraHeaders = extraHeaders;
        this.extra = extra;
    }

    public int g() {
        return id;
    }

    public String C() {
        return extra;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public List<HttpHeader> getExtraHeaders() {
        return extraHeaders;
    }
}
