// Stand-in for the Eden activation SDK's ActivateType: the kinds of activation the app asks for.
package com.daltedex.eden;

public enum ActivateType {
    NEW,
    RENEW,
    UPGRADE,
    EFFECTIVE
}
