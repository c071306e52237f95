// Stand-in for the download SDK's dialog description (obfuscated a.a.d.c), with its builder a_2 and callback b.
package com.ss.android.a.a.d;

import android.content.Context;
import android.content.DialogInterface;

public class c {
    public final Context context;
    public final String title;
    public final String message;
    public final String positive;
    public final String negative;
    public final b callback;

    c(a_2 builder) {
        context = builder.context;
        title = builder.title;
        message = builder.message;
        positive = builder.positive;
        negative = builder.negative;
        callback = builder.callback;
    }

    public interface b {
        void a(DialogInterface dialog);

        void b(DialogInterface dialog);

        void c(DialogInterface dialog);
    }

    public static class a_2 {
        private final Context context;
        private String title;
        private String message;
        private String positive;
        private String negative;
        private b callback;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 a(String title) {
            this.title = title;
            return this;
        }

        public a_2 b(String message) {
            this.message = message;
            return this;
        }

        public a_2 c(String positive) {
            this.positive = positive;
            return this;
        }

        public a_2 d(String negative) {
            this.negative = negative;
            return this;
        }

        public a_2 a(b callback) {
            this.callback = callback;
            return this;
        }

        public a_2 a(int type) {
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
