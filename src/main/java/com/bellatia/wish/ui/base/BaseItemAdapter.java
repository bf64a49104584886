/*
 * Keeps a list of items of type T behind Android's BaseAdapter so a ListView can show them, while
 * subclasses build each row in getItemView, to which getView hands every call. Each mutating
 * method changes the list in place, skipping the change when the list is null, and then calls
 * notifyDataSetChanged so the list view redraws. getCount and getItems replace a null list with a
 * new empty one, so a null set through setItems lasts only until the next count or fetch.
 */
package com.bellatia.wish.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * listView的adapter基类
 */
public abstract class BaseItemAdapter<T> extends BaseAdapter {

    protected Context context;

    protected List<T> items = new ArrayList<>();

    protected LayoutInflater inflater;

    protected BaseItemAdapter(Context context) {
        this.context = context;
        // The inflater is looked up once from the context, so the context passed in must be
        // non-null.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Receives the recycled row view from getView, with the position already clamped to zero or
     * more.
     */
    protected abstract View getItemView(int position, View view, ViewGroup viewGroup);

    public List<T> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    public void insertItem(int index, T data) {
        if (items != null) {
            items.add(index, data);
        }
        this.notifyDataSetChanged();
    }

    public void insertItems(int index, List<T> data) {
        if (items != null && data != null && !data.isEmpty()) {
            items.addAll(index, data);
        }
        this.notifyDataSetChanged();
    }

    public void addItem(T data) {
        if (items != null) {
            items.add(data);
        }
        this.notifyDataSetChanged();
    }

    public void setItems(List<T> items) {
        // The adapter keeps the caller's list object itself, so later changes the caller makes to
        // that list show up here on the next redraw.
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        this.notifyDataSetChanged();
    }

    public void setItem(int index, T item) {
        if (items != null) {
            items.set(index, item);
        }
        this.notifyDataSetChanged();
    }

    public void removeItem(T data) {
        if (items != null) {
            items.remove(data);
        }
        this.notifyDataSetChanged();
    }

    public void addAllItems(List<T> data) {
        if (items != null && data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing; with 3 items, position 3 or -1
        // both return null.
        if (position < 0 || items == null || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable when items are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A negative position is clamped to 0 before the subclass sees it; for example, -2 becomes
        // 0.
        return getItemView(position < 0 ? 0 : position, view, viewGroup);
    }
}
