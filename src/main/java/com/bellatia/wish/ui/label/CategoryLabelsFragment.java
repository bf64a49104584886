/*
 * Lays out a two-pane label browser: a single-choice list of category names taken from the cached
 * categories, and a child container holding the label list of the chosen category. The categories
 * list is filled in onCreateView and then used by index from both the click handler and
 * onActivityCreated. Both rely on its order matching the rows of the name adapter.
 */
package com.bellatia.wish.ui.label;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bellenix.domain.Category;
import com.bellatia.wish.R;
import com.bellatia.wish.data.cache.FeedCacheManager;
import com.bellatia.wish.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels by category: the label categories on the left and, on the right, the labels of the
 * category picked (the first one at the start).
 */
public class CategoryLabelsFragment extends BaseFragment {

    /**
     * Refilled from the cache each time the view is created; each position in it matches a row of
     * the name list.
     */
    private List<Category> categories = new ArrayList<Category>();

    public static CategoryLabelsFragment newInstance() {
        CategoryLabelsFragment fragment = new CategoryLabelsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_category_labels, container, false);
        List<Category> cached = FeedCacheManager.getInstance().getCachedCategories();
        // Cleared first so that a recreated view does not append the cached categories a second
        // time.
        categories.clear();
        // With no cache the list stays empty, and no label list is shown.
        if (cached != null) {
            categories.addAll(cached);
        }
        List<String> names = new ArrayList<String>();
        for (Category category : categories) {
            names.add(category.getName());
        }
        final ListView categoryList = (ListView) view.findViewById(R.id.category_labels_list_categories);
        categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        categoryList.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_activated_1, names));
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                showCategory(position);
            }
        });
        // Row 0 is checked only on a fresh start; after a restore, ListView keeps the checked row
        // it saved.
        if (!categories.isEmpty() && savedInstanceState == null) {
            categoryList.setItemChecked(0, true);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Row 0's labels are loaded only when no child label list exists yet, so a restored one is
        // not replaced.
        if (!categories.isEmpty()
                && getChildFragmentManager().findFragmentById(R.id.category_labels_container) == null) {
            showCategory(0);
        }
    }

    private void showCategory(int position) {
        // replace swaps out the previous category's list, leaving one child in the container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.category_labels_container,
                        LabelListFragment.setPullMode(LabelListFragment.LabelsType.CATEGORY, categories.get(position)))
                .commitAllowingStateLoss();
    }
}
