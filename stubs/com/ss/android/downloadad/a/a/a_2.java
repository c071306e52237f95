// Stand-in for the download-ad SDK's download controller (obfuscated downloadad.a.a.a) and its builder a_3:
// download mode, link mode and three flags.
package com.ss.android.downloadad.a.a;

public class a_2 implements com.ss.android.a.a.b.a_2 {
    int downloadMode;
    int linkMode;
    final boolean[] flags = new boolean[3];

    @Override
    public void a(int linkMode) {
        this.linkMode = linkMode;
    }

    public static class a_3 {
        private final a_2 controller = new a_2();

        public a_3 a(int downloadMode) {
            controller.downloadMode = downloadMode;
            return this;
        }

        public a_3 b(int linkMode) {
            controller.linkMode = linkMode;
            return this;
        }

        public a_3 a(boolean flag) {
            controller.flags[0] = flag;
            return this;
        }

        public a_3 c(boolean flag) {
            controller.flags[1] = flag;
            return this;
        }

        public a_3 d(boolean flag) {
            controller.flags[2] = flag;
            return this;
        }

        public a_2 a() {
            return controller;
        }
    }
}
