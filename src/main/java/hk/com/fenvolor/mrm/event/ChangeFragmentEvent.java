/*
 * Carries a fragment and a string tag. Both are set once in the constructor and exposed only
 * through getters.
 */
package hk.com.fenvolor.mrm.event;

import hk.com.fenvolor.mrm.ui.fragment.BaseFragment;

public class ChangeFragmentEvent {
    private BaseFragment fragment;
    private String tag;

    public ChangeFragmentEvent(BaseFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public String getTag() {
        return tag;
    }
}
