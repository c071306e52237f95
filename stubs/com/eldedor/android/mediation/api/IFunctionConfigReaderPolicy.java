// Stand-in for the mediation SDK's reader-policy interface (the app hands one to the SDK to say
// which ad spaces are free in reading mode and how often the others may refresh).
package com.eldedor.android.mediation.api;

import java.util.Map;

public interface IFunctionConfigReaderPolicy {
    boolean isAdReaderPolicyEnable();

    Map<String, Integer> getAdFreeReaderPolicy();

    Map<String, Integer> getAdFrequencyReaderPolicy();
}
