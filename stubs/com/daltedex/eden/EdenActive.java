// Stand-in for the Eden activation SDK ("active user" registration). The real SDK registers the
// device with the vendor's activation server and hands back a token cookie; this one activates
// locally: the first activation makes a random token for this process, and later calls hand back
// the same one. Pages reported active are printed.
package com.daltedex.eden;

import android.content.Context;

import java.util.UUID;

public class EdenActive {
    private static String sToken;

    public static synchronized void activate(ActivateType type, Context context) {
        if (sToken == null) {
            sToken = "auth_token=" + UUID.randomUUID();
        }
    }

    /** Hands the token to the requirer, if an activation has made one. */
    public static void getToken(Context context, ITokenRequirer requirer) {
        String token;
        synchronized (EdenActive.class) {
            token = sToken;
        }
        requirer.onActivateResult(token != null);
        if (token != null) {
            requirer.onTokenAvailable(token);
        }
    }

    /** No channel is recommended here: hands back the empty channel. */
    public static void getRecommendChannel(Context context, ITokenRequirer requirer) {
        requirer.onRecommendAvailable("");
    }

    public static void activeIn(String page) {
        System.out.println("eden: active in " + page);
    }

    public static void activeOut(String page) {
        System.out.println("eden: active out " + page);
    }
}
