// Stand-in for the app-downloader SDK's download-state listener (obfuscated c.h).
package com.ss.android.socialbase.appdownloader.c;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public interface h {
    void a(DownloadInfo info, BaseException e, int functionType);
}
