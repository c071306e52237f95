/*
 * Reads one process's accumulated CPU time from the proc file system and reports 0 on any failure.
 */
package com.daltedex.smartdialer.devconsole.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CpuUtil {

    /** User plus system CPU time of the process, in clock ticks (/proc/pid/stat); 0 when unknown. */
    public static long getProcCpuTime(int pid) {
        // A non-positive id names no proc file, so 0 is returned without opening anything.
        if (pid <= 0) {
            return 0;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/stat"))) {
            String line = reader.readLine();
            // Fields after the command name, which is in parentheses and may hold spaces.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            // After the cut, fields[0] is the state (field 3 of the file), so indices 11 and 12
            // are fields 14 and 15, user and system ticks; for example 120 and 30 give 150.
            return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
        } catch (IOException | RuntimeException e) {
            // Covers a missing file, an empty file (readLine gives null, so substring throws), too
            // few fields and unparsable numbers.
            return 0;
        }
    }
}
