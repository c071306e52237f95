// Stand-in for the mediation SDK's ad-strip sizes (only the size the popup wrapper asks for).
package com.eldedor.android.mediation.api;

public enum StripSize {
    STRIP_300x250(300, 250);

    public final int width;
    public final int height;

    StripSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
