/*
 * Sticker picker page for one category. onCreate reads the category argument and builds a left and
 * a right adapter, onCreateView inflates or reuses the layout and binds llviewMenu, and
 * onActivityCreated attaches both adapters and, when a category was given, requests its
 * subcategories. A nonempty response replaces the categories list and feeds both adapters through
 * showCategories; search filters that list by sticker name without changing it. A tap on a sticker
 * reaches selectSticker, which posts a StickerSelectedEvent and closes the host activity, and the
 * fragment stays registered on the EventBus from onCreate until onDestroy.
 */
package com.bellatia.wish.ui.sticker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.Category;
import com.bellenix.domain.ResponseObject;
import com.bellenix.domain.Sticker;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.FeedVoteEvent;
import com.bellatia.wish.event.StickerSelectedEvent;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.interfaces.FeedVoteChangeEventInterface;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.widgets.linkedlistview.LinkedListView;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryStickersFragment extends BaseFragment implements FeedVoteChangeEventInterface {
    private Category category;
    /**
     * Last nonempty subcategory list from the server; search reads it, and a null search shows it
     * again.
     */
    private List<Category> categories = new ArrayList<>();

    private CategoryStickersLeftAdapter leftAdapter;
    private CategoryStickersRightAdapter rightAdapter;

    @Bind(R.id.llview_menu)
    LinkedListView llviewMenu;

    private View rootView;

    public static CategoryStickersFragment newInstance(Category category) {
        CategoryStickersFragment fragment = new CategoryStickersFragment();
        Bundle args = new Bundle();
        // Stored under ExtraKey.CATEGORY, where onCreate looks for it; putSerializable requires
        // Category to be Serializable.
        args.putSerializable(ExtraKey.CATEGORY.getName(), category);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onEvent(FeedVoteEvent event) {

    }

    private void loadSubCategories() {
        Map<String, Object> params = new HashMap<>();
        params.put("categoryId", category.getUid());
        // Asks for the first page of at most 30 subcategories; no later page is requested in this
        // class.
        params.put("page", 1);
        params.put("pageSize", 30);

        showLoadingDialog();

        Analytics.logEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_STICKERS, String.valueOf(category.getUid()));
        ApiClient.request(hostContext, false, "wish/stickers/category/sub", true, params, new ApiClient.ApiCallback() {
            @Override
            public void successfullyCallback(ResponseObject responseObject) {
                // The dialog opened above is hidden in both callbacks, so it closes on success and
                // on error alike.
                hideLoadingDialog();

                List<Category> subCategories = (List<Category>) JsonUtils.fromJson(responseObject.getData(), new TypeReference<List<Category>>() {
                });
                // A null or empty list keeps the previous categories and leaves the adapters
                // untouched.
                if (subCategories == null || subCategories.isEmpty()) {
                    return;
                }
                categories = subCategories;
                showCategories(categories);
            }

            @Override
            public void errorCallback(String errorMyMessage) {
                hideLoadingDialog();
            }
        });
    }

    private void showCategories(List<Category> categories) {
        // Skips the update when llviewMenu was unbound in onDestroy or no list is given; the
        // adapters are built in onCreate, before any request.
        if (leftAdapter == null || rightAdapter == null) {
            return;
        }
        if (llviewMenu == null) return;
        if (categories == null) return;

        leftAdapter.setItems(categories);
        rightAdapter.setData(categories);
    }

    /**
     * The sticker search of the picker: only the stickers whose name holds the words, in one group
     * named by them (its uid, from the words, keeps each search's grid apart); null shows all again.
     */
    public void search(String words) {
        if (words == null) {
            showCategories(categories);
            return;
        }
        Category found = new Category();
        // Maps the words to a uid from -1 down to -2^31, so the right adapter's per-uid grid cache
        // gives this search its own grid; for example, "a" hashes to 97 and gets uid -98.
        found.setUid(-1L - (words.hashCode() & 0x7fffffffL));
        found.setName(words);
        for (Category group : categories) {
            for (Category subCategory : group.getSubCategories()) {
                for (Sticker sticker : subCategory.getStickers()) {
                    // Matching is a case-sensitive substring test, and stickers with no name are
                    // skipped.
                    if (sticker.getName() != null && sticker.getName().contains(words)) {
                        found.getStickers().add(sticker);
                    }
                }
            }
        }
        // Wrapping the result in one group gives it the group, subcategory, sticker shape the
        // right adapter reads; the categories field is left as it was.
        Category group = new Category();
        group.setName(words);
        group.getSubCategories().add(found);
        showCategories(java.util.Collections.singletonList(group));
    }

    public void selectSticker(Category category, int position) {
        // position is the grid index, which is also the index into this subcategory's sticker
        // list, because the grid adapter was filled from that list.
        Sticker sticker = (Sticker) category.getStickers().get(position);
        EventBus.getDefault().post(new StickerSelectedEvent(sticker));
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView bound llviewMenu and after onCreate built the adapters, so both
        // exist here.
        llviewMenu.setAdapters(leftAdapter, rightAdapter);
        if (category != null) {
            loadSubCategories();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (hasExtra(ExtraKey.CATEGORY)) {
            category = (Category) getExtra(ExtraKey.CATEGORY);
        }

        leftAdapter = new CategoryStickersLeftAdapter(hostContext, this);
        rightAdapter = new CategoryStickersRightAdapter(hostContext, this);

        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            // The view is inflated once and kept; on later calls it is first detached from its old
            // parent, since Android rejects adding a view that already has one.
            rootView = inflater.inflate(R.layout.fragment_category_stickers, container, false);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fields are unbound only here, not when the view goes away, which fits the kept rootView;
        // the bus registration from onCreate also ends here.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
