// Stand-in for the download-ad SDK's event-status model (obfuscated downloadad.a.a.b) and its builder: event labels,
// a download mode, flags and an extra JSON.
package com.ss.android.downloadad.a.a;

import org.json.JSONObject;

public class b implements com.ss.android.a.a.b.b {
    final String[] labels = new String[8];
    int mode;
    final boolean[] flags = new boolean[3];
    JSONObject extra;

    public int mode() {
        return mode;
    }

    public JSONObject extra() {
        return extra;
    }

    public boolean flag(int i) {
        return flags[i];
    }

    public static class a_2 {
        private final b model = new b();

        private a_2 label(int i, String value) {
            model.labels[i] = value;
            return this;
        }

        public a_2 a(String s) { return label(0, s); }
        public a_2 b(String s) { return label(1, s); }
        public a_2 c(String s) { return label(2, s); }
        public a_2 d(String s) { return label(3, s); }
        public a_2 e(String s) { return label(4, s); }
        public a_2 f(String s) { return label(5, s); }
        public a_2 g(String s) { return label(6, s); }
        public a_2 h(String s) { return label(7, s); }

        public a_2 a(int mode) {
            model.mode = mode;
            return this;
        }

        public a_2 a(boolean flag) {
            model.flags[0] = flag;
            return this;
        }

        public a_2 b(boolean flag) {
            model.flags[1] = flag;
            return this;
        }

        public a_2 c(boolean flag) {
            model.flags[2] = flag;
            return this;
        }

        public a_2 i(JSONObject extra) {
            model.extra = extra;
            return this;
        }

        public b a() {
            return model;
        }
    }
}
