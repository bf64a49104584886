/*
 * Stand-in for the banner library (com.bigkoo.convenientbanner), which is not served: a small
 * replacement written from the app's calls, under the names that they use (b.a, a()).
 */
package com.bigkoo.convenientbanner.b;

import com.bigkoo.convenientbanner.Holder;

/** Makes a holder for each page of a banner. */
public interface a<H extends Holder> {
    H a();
}
