// Stand-in for the bundled ad SDK's CollectionUtils.
package com.kwad.sdk.util;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }
}
