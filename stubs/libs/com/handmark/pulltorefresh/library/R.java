/*
 * Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh), which is not served: the
 * library's resource class, naming the app's resources that FrameLoadingLayout shows.
 */
package com.handmark.pulltorefresh.library;

/**
 * Resource ids of the library; its drawables live in the app's resources.
 */
public final class R {

    public static final class drawable {
        public static final int loading_11 = com.bellatia.wish.R.drawable.loading_11;
        public static final int loading_22 = com.bellatia.wish.R.drawable.loading_22;
        public static final int loading_33 = com.bellatia.wish.R.drawable.loading_33;
        public static final int loading_44 = com.bellatia.wish.R.drawable.loading_44;
        public static final int loading_55 = com.bellatia.wish.R.drawable.loading_55;
        public static final int loading_66 = com.bellatia.wish.R.drawable.loading_66;
        public static final int loading_77 = com.bellatia.wish.R.drawable.loading_77;
        public static final int loading_88 = com.bellatia.wish.R.drawable.loading_88;
        public static final int loading_99 = com.bellatia.wish.R.drawable.loading_99;
        public static final int loading_10 = com.bellatia.wish.R.drawable.loading_10;
        public static final int bellenix_loading = com.bellatia.wish.R.drawable.bellenix_loading;
    }
}
