package com.bellatia.wish.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab host: a TabHost whose tabs are fragments, built with
 * setup(activity, fragmentManager, containerId) and addTab(tabSpec, fragmentClass, args). Showing
 * a tab adds its fragment in the container the first time and shows it again later, and hides the
 * previous one, so every tab keeps its fragment (and its pages) and hears onHiddenChanged.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final List<String> tags = new ArrayList<String>();
    private final List<Class<?>> classes = new ArrayList<Class<?>>();
    private final List<Bundle> args = new ArrayList<Bundle>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTabChangeListener listener;
    private Fragment shown;
    private boolean attached;

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        fragmentManager = manager;
        this.containerId = containerId;
        super.setOnTabChangedListener(this);
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    public void addTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle fragmentArgs) {
        tabSpec.setContent(tag -> new View(getContext()));
        tags.add(tabSpec.getTag());
        classes.add(fragmentClass);
        args.add(fragmentArgs);
        // A fragment that the manager kept for this tab (the activity made again) is used again.
        fragments.add(fragmentManager.findFragmentByTag(tabSpec.getTag()));
        addTab(tabSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        showTab(getCurrentTabTag());
        fragmentManager.executePendingTransactions();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (attached) {
            showTab(tabId);
        }
        if (listener != null) {
            listener.onTabChanged(tabId);
        }
    }

    private void showTab(String tabId) {
        int index = tags.indexOf(tabId);
        Fragment next = fragments.get(index);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment != next && (fragment == shown || !fragment.isHidden())) {
                ft.hide(fragment);
            }
        }
        if (next == null) {
            next = Fragment.instantiate(getContext(), classes.get(index).getName(), args.get(index));
            fragments.set(index, next);
            ft.add(containerId, next, tabId);
        } else {
            ft.show(next);
        }
        shown = next;
        ft.commit();
    }
}
