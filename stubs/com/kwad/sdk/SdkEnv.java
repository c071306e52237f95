// Stand-in for the bundled ad SDK's SdkEnv: the SDK's run mode (1 turns the player off); 0 here.
package com.kwad.sdk;

public class SdkEnv {
    public static int mode = 0;
}
