// Stand-in for the ad SDK's DialogBuilder: the description of a dialog that the dialog manager shows.
package com.ss.android.ad.api.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;

public class DialogBuilder {
    public final Context context;
    public final String title;
    public final String message;
    public final String positive;
    public final String negative;
    public final boolean cancelable;
    public final Drawable icon;
    public final Callback callback;

    DialogBuilder(Builder b) {
        context = b.context;
        title = b.title;
        message = b.message;
        positive = b.positive;
        negative = b.negative;
        cancelable = b.cancelable;
        icon = b.icon;
        callback = b.callback;
    }

    public interface Callback {
        void onPositive(DialogInterface dialog);

        void onNegative(DialogInterface dialog);

        void onCancel(DialogInterface dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positive;
        private String negative;
        private boolean cancelable = true;
        private Drawable icon;
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positive) {
            this.positive = positive;
            return this;
        }

        public Builder setNegativeButton(String negative) {
            this.negative = negative;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public DialogBuilder build() {
            return new DialogBuilder(this);
        }
    }
}
