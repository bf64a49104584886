/*
 * Lets the user pick a notification sound and saves the choice to the server. onCreate takes the
 * user's setting from the session. loadRingtones then builds one row per system notification tone,
 * plus a leading follow-system row, and works out which row is selected. setupListView shows the
 * rows through RingtoneAdapter. Tapping a row plays it and records it in selectedUri and
 * selectedPosition. The top bar's right button sends the whole setting through saveSettings, which
 * returns RESULT_OK to the caller on success. userSetting must be set before loadRingtones runs,
 * because loadRingtones reads it.
 */
package com.bellatia.wish.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bellenix.domain.ResponseObject;
import com.bellenix.user.domain.UserSetting;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.PrefsHelper;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.widgets.TopBarEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Prompt Audio Choose
 */
public class PromptAudioChooseActivity extends BaseActivity {

    @Bind(R.id.top_bar)
    TopBarEditText mTopBar;
    @Bind(R.id.list_view)
    ListView listView;

    RingtoneAdapter adapter;
    UserSetting userSetting;

    String selectedTitle = "";
    String selectedUri = "";
    int selectedPosition = 0;

    ArrayList<Map<String, String>> ringtoneList;

    RingtoneManager ringtoneManager;

    Ringtone currentRingtone;

    /**
     * Started for a result with request code 0, so the caller's onActivityResult sees RESULT_OK
     * only after saveSettings succeeds.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, PromptAudioChooseActivity.class), 0);
    }

    /**
     * Builds ringtoneList with length + 1 rows. The loop starts at -1, so row 0 is the
     * follow-system entry and cursor position p lands at row p + 1. It also sets selectedPosition
     * and selectedUri from the saved notificationMusic. For example, with three tones and a saved
     * URI equal to the tone at cursor position 1, the match happens at position 1 and
     * selectedPosition becomes 2.
     */
    private void loadRingtones() {
        //列出所有铃声
        ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);//通知铃声(还有其它几类铃音)

        Cursor cursor = ringtoneManager.getCursor();
        int length = cursor.getCount();

        //把所有铃音添加到列表
        ringtoneList = new ArrayList<Map<String, String>>();

        int position;
        // Once set, isShowSelected stays true, so a match found on an earlier row is not undone by
        // the reset below on later rows.
        boolean isShowSelected = false;

        for (position = -1; position < length; position++) {
            Map<String, String> ringtoneMap = new HashMap<String, String>();

            String title, uri;

            if (position == -1) {
                //第一行显示跟随系统
                title = "跟随系统";
                // Row 0 holds the default notification URI, but choosing it is stored as null
                // rather than this URI.
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
            } else {
                title = ringtoneManager.getRingtone(position).getTitle(this);
                uri = ringtoneManager.getRingtoneUri(position).toString();//路径
            }

            //控制跟随系统的逻辑
            if (TextUtils.isEmpty(userSetting.getNotificationMusic())) {
                selectedPosition =  0 ;
                selectedUri = null;
                isShowSelected = true;
            } else {
                // If the saved URI equals the default notification URI, the match happens on row 0
                // and selectedUri keeps that URI instead of null.
                if (userSetting.getNotificationMusic().equals(uri)) {
                    selectedPosition = position + 1;
                    selectedUri = uri;
                    isShowSelected = true;
                }
            }

            // Until a match is found, each row resets the choice to row 0 with a null URI. A saved
            // URI that matches no row therefore leaves the follow-system row selected.
            if (!isShowSelected) {
                selectedPosition = 0;
                selectedUri = null;
            }

            ringtoneMap.put("ring_name", title);
            ringtoneMap.put("ring_uri", uri);
            ringtoneList.add(ringtoneMap);
        }
    }

    private void initTopBar() {
        mTopBar.updateHeight();
        //cancel
        mTopBar.cancelText.setText("取消");
        //middle
        mTopBar.titleText.setText("自定义通知声音");
        //mTopBar done setup
        mTopBar.doneText.setText("保存");

        //cancel listener
        mTopBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //确定
        mTopBar.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveSettings();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void setupListView() {
        // The guard lets the list be set up empty if ringtoneList was never filled.
        if(ringtoneList == null) {
            ringtoneList = new ArrayList<>();
        }
        // The adapter keeps its own copy of the selected row, so the click handler below has to
        // update both this activity's field and the adapter.
        adapter = new RingtoneAdapter(this, ringtoneList, selectedPosition);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String,String> ringtoneMap = (Map<String,String>)adapter.getItem(position);
                Uri ringtoneUri = Uri.parse(ringtoneMap.get("ring_uri"));
                // Stops the tone started by the previous tap, so at most one preview plays at a
                // time.
                if (currentRingtone != null) {
                    currentRingtone.stop();
                }
                Ringtone ringtone = RingtoneManager.getRingtone(PromptAudioChooseActivity.this, ringtoneUri);
                currentRingtone = ringtone;
                ringtone.play();

                selectedTitle = ringtone.getTitle(PromptAudioChooseActivity.this);

                // Row 0 is follow system and is stored as null, which the settings screen shows as
                // follow system.
                if(position == 0) {
                    selectedUri = null;
                } else {
                    selectedUri = ringtoneMap.get("ring_uri");
                }
                selectedPosition = position;

                // The selection icons are redrawn only after notifyDataSetChanged.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Not logged in: closes without saving anything, not even locally. Logged in: the chosen sound
     * is written into userSetting first so it goes out in the request, and the session and prefs
     * are only updated after the server reports success; on error a toast tells of it, the screen
     * closes and nothing is stored locally.
     */
    public void saveSettings() {
        if (!UserSession.getInstance().isLoggedIn()) {
            finish();
        }else {
            userSetting.setNotificationMusic(selectedUri);
            // Sends every notification field, not just the sound, under the same keys the settings
            // screen uses when it saves.
            Map<String, Object> param = new HashMap<>();
            param.put("votedNotification", userSetting.getVotedNotification());
            param.put("commentNotification", userSetting.getCommentNotification());
            param.put("followNotification", userSetting.getFollowNotification());
            param.put("systemNotification", userSetting.getSystemNotification());
            param.put("chatNotification", userSetting.getChatNotification());
            param.put("notificationMusic", userSetting.getNotificationMusic());

            ApiClient.request(this, false, "wish/user/setting/save", true, param, new ApiClient.ApiCallback() {
                @Override
                public void errorCallback(String reason) {
                    Log.e("PromptAudioChooseActivity", "requestUserSetting errorCallback->" + reason);
                    Toast.makeText(PromptAudioChooseActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void successfullyCallback(ResponseObject response) {
                    Log.d("PromptAudioChooseActivity", "success");
                    PrefsHelper helper = new PrefsHelper();
                    helper.saveUserSetting(userSetting);
                    UserSession.getInstance().setUserSetting(userSetting);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before any content is set, or Android throws. Here it
        // runs even before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_audio_choose);

        // Binding must happen before initTopBar, which uses mTopBar.
        ButterKnife.bind(this);
        initTopBar();

        //获取用户设置
        userSetting = UserSession.getInstance().getUserSetting();
        if(userSetting == null) {
            // Falls back to the same defaults the settings screen writes when the session holds no
            // setting.
            userSetting = new UserSetting(1,1,1,1,1,null);
        }
        loadRingtones();

        setupListView();
    }

    @Override
    protected void onDestroy() {
        // Stops a preview tone so it does not keep playing after the screen is gone.
        if (currentRingtone != null) {
            currentRingtone.stop();
            currentRingtone = null;
        }
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Shows the title of each row in the list it was given (the same instance, not a copy), with a
     * selected or normal icon.
     */
    class RingtoneAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<Map<String, String>> ringtones;
        private int selectedPosition;

        public RingtoneAdapter(Context context, ArrayList<Map<String, String>> ringtones, int selectedPosition) {
            this.context = context;
            this.ringtones = ringtones;
            this.selectedPosition = selectedPosition;
        }

        public void setSelectedPosition(int position) {
            this.selectedPosition = position;
        }

        @Override
        public int getCount() {
            return ringtones.size();
        }

        @Override
        public Object getItem(int i) {
            return ringtones.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; nothing shown here reads the id.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // When no recycled view is passed in, a new row is inflated and its child views are
            // cached in a ViewHolder tag. Otherwise the cached views are reused without looking
            // them up again.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_ringtone, viewGroup, false);
                holder.titleView = (TextView) view.findViewById(R.id.title);
                holder.iconView = (ImageView) view.findViewById(R.id.image);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.titleView.setText(ringtones.get(i).get("ring_name"));

            //显示是否选中
            holder.iconView.setImageResource(selectedPosition == i ? R.drawable.item_ringtone_selected : R.drawable.item_ringtone_normal);

            return view;
        }

        class ViewHolder {
            TextView titleView;
            ImageView iconView;
        }
    }
}
