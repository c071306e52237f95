/*
 * Lazily loads two typefaces from the app's assets and caches them on one process-wide singleton,
 * which is created by double-checked locking.
 */
package com.daltedex.matrixbase.utils;

import android.graphics.Typeface;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.game.matrix_moneyball.StringDecoder;

public class TypefaceManager {
    /**
     * volatile makes the fully built instance visible to threads that read it without taking the
     * lock.
     */
    private volatile static TypefaceManager INSTANCE = null;
    private TypefaceManager(){

    }
    public static TypefaceManager getInstance(){
        if (INSTANCE==null){
            synchronized (TypefaceManager.class){
                if (INSTANCE==null){
                    INSTANCE = new TypefaceManager();
                }
            }
        }
        return INSTANCE;
    }

    private Typeface mHanRoundedCN;
    public Typeface getTypeface(){
        // The cache field is not synchronized, so two threads may each load the font. If loading
        // throws, null is returned and the next call tries again.
        if (mHanRoundedCN==null){
            try {
                mHanRoundedCN = Typeface.createFromAsset(BaseUtil.getAppContext().getAssets(), StringDecoder.decode(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mHanRoundedCN;
    }

    private Typeface mYouCaiCN;
    public Typeface getTypefaceYouCai(){
        if (mYouCaiCN==null){
            try {
                mYouCaiCN = Typeface.createFromAsset(BaseUtil.getAppContext().getAssets(), StringDecoder.decode(""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mYouCaiCN;
    }
}
