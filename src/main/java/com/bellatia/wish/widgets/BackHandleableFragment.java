package com.bellatia.wish.widgets;

import android.support.v4.app.Fragment;

import com.bellatia.wish.interfaces.BackHandledInterface;

/**
 * A fragment that may take the back press: once started it makes itself the selected fragment of
 * its host activity, which then asks onBackPressed first.
 */
public abstract class BackHandleableFragment extends Fragment {

    /** Returns true when the fragment used the back press, so the activity does nothing more. */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
