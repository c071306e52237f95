/*
 * Starts the autotrack Tracer singleton for the named process, passing the context and process
 * name on unchanged.
 */
package com.daltedex.dialer.base.ubt;

import android.content.Context;

import com.cloud.autotrack.tracer.Tracer;

/**
 * Starts the autotrack tracer for a process of the app.
 */
public class TracerWrapper {

    public static void init(Context context, String process) {
        Tracer.getInstance().init(context, process);
    }
}
