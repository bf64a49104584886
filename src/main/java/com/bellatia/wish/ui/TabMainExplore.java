/*
 * Builds the explore tab's view and sends taps from the search bar and four entry views to one
 * click handler. That handler opens the matching screen by view id. Once the host activity exists,
 * it adds a hot-users list as a child fragment. The class keeps no fields, and each tap starts a
 * new activity from getActivity().
 */
package com.bellatia.wish.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.common.HotUsersFragment;
import com.bellatia.wish.ui.explore.ChoiceActivity;
import com.bellatia.wish.ui.explore.ExploreThemeActivity;
import com.bellatia.wish.ui.explore.OnLineActivity;
import com.bellatia.wish.ui.explore.RankActivity;
import com.bellatia.wish.ui.search.SearchUserAndLabelActivity;
import com.bellatia.wish.widgets.TopBarExplore;

/**
 * The main screen's explore tab: a search bar, entries to themes, featured wishes, rankings and
 * events, and below them users to discover.
 */
public class TabMainExplore extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tab_main_explore, container, false);
        TopBarExplore topBar = (TopBarExplore) view.findViewById(R.id.explore_top_bar);
        topBar.searchLayout.setOnClickListener(this);
        view.findViewById(R.id.explore_entry_theme).setOnClickListener(this);
        view.findViewById(R.id.explore_entry_choice).setOnClickListener(this);
        view.findViewById(R.id.explore_entry_rank).setOnClickListener(this);
        view.findViewById(R.id.explore_entry_online).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child is added only when the container is empty. After recreation the fragment
        // manager restores the earlier child, and replacing it again would swap it for a fresh
        // one.
        if (getChildFragmentManager().findFragmentById(R.id.explore_hot_users_container) == null) {
            HotUsersFragment hotUsers = HotUsersFragment.newInstance(HotUsersFragment.HotUsersType.ADD_FRIEND, null);
            // Shown at once, not from a pager: its lazy load waits for this.
            hotUsers.setUserVisibleHint(true);
            // commitAllowingStateLoss lets the commit go through even after the host's state was
            // saved, at the cost that such a commit can be lost when that state is restored.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.explore_hot_users_container, hotUsers)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.explore_entry_theme) {
            ExploreThemeActivity.start(getActivity());
        } else if (id == R.id.explore_entry_choice) {
            ChoiceActivity.start(getActivity());
        } else if (id == R.id.explore_entry_rank) {
            RankActivity.start(getActivity());
        } else if (id == R.id.explore_entry_online) {
            OnLineActivity.start(getActivity());
        } else {
            // Every id not matched above lands here. The search layout has no branch of its own,
            // so any new view registered with this listener would also open search.
            SearchUserAndLabelActivity.start(getActivity());
        }
    }
}
