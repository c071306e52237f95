// Stand-in for the bundled ad SDK's ResContext: a context that delegates resources to another one.
package com.kwad.sdk.api.core;

import android.content.Context;

public interface ResContext {
    Context getDelegatedContext();
}
