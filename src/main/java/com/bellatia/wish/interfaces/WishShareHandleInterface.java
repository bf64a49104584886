/*
 * Takes a FeedDetailFragment to share and has a separate method that triggers the share.
 */
package com.bellatia.wish.interfaces;

import com.bellatia.wish.ui.wish.FeedDetailFragment;

public interface WishShareHandleInterface {
    void setWishFragmentForShare(FeedDetailFragment fragment);

    void shareWishForShare();
}
