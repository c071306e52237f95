/*
 * Looks up resource IDs by name and loads strings and drawables with them. Most lookups go through
 * getResIdByType. It takes Resources from Wrapper.wrapContextIfNeed and uses a decoded package
 * name when Loader reports an external resource, otherwise the context's own package.
 * getResIdFromContext skips the wrapper: it unwraps a ResContext to its delegated context and
 * queries that directly.
 */
package com.kwad.sdk.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.api.core.ResContext;
import com.kwad.sdk.api.loader.Loader;
import com.kwad.sdk.api.loader.Wrapper;

public class ResourceUtils {

    public static int getResId(final Context context, final String name) {
        return getResIdByType(context, name, StringDecoder.decode(""));
    }

    private static int getResIdByType(final Context context, final String name, final String type) {
        onLookup(type, name);
        // getIdentifier returns 0 when nothing matches; getStringRes and getDrawableRes pass that
        // 0 on to Resources, which throws NotFoundException.
        return getResources(context).getIdentifier(name, type, getResPackageName(context));
    }

    private static Resources getResources(Context context) {
        return Wrapper.wrapContextIfNeed(context).getResources();
    }

    /**
     * Empty hook that runs before every typed lookup.
     */
    private static void onLookup(final String type, final String name) {
    }

    public static int getResIdByName(final Context context, final String name) {
        return getResIdByType(context, name, StringDecoder.decode(""));
    }

    private static String getResPackageName(Context context) {
        return null != Loader.get().getExternalResource() ? StringDecoder.decode("") : context.getPackageName();
    }

    public static int getResIdOf(final Context context, final String name) {
        return getResIdByType(context, name, StringDecoder.decode(""));
    }

    public static int getResIdFromContext(final Context context, final String name) {
        // A ResContext is unwrapped so that the delegate's own resources and package name are used
        // for the lookup.
        Context resContext = context instanceof ResContext ? ((ResContext) context).getDelegatedContext() : context;
        return resContext.getResources()
                .getIdentifier(name, StringDecoder.decode(""), resContext.getPackageName());
    }

    public static String getStringRes(final Context context, final String name) {
        return getResources(context).getString(getResIdByType(context, name, StringDecoder.decode("")));
    }

    public static Drawable getDrawableRes(final Context context, final String name) {
        return getResources(context).getDrawable(getResIdByType(context, name, StringDecoder.decode("")));
    }

}
