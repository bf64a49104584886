/*
 * A support-library fragment that adds nothing of its own to Fragment.
 */
package com.bellatia.wish.ui;

import android.support.v4.app.Fragment;

public class EmptyFragment extends Fragment {
}
