// Stand-in for the bundled ad SDK's CoreIdHolder, which holds the device's OAID: this host has no OAID provider.
package com.kwad.sdk.core.identity;

public class CoreIdHolder {
    public static String getId() {
        return "";
    }
}
