/*
 * Stand-in for the banner library (com.bigkoo.convenientbanner), which is not served: a small
 * replacement written from the app's calls.
 */
package com.bigkoo.convenientbanner;

/** Makes a holder for each page of a banner. */
public interface CBViewHolderCreator<H extends Holder> {
    H createHolder();
}
