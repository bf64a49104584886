/*
 * Shows four notification switches and the current notification sound, and saves switch changes to
 * the server. On every onResume, loadSettings takes a clone of the session's setting, fills the
 * widgets and attaches the listeners. onCheckedChanged writes each switch into that clone and
 * flips its changed flag. Leaving through the top bar or the back button saves only if a flag is
 * set. Tapping the sound row hands the clone to the session and opens PromptAudioChooseActivity; a
 * RESULT_OK from it clears the flags in onActivityResult.
 */
package com.bellatia.wish.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.bellatia.wish.widgets.SwitchButton;
import com.bellatia.wish.widgets.TopBarCommon;

import java.util.HashMap;
import java.util.Map;

/**
 * Prompt audio set
 */
public class PromptAudioSetActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {
    @Bind(R.id.top_bar)
    TopBarCommon mTopBar;
    @Bind(R.id.switch_vote)
    SwitchButton mSwitchVote;
    @Bind(R.id.switch_comment)
    SwitchButton mSwitchComment;
    @Bind(R.id.switch_follow)
    SwitchButton mSwitchFollow;
    @Bind(R.id.switch_system)
    SwitchButton mSwitchSystem;
    @Bind(R.id.current_sound)
    TextView mCurrentSound;
    @Bind(R.id.sound_choose)
    RelativeLayout mSoundChoose;

    UserSetting userSetting = null;

    boolean voteChanged = false;
    boolean commentChanged = false;
    boolean followChanged = false;
    boolean systemChanged = false;

    /**
     * Started without a request code, unlike the chooser this screen opens.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PromptAudioSetActivity.class));
    }

    private void initTopBar() {
        mTopBar.updateHeight();
        //middle
        mTopBar.titleText.setText("设置");

        //left: save if anything changed, otherwise close
        mTopBar.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (voteChanged || commentChanged || followChanged || systemChanged) {
                    saveSettings();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Each event flips the matching flag instead of setting it. For example, turning a switch off
     * and back on leaves its flag false, so leaving then closes without a save. The value written
     * is read from the switch itself as 1 or 0.
     */
    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {

        int id = button.getId();
        switch (id) {
            case R.id.switch_vote:
                userSetting.setVotedNotification(mSwitchVote.isChecked() ? 1 : 0);
                voteChanged = !voteChanged;
                break;
            case R.id.switch_comment:
                userSetting.setCommentNotification(mSwitchComment.isChecked() ? 1 : 0);
                commentChanged = !commentChanged;
                break;
            case R.id.switch_follow:
                userSetting.setFollowNotification(mSwitchFollow.isChecked() ? 1 : 0);
                followChanged = !followChanged;
                break;
            case R.id.switch_system:
                userSetting.setSystemNotification(mSwitchSystem.isChecked() ? 1 : 0);
                systemChanged = !systemChanged;
                break;
            default:
                break;
        }

    }

    /**
     * Runs from onResume, so a sound picked in PromptAudioChooseActivity shows when this screen
     * returns. It works on a clone, so switch edits reach the session only when a save succeeds
     * or a sound is to be chosen.
     */
    public void loadSettings() {
        UserSetting previous = userSetting;
        if (UserSession.getInstance().getUserSetting() == null) {
            userSetting = null;
        } else {
            userSetting = (UserSetting) UserSession.getInstance().getUserSetting().clone();
        }
        if (null != userSetting) {
            if (null != previous) {
                // Keep switch edits that are not saved yet when this screen returns.
                userSetting.setVotedNotification(previous.getVotedNotification());
                userSetting.setCommentNotification(previous.getCommentNotification());
                userSetting.setFollowNotification(previous.getFollowNotification());
                userSetting.setSystemNotification(previous.getSystemNotification());
            }

            // On the first load these setChecked calls run before the listeners are attached
            // below; on a return from the chooser the session holds the switches as shown, so
            // they change nothing and flip no changed flag.
            mSwitchVote.setChecked(userSetting.getVotedNotification() == 1 ? true : false);
            mSwitchComment.setChecked(userSetting.getCommentNotification() == 1 ? true : false);
            mSwitchFollow.setChecked(userSetting.getFollowNotification() == 1 ? true : false);
            mSwitchSystem.setChecked(userSetting.getSystemNotification() == 1 ? true : false);
            //铃声
            if (TextUtils.isEmpty(userSetting.getNotificationMusic())) {
                mCurrentSound.setText("跟随系统");
            } else {
                RingtoneManager ringtoneManager = new RingtoneManager(PromptAudioSetActivity.this);
                ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);//通知铃声(还有其它几类铃音)
                Ringtone ringtone = RingtoneManager.getRingtone(PromptAudioSetActivity.this, Uri.parse(userSetting.getNotificationMusic()));
                // A saved URI that yields no ringtone is cleared both in the clone and in the
                // session's object, and the screen shows follow system.
                if (null == ringtone) {
                    mCurrentSound.setText("跟随系统");
                    userSetting.setNotificationMusic(null);
                    UserSession.getInstance().getUserSetting().setNotificationMusic(null);
                } else {
                    mCurrentSound.setText(ringtone.getTitle(PromptAudioSetActivity.this));
                }
            }
        } else {
            //没有设置时使用默认设置
            UserSession.getInstance().setUserSetting(new UserSetting(1,1,1,1,1,null));
            userSetting = (UserSetting) UserSession.getInstance().getUserSetting().clone();
            mSwitchVote.setChecked(true);
            mSwitchFollow.setChecked(true);
            mSwitchComment.setChecked(true);
            mSwitchSystem.setChecked(true);
            mCurrentSound.setText("跟随系统");
        }

        // Listeners are attached on every resume, after the widgets already hold the loaded
        // values.
        mSwitchVote.setOnCheckedChangeListener(this);
        mSwitchFollow.setOnCheckedChangeListener(this);
        mSwitchComment.setOnCheckedChangeListener(this);
        mSwitchSystem.setOnCheckedChangeListener(this);
        mSoundChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser saves the session's setting: it takes the switches as set here.
                UserSession.getInstance().setUserSetting(userSetting);
                PromptAudioChooseActivity.start(PromptAudioSetActivity.this);
            }
        });
    }

    /**
     * Not logged in: the screen closes without saving. Logged in: the clone's fields are sent.
     * Only on success does the clone become the session's setting and get written to prefs. On
     * error the screen shows a toast and closes, without touching the session or prefs.
     */
    public void saveSettings() {
        Log.e("rrt", "requestSaveUserSetting");
        if (!UserSession.getInstance().isLoggedIn()) {
            finish();
        } else {
            Map<String, Object> param = new HashMap<>();
            param.put("votedNotification", userSetting.getVotedNotification());
            param.put("commentNotification", userSetting.getCommentNotification());
            param.put("followNotification", userSetting.getFollowNotification());
            param.put("systemNotification", userSetting.getSystemNotification());
            param.put("chatNotification", userSetting.getChatNotification());
            param.put("notificationMusic", userSetting.getNotificationMusic());

            ApiClient.request(this, false, "wish/user/setting/save", false, param, new ApiClient.ApiCallback() {
                @Override
                public void errorCallback(String reason) {
                    Log.e("PromptAudioSetActivity", "requestUserSetting errorCallback->" + reason);
                    Toast.makeText(PromptAudioSetActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void successfullyCallback(ResponseObject response) {
                    UserSession.getInstance().setUserSetting(userSetting);
                    PrefsHelper helper = new PrefsHelper();
                    helper.saveUserSetting(userSetting);
                    finish();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        // Same rule as the top bar's left button: save only if a switch flag is set, otherwise
        // leave normally.
        if (voteChanged || commentChanged || followChanged || systemChanged) {
            saveSettings();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser saved the switches as set: later changes count from them.
        if (resultCode == RESULT_OK) {
            // Resetting the flags means a back press right after a successful choose does not send
            // the same switch values again.
            voteChanged = commentChanged = followChanged = systemChanged = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_audio_set);

        ButterKnife.bind(this);

        initTopBar();
        // Runs before loadSettings attaches any listener, so no changed flag is flipped.
        // loadSettings in onResume then sets this switch from the setting.
        mSwitchVote.toggle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("rrt", "isCheck" + mSwitchVote.isChecked());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSettings();
    }
}
