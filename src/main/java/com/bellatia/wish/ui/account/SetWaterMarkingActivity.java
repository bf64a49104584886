/*
 * Shows a grid of watermark images for the user to pick from and remembers the choice. The list of
 * ten drawables is built in code, and the adapter is told which index was chosen last, read from
 * preferences. Each tap marks the new index, stores its drawable id in the user session and saves
 * the index under the "waterMarking" key. The adapter must exist before setupWaterMarks runs, and
 * onCreate creates it first.
 */
package com.bellatia.wish.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.PreferenceHelper;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarCommon;

import java.util.ArrayList;
import java.util.List;

public class SetWaterMarkingActivity extends BaseActivity {
    private TopBarCommon topBar;
    private GridView gridView;
    private WaterMarkAdapter adapter;

    /**
     * Order matters here. The saved preference is an index into this list, so reordering or
     * inserting entries changes which image an earlier choice points to.
     */
    private List<Integer> waterMarkIds = new ArrayList<>();

    public static void start(Activity activity) {
        Intent i = new Intent(activity, SetWaterMarkingActivity.class);
        activity.startActivity(i);
    }

    private void setupWaterMarks() {
        waterMarkIds.add(R.drawable.icon_water_marking_1);
        waterMarkIds.add(R.drawable.icon_water_marking_2);
        waterMarkIds.add(R.drawable.icon_water_marking_3);
        waterMarkIds.add(R.drawable.icon_water_marking_4);
        waterMarkIds.add(R.drawable.icon_water_marking_5);
        waterMarkIds.add(R.drawable.icon_water_marking_6);
        waterMarkIds.add(R.drawable.icon_water_marking_7);
        waterMarkIds.add(R.drawable.icon_water_marking_8);
        waterMarkIds.add(R.drawable.icon_water_marking_9);
        waterMarkIds.add(R.drawable.icon_water_marking_nothing);
        final PreferenceHelper p = new PreferenceHelper();
        // Defaults to index 0, the first image, when nothing has been saved yet.
        final int position = p.getInt("waterMarking", 0);
        adapter.setSelected(position);
        adapter.setData(waterMarkIds);

        // The click handler's own position parameter shadows the saved one read above, so each tap
        // uses the tapped index.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                adapter.setSelected(position);
                Integer mark = waterMarkIds.get(position);
                if (mark != null) {
                    // The session receives the drawable id, while preferences receive only the
                    // position. The last entry, the "nothing" drawable, is stored the same way as
                    // any other choice.
                    UserSession.getInstance().setWaterMark(mark);
                    p.putInt("waterMarking", position);
                    Analytics.trackEvent(SetWaterMarkingActivity.this, DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SET_WATER_MARK);
                }
            }
        });
    }

    private void setupTopBar() {
        topBar.updateHeight();
        topBar.setTitle("设置水印");
    }

    @Override
    protected void initData(Bundle extraData) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }

        setContentView(R.layout.activity_set_water_marking);

        topBar = (TopBarCommon) findViewById(R.id.common_top_bar);
        gridView = (GridView) findViewById(R.id.grid_view_water_marking);
        setupTopBar();

        adapter = new WaterMarkAdapter(this);
        gridView.setAdapter(adapter);
        // Relies on adapter being assigned just above, since setupWaterMarks calls it directly.
        setupWaterMarks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_WATER_MARK);
    }
}
