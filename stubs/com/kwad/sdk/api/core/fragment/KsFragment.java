// Stand-in for the bundled ad SDK's KsFragment: an androidx Fragment that also tells whether it or a parent is hidden.
package com.kwad.sdk.api.core.fragment;

import androidx.fragment.app.Fragment;

public class KsFragment extends Fragment {
    public boolean isAllFragmentIsHidden() {
        for (Fragment fragment = this; fragment != null; fragment = fragment.getParentFragment()) {
            if (fragment.isHidden()) {
                return true;
            }
        }
        return false;
    }
}
