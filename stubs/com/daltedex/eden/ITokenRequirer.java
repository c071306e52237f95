// Stand-in for the Eden activation SDK's ITokenRequirer: the callbacks of an activation.
package com.daltedex.eden;

public interface ITokenRequirer {
    void onTokenAvailable(String token);

    void onRecommendAvailable(String recommendChannel);

    void onActivateResult(boolean isSuccess);
}
