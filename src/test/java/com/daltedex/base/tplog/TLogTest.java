/*
 * Checks that TLog.message formats only when it is given arguments.
 */
package com.daltedex.base.tplog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TLogTest {

    @Test
    public void formatsOnlyWithArgumentsAndKeepsABadFormat() {
        assertEquals("sendAdSuccess tu = [%s]", TLog.message("sendAdSuccess tu = [%s]"));
        assertEquals("tu = [3]", TLog.message("tu = [%s]", 3));
        // %d cannot take a string, so the raw format text is kept and the argument is appended as
        // [x].
        assertEquals("a %d [x]", TLog.message("a %d", "x"));
    }
}
