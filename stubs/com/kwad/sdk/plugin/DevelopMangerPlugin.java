// Stand-in for the bundled ad SDK's developer-settings plug-in: no developer overrides are set on this host.
package com.kwad.sdk.plugin;

public class DevelopMangerPlugin {

    public DevelopValue getDevelopValue(String key) {
        return null;
    }

    public static class DevelopValue {
        private Object value;

        public Object getValue() {
            return value;
        }
    }
}
