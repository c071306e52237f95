// Stand-in for the business SDK's ad mediation manager ("carrack"), reached through bbase.carrack().
// No ad network is asked: a request for an ad space loads a stand-in material at once, unless the
// space has no fill (setNoFill). checkCanLoad refuses while the SDK has no token (bbase.setToken).
// Showing a material plays its callbacks at once: shown, video complete, rewarded, click, dismissed, close.
package com.daltedex.business.func.carrack;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IIncentiveVideoListener;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.ISplashListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.OnMaterialShownListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CarrackManager {

    public interface OnCheckCanLoadCallBack {
        void OnSuccess();

        void OnError();

        void OnTokenFail();
    }

    public interface OnIncentiveMaterialFetchCallback {
        void onFailed();

        void onSuccess(IIncentiveMaterial material);
    }

    public interface OnPopupMaterialFetchCallback {
        void onFailed();

        void onSuccess(IPopupMaterial material);
    }

    public interface OnEmbeddedMaterialFetchCallback {
        void onFailed();

        void onSuccess(IEmbeddedMaterial material);
    }

    /** Loaded materials by ad space, in load order. */
    private final Map<Integer, List<Material>> mLoaded = new HashMap<>();
    private final Set<Integer> mFunctionConfigSpaces = new HashSet<>();
    private final Set<Integer> mNoFillSpaces = new HashSet<>();
    private final Map<Integer, int[]> mTemplateSizes = new HashMap<>();

    private static boolean hasToken() {
        return !TextUtils.isEmpty(bbase.getToken());
    }

    public void checkCanLoad(OnCheckCanLoadCallBack callBack) {
        if (hasToken()) {
            callBack.OnSuccess();
        } else {
            callBack.OnTokenFail();
        }
    }

    public boolean allowRequestMaterial() {
        return true;
    }

    public void requestMaterialBySourceName(int space, LoadMaterialCallBack callBack) {
        requestMaterialBySourceName(space, callBack, null);
    }

    public void requestMaterialBySourceName(int space, LoadMaterialCallBack callBack, HashMap<String, Object> params) {
        if (mNoFillSpaces.contains(space)) {
            if (callBack != null) callBack.onFailed();
            return;
        }
        List<Material> list = mLoaded.get(space);
        if (list == null) {
            list = new ArrayList<>();
            mLoaded.put(space, list);
        }
        list.add(new Material(space));
        if (callBack != null) callBack.onFinished();
    }

    /** The first ad space of the list with a loaded material (stand-in materials all pay alike), or 0. */
    public int getHighestEcpmMaterialSpace(List<Integer> spaces) {
        for (Integer space : spaces) {
            if (peek(space) != null) return space;
        }
        return 0;
    }

    private Material peek(int space) {
        List<Material> list = mLoaded.get(space);
        if (list == null) return null;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).isExpired()) list.remove(i);
        }
        return list.isEmpty() ? null : list.get(0);
    }

    private Material take(int space) {
        Material material = peek(space);
        if (material != null) mLoaded.get(space).remove(material);
        return material;
    }

    public IIncentiveMaterial fetchIncentiveMaterial(int space) {
        return take(space);
    }

    public List<IIncentiveMaterial> fetchIncentiveMaterials(int space, int count) {
        List<IIncentiveMaterial> materials = new ArrayList<>();
        Material material;
        while (materials.size() < count && (material = take(space)) != null) {
            materials.add(material);
        }
        return materials;
    }

    public void showIncentive(int space, IIncentiveMaterialListener listener, OnMaterialClickListener clickListener,
                              OnMaterialCloseListener closeListener, OnIncentiveMaterialFetchCallback fetchCallback,
                              OnMaterialShownListener shownListener, IIncentiveVideoListener videoListener) {
        Material material = take(space);
        if (material == null) {
            fetchCallback.onFailed();
            return;
        }
        material.setIncentiveMaterialListener(listener);
        material.setOnMaterialClickListener(clickListener);
        material.setOnMaterialCloseListener(closeListener);
        material.setOnMaterialShownListener(shownListener);
        material.setIncentiveVideoListener(videoListener);
        fetchCallback.onSuccess(material);
        material.show(null);
    }

    public void showIncentive(Context context, IIncentiveMaterial material, IIncentiveMaterialListener listener,
                              OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener,
                              OnMaterialShownListener shownListener, boolean autoDestroy) {
        material.setIncentiveMaterialListener(listener);
        material.setOnMaterialClickListener(clickListener);
        material.setOnMaterialCloseListener(closeListener);
        material.setOnMaterialShownListener(shownListener);
        material.show(context);
        if (autoDestroy) material.destroy();
    }

    public void showMaterialByPopup(int space, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener,
                                    OnPopupMaterialFetchCallback fetchCallback) {
        Material material = take(space);
        if (material == null) {
            fetchCallback.onFailed();
            return;
        }
        material.setOnMaterialClickListener(clickListener);
        material.setOnMaterialCloseListener(closeListener);
        // The caller sets the shown listener in onSuccess, before the popup shows.
        fetchCallback.onSuccess(material);
        material.show(null);
    }

    /** Fills the parent with a plain splash view; the splash finishes on the next main-loop turn. */
    public void showSplash(int space, String adViewType, Activity activity, ViewGroup parent, final ISplashListener listener) {
        if (mNoFillSpaces.contains(space)) {
            listener.onError();
            return;
        }
        View splash = new View(activity);
        splash.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        parent.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onPresent();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSkipOrFinish();
            }
        });
    }

    public void destroy(IMaterial material) {
        if (material != null) material.destroy();
    }

    /** The ad space is left: its loaded materials are dropped. */
    public void finish(int space) {
        List<Material> list = mLoaded.remove(space);
        if (list != null) {
            for (Material material : list) material.destroy();
        }
    }

    public void setNeedFunctionConfig(int space, boolean need) {
        if (need) mFunctionConfigSpaces.add(space);
        else mFunctionConfigSpaces.remove(space);
    }

    /** The ad networks have no ad for this space, or have again: while so, its requests fail. */
    public void setNoFill(int space, boolean noFill) {
        if (noFill) mNoFillSpaces.add(space);
        else mNoFillSpaces.remove(space);
    }

    public IEmbeddedMaterial fetchEmbeddedMaterial(int space) {
        Material material = take(space);
        return material == null ? null : new EmbeddedMaterial(material);
    }

    public void setTemplateSize(int space, int width) {
        setTemplateSize(space, width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setTemplateSize(int space, int width, int height) {
        mTemplateSizes.put(space, new int[]{width, height});
    }

    public void showEmbeddedUseBBase(IEmbeddedMaterial material, BBaseMaterialViewCompat viewCompat,
                                     ICustomMaterialView materialView, OnMaterialClickListener clickListener) {
        render(material, viewCompat == null ? null : viewCompat.container, materialView, clickListener);
    }

    public void showEmbeddedUseBBase(int space, ViewGroup container, ICustomMaterialView materialView,
                                     OnMaterialClickListener clickListener, OnEmbeddedMaterialFetchCallback fetchCallback) {
        IEmbeddedMaterial material = fetchEmbeddedMaterial(space);
        if (material == null) {
            fetchCallback.onFailed();
            return;
        }
        render(material, container, materialView, clickListener);
        fetchCallback.onSuccess(material);
    }

    /** Puts the app's view for the material into the container (at the space's template size); a click on it acts and reports. */
    private void render(final IEmbeddedMaterial material, ViewGroup container, ICustomMaterialView materialView,
                        final OnMaterialClickListener clickListener) {
        View root = materialView.getRootView();
        if (container != null) {
            int[] size = mTemplateSizes.get(material.getMediationSpace());
            container.removeAllViews();
            container.addView(root, size == null
                    ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    : new ViewGroup.LayoutParams(size[0], size[1]));
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                material.callToAction(view);
                if (clickListener != null) clickListener.onMaterialClick();
            }
        });
    }

    /** A stand-in material: one show, after which (or after destroy) it is expired. */
    static class Material implements IIncentiveMaterial, IPopupMaterial {
        final int space;
        private boolean mUsed;
        private IIncentiveMaterialListener mListener;
        private IIncentiveVideoListener mVideoListener;
        private OnMaterialShownListener mShownListener;
        private OnMaterialClickListener mClickListener;
        private OnMaterialCloseListener mCloseListener;

        Material(int space) {
            this.space = space;
        }

        @Override
        public void destroy() {
            mUsed = true;
        }

        @Override
        public String getPlacement() {
            return "standin-" + space;
        }

        @Override
        public boolean isExpired() {
            return mUsed;
        }

        @Override
        public void show(Context context) {
            if (mUsed) return;
            mUsed = true;
            if (mShownListener != null) mShownListener.onMaterialShown();
            if (mVideoListener != null) mVideoListener.onVideoComplete();
            if (mListener != null) mListener.onRewarded(1f, "reward");
            if (mClickListener != null) mClickListener.onMaterialClick();
            if (mListener != null) mListener.onDismissed();
            if (mCloseListener != null) mCloseListener.onMaterialClose();
        }

        @Override
        public void setIncentiveMaterialListener(IIncentiveMaterialListener listener) {
            mListener = listener;
        }

        @Override
        public void setIncentiveVideoListener(IIncentiveVideoListener listener) {
            mVideoListener = listener;
        }

        @Override
        public void setOnMaterialShownListener(OnMaterialShownListener listener) {
            mShownListener = listener;
        }

        @Override
        public void setOnMaterialClickListener(OnMaterialClickListener listener) {
            mClickListener = listener;
        }

        @Override
        public void setOnMaterialCloseListener(OnMaterialCloseListener listener) {
            mCloseListener = listener;
        }
    }
}
