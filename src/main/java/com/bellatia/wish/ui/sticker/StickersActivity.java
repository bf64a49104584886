package com.bellatia.wish.ui.sticker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bellenix.domain.Category;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.widgets.TopBarEditStickers;

/**
 * The sticker picker that step two of creating a wish opens: the sticker categories beside their
 * stickers (CategoryStickersFragment, for the root category 0). A chosen sticker is posted on the
 * bus and the picker closes.
 */
public class StickersActivity extends BaseActivity {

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
        TopBarEditStickers topBar = (TopBarEditStickers) findViewById(R.id.stickers_top_bar);
        topBar.setTitle(getString(R.string.create_wish_sticker));
        topBar.doneText.setVisibility(View.GONE);
        topBar.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Category root = new Category();
        root.setUid(0L);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, CategoryStickersFragment.newInstance(root)).commit();
    }
}
