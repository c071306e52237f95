/*
 * Creates a cold Observable; each subscription registers its own content observer on the external
 * images table and unregisters it on dispose. Every reported change queries the newest image by
 * date added. A screenshot path is emitted, a failed lookup emits an empty string, and any other
 * image emits nothing.
 */
package com.daltedex.smartdialer.feedback;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import io.reactivex.Observable;

/**
 * Watches the media store while subscribed and emits the path of each new screenshot (an image
 * whose path names a screenshot); "" when the new image cannot be read.
 */
public class RxScreenshotDetector {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    public static Observable<String> start(Activity activity) {
        final ContentResolver resolver = activity.getContentResolver();
        return Observable.create(emitter -> {
            // The handler is bound to the main looper, so onChange and the media query inside it
            // run on the main thread.
            ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    String path = latestImagePath(resolver);
                    if (path == null) {
                        emitter.onNext("");
                    } else if (path.toLowerCase().contains("screenshot")) {
                        emitter.onNext(path);
                    }
                }
            };
            // The true flag also reports changes to URIs under the table, such as a single new
            // image's row.
            resolver.registerContentObserver(IMAGES, true, observer);
            // Runs when the subscriber disposes, so no observer outlives the subscription.
            emitter.setCancellable(() -> resolver.unregisterContentObserver(observer));
        });
    }

    /**
     * Returns the data path of the most recently added image, or null when the query fails or
     * finds no rows.
     */
    private static String latestImagePath(ContentResolver resolver) {
        try (Cursor cursor = resolver.query(IMAGES, new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // A null cursor or an empty table both give null, which start turns into an empty
            // emission.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
