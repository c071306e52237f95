// Stand-in for the bundled ad SDK's DownloadParams model: one app download's details.
package com.kwad.sdk.core.download;

public class DownloadParams {
    public String mDownloadid;
    public String mAppName;
    public String mPkgname;
    public String mVersion;
    public String mVersionCode;
    public long mAppSize;
    public String mFileMd5;
    public String mFileUrl;
    public String mAppIcon;
    public String mShortDesc;
    public int mTaskId;
    public String filePath;
    public int downloadPlace;
}
