// Stand-in for the bundled ad SDK's DownloadInfo: the state of one ad's app download.
package com.kwad.sdk.core.download.helper;

public class DownloadInfo {
    private int status;

    public void setStatus(int status) {
        this.status = status;
    }
}
