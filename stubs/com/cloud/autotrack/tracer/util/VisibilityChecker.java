// Stand-in for the autotrack SDK's VisibilityChecker: whether a fragment shows on screen.
package com.cloud.autotrack.tracer.util;

import androidx.fragment.app.Fragment;

public class VisibilityChecker {
    public static boolean isVisible(Fragment fragment) {
        return fragment.isVisible();
    }
}
