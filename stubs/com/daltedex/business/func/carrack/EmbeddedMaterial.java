// Stand-in for an embedded (native) material of the business SDK (see CarrackManager): it wraps a
// loaded stand-in material of its space. Its call to action follows the promoted app with the ZG
// install monitor; its text names the space.
package com.daltedex.business.func.carrack;

import android.view.View;

import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK;

class EmbeddedMaterial implements IEmbeddedMaterial {
    static final int MEDIA_TYPE_IMAGE = 1;

    private final CarrackManager.Material mMaterial;

    EmbeddedMaterial(CarrackManager.Material material) {
        mMaterial = material;
    }

    @Override
    public void callToAction(View view) {
        ZGSDK.record(getPackageName());
    }

    String getPackageName() {
        return "standin.app" + mMaterial.space;
    }

    @Override
    public int getMediaType() {
        return MEDIA_TYPE_IMAGE;
    }

    @Override
    public String getDescription() {
        return "Stand-in ad of space " + mMaterial.space;
    }

    @Override
    public String getTitle() {
        return "Ad " + mMaterial.space;
    }

    @Override
    public int getMediationSpace() {
        return mMaterial.space;
    }

    @Override
    public void destroy() {
        mMaterial.destroy();
    }

    @Override
    public String getPlacement() {
        return mMaterial.getPlacement();
    }
}
