/*
 * Stand-in for the banner library (com.bigkoo.convenientbanner), which is not served: a small
 * replacement written from the app's calls.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;

/** Makes the view of one banner page and shows a page's data in it. */
public interface Holder<T> {
    View createView(Context context);

    void updateView(Context context, int position, T data);
}
