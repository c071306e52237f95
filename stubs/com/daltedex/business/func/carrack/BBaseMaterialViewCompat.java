// Stand-in for the business SDK's holder of the view group an embedded material is rendered into.
package com.daltedex.business.func.carrack;

import android.view.ViewGroup;

public class BBaseMaterialViewCompat {
    final ViewGroup container;

    public BBaseMaterialViewCompat(ViewGroup container) {
        this.container = container;
    }
}
