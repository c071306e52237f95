/*
 * Base for the app's background tasks, typed on plain Objects, with a hook that loads AsyncTask
 * early.
 */
package com.daltedex.smartdialer.utils.debug;

import android.os.AsyncTask;

/**
 * The app's background task: doInBackground runs on AsyncTask's serial executor.
 */
public abstract class TAsyncTask extends AsyncTask<Object, Object, Object> {

    /** Loads AsyncTask on the calling (main) thread, so its handler is the main looper's. */
    public static void init() {
        try {
            // Class.forName also runs the class's static initialisers. A missing class is rethrown
            // as an unchecked exception.
            Class.forName(AsyncTask.class.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected abstract Object doInBackground(Object[] params);
}
