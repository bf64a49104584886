package com.bellatia.wish.ui.explore;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.bellenix.wish.domain.Event;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.PullRefreshListFragment;

/**
 * Rank list whose type argument selects the adapter's row layout.
 */
public class RankFragment extends PullRefreshListFragment<Event> {
    int listType = 0;

    public static RankFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        RankFragment rankFragment = new RankFragment();
        rankFragment.setArguments(args);
        return rankFragment;
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected void loadData(boolean showLoad) {

    }

    @Override
    protected String getEmptyMessage() {
        return getString(R.string.NO_MESSAGE_TIP);
    }

    @Override
    protected String getNoMoreMessage() {
        return getString(R.string.NO_MORE_MESSAGE_TIP);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // listType is read in onCreate, which runs before this, so the adapter gets the argument
        // value.
        setAdapter(new RankAdapter(getActivity(), listType));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing type falls back to 0, the variant that shows rank numbers.
        listType = bundle.getInt("type", 0);

    }

    @Override
    protected int getDividerHeight() {
        return 1;
    }
}
