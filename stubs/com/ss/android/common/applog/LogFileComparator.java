// Stand-in for the app-log SDK's ordering of debug log files: oldest first, so that the oldest are deleted first.
package com.ss.android.common.applog;

import java.io.File;
import java.util.Comparator;

final class LogFileComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
