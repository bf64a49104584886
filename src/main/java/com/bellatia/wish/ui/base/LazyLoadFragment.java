/*
 * Puts off a fragment's data load until it is both created and shown to the user, then runs
 * loadLazyData once. lazyLoad is tried when the view is created and again whenever visibility
 * turns on, either through setUserVisibleHint in a ViewPager or through onHiddenChanged when the
 * fragment is shown or hidden. The load runs only when isViewCreated, the inherited userVisible
 * flag and needsLoad are all true, and it clears needsLoad first. A subclass can set needsLoad
 * back to true to allow another load on the next visible event.
 */
package com.bellatia.wish.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment  的懒加载，在viewpager中使用
 */
public abstract class LazyLoadFragment extends BaseFragment {
    // 是否需要加载数据
    protected boolean needsLoad = true;
    private boolean isViewCreated;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void loadLazyData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset in onCreate so that a recreated instance loads its data again.
        needsLoad = true;
        // The flag is set in onCreate, before createView runs, so only visibility and needsLoad
        // gate the first lazyLoad call.
        isViewCreated = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        lazyLoad();
        return view ;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is read back from the fragment after the super call rather than taken from the
        // parameter.
        if (getUserVisibleHint()) {
            userVisible = true;
            onVisible();
        } else {
            userVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected void lazyLoad() {
        if (!isViewCreated || !userVisible || !needsLoad) {
            return;
        }
        // Cleared before loadLazyData runs, so repeated visibility events during or after the load
        // do not start it twice.
        needsLoad = false;
        Log.e("LazyFragment", "lazyfragment");
        loadLazyData();
    }
}
