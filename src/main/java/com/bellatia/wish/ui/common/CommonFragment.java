package com.bellatia.wish.ui.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseFragment;

/**
 * Full-page state view shown in place of a list: type 1 loading, 2 load failed, 3 no network and
 * 4 no data (the empty state), with the same layouts the lists use for these states.
 */
public class CommonFragment extends BaseFragment {

    public static final String TAG = CommonFragment.class.getSimpleName();

    private int type = 4;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId;
        switch (type) {
            case 1:
                layoutId = R.layout.list_empty_view_loading;
                break;
            case 2:
                layoutId = R.layout.layout_load_falied;
                break;
            case 3:
                layoutId = R.layout.layout_no_network;
                break;
            default:
                layoutId = R.layout.layout_no_data;
                break;
        }
        View view = inflater.inflate(layoutId, container, false);
        // The state has no retry here: the list behind it reloads on its own.
        View button = view.findViewById(R.id.button_load);
        if (button != null) {
            button.setVisibility(View.GONE);
        }
        return view;
    }
}
