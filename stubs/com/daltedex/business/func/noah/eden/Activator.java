// Stand-in for the business SDK's device activator. The real one activates the device with the
// vendor's server; this one activates through the Eden stand-in, gives the token to bbase and
// tells each registered listener.
package com.daltedex.business.func.noah.eden;

import android.content.Context;

import com.daltedex.business.bbase;
import com.daltedex.eden.ActivateType;
import com.daltedex.eden.EdenActive;
import com.daltedex.eden.ITokenRequirer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Activator {
    private static Activator sInstance;
    private final Context mContext;
    private final List<OnTokenAvailable> mListeners = new CopyOnWriteArrayList<>();

    public interface OnTokenAvailable {
        void onTokenAvailable(String token);
    }

    private Activator(Context context) {
        mContext = context;
    }

    public static synchronized Activator getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Activator(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public void registerActivateListener(OnTokenAvailable listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregisterActivateListener(OnTokenAvailable listener) {
        mListeners.remove(listener);
    }

    public void activate() {
        EdenActive.activate(ActivateType.NEW, mContext);
        EdenActive.getToken(mContext, new ITokenRequirer() {
            @Override
            public void onActivateResult(boolean success) {
            }

            @Override
            public void onTokenAvailable(String token) {
                bbase.setToken(token);
                for (OnTokenAvailable listener : mListeners) {
                    listener.onTokenAvailable(token);
                }
            }

            @Override
            public void onRecommendAvailable(String channel) {
            }
        });
    }
}
