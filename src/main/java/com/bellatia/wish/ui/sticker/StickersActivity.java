package com.bellatia.wish.ui.sticker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellenix.domain.Category;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.SearchStickersPrefs;
import com.bellatia.wish.widgets.TopBarEditStickers;
import com.bellatia.wish.widgets.TopBarSearchSticker;
import com.bellatia.wish.widgets.TopBarSearchStickerResult;

/**
 * The sticker picker that step two of creating a wish opens: the sticker categories beside their
 * stickers (CategoryStickersFragment, for the root category 0), and a search by sticker name
 * whose last words are kept (SearchStickersPrefs); while found stickers show, the result bar holds
 * the words and its close brings all stickers back. A chosen sticker is posted on the bus and the
 * picker closes.
 */
public class StickersActivity extends BaseActivity {

    private TopBarSearchSticker searchBar;
    private TopBarSearchStickerResult resultBar;
    private CategoryStickersFragment stickersFragment;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, StickersActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_stickers);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        TopBarEditStickers topBar = (TopBarEditStickers) findViewById(R.id.stickers_top_bar);
        topBar.setTitle(getString(R.string.create_wish_sticker));
        topBar.doneText.setVisibility(View.GONE);
        topBar.cancelText.setOnClickListener(close);
        initSearch(close);
        Category root = new Category();
        root.setUid(0L);
        stickersFragment = CategoryStickersFragment.newInstance(root);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, stickersFragment).commit();
    }

    private void initSearch(View.OnClickListener close) {
        final SearchStickersPrefs prefs = new SearchStickersPrefs();
        searchBar = (TopBarSearchSticker) findViewById(R.id.stickers_search_bar);
        resultBar = (TopBarSearchStickerResult) findViewById(R.id.stickers_search_result_bar);
        searchBar.titleSearchText.setText(prefs.getSearchName());
        searchBar.rightClose.setOnClickListener(close);
        searchBar.searchDeleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBar.titleSearchText.setText("");
            }
        });
        searchBar.stickerSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String words = searchBar.titleSearchText.getText().toString().trim();
                if (!words.isEmpty()) {
                    prefs.setSearchName(words);
                    showResult(words);
                }
            }
        });
        resultBar.titleSearchText.setEnabled(false);
        resultBar.rightClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResult(null);
            }
        });
    }

    /** The stickers found by the words, or all of them again for null. */
    private void showResult(String words) {
        stickersFragment.search(words);
        resultBar.titleSearchText.setText(words);
        searchBar.setVisibility(words == null ? View.VISIBLE : View.GONE);
        resultBar.setVisibility(words == null ? View.GONE : View.VISIBLE);
    }
}
