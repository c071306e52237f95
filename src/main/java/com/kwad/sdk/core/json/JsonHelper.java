/*
 * Routes JSON conversion through one JsonAdapter that is loaded reflectively by class name the
 * first time it is needed. If that load or cast fails, NullJsonAdapter is used instead, so toJson
 * returns null and populate does nothing rather than throwing.
 */
package com.kwad.sdk.core.json;

import org.json.JSONObject;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.log.Logger;

public class JsonHelper {
    private static JsonAdapter getAdapter() {
        return AdapterHolder.provider;
    }

    public static JSONObject toJson(Object object) {
        return getAdapter().toJson(object);
    }

    public static void populate(JSONObject jsonObject, Object object) {
        getAdapter().populate(jsonObject, object);
    }

    /**
     * This is the lazy-holder idiom: the JVM runs this static block once, on the first getAdapter
     * call, and class initialization is thread-safe.
     */
    private static class AdapterHolder {
        static JsonAdapter provider;

        static {
            try {
                provider = (JsonAdapter) Class.forName(StringDecoder.decode(""))
                        .newInstance();
            } catch (Exception e) {
                Logger.logThrowable(e);
            }

            // This catches every failure path, so provider is never null after initialization.
            if (provider == null) {
                provider = new NullJsonAdapter();
            }
        }
    }

    private static class NullJsonAdapter implements JsonAdapter {

        @Override
        public JSONObject toJson(Object object) {
            return null;
        }

        @Override
        public void populate(JSONObject jsonObject, Object object) {

        }
    }
}
