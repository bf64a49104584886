/*
 * Hosts the account profile screen as a tab: one UserProfileFragment is created in onCreate and
 * placed into the inflated container the first time a view is needed. The root view is then reused
 * across view recreations. Tab switching hides this fragment instead of pausing it, so
 * onHiddenChanged passes the change on to the child as explicit pause and resume calls.
 */
package com.bellatia.wish.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.account.UserProfileFragment;
import com.bellatia.wish.ui.base.BaseFragment;

public class MineFragment extends BaseFragment {

    private String tag = this.getClass().getSimpleName();
    private View rootView;
    private UserProfileFragment accountFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountFragment = UserProfileFragment.newInstance();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The cached root view must be detached from its previous parent before it is returned
        // again, because a view can have only one parent; the child fragment is committed only on
        // first inflation.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        else {
            rootView = inflater.inflate(R.layout.fragment_tab_mine, container, false);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, accountFragment, UserProfileFragment.TAG)
                    .commitAllowingStateLoss();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("Mine", hidden + "");
        if (hidden) {
            accountFragment.onPause();
        }
        else {
            accountFragment.onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
