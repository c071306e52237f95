/*
 * Accepts only regular files whose names start with a decoded prefix and fully match the given
 * regex; DebugLogWriter's listLogFiles uses it to find log files.
 */
package com.ss.android.common.applog;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

import com.game.matrix_moneyball.StringDecoder;

final class LogFileFilter implements FileFilter {
    final  Pattern pattern;

    LogFileFilter(Pattern pattern) {
        this.pattern = pattern;
    }

    @Override
    public boolean accept(File file) {
        String name = file != null ? file.getName() : null;
        if (name != null && name.startsWith(StringDecoder.decode("")) && file.isFile()) {
            return pattern.matcher(name).matches();
        }
        return false;
    }
}
