// Stand-in for the Eden SDK's UploadInBack, which uploads device information in the background.
// Nothing is uploaded here; each check is counted with the token it came with.
package com.daltedex.eden;

public class UploadInBack {
    private static final UploadInBack INSTANCE = new UploadInBack();

    private int mChecks;
    private String mLastToken;

    public static UploadInBack getInstance() {
        return INSTANCE;
    }

    public synchronized void checkAndUpload(String token, boolean force) {
        mChecks++;
        mLastToken = token;
    }
}
