package com.bellatia.wish.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bellenix.user.domain.User;
import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;

/**
 * Shows one user's profile: hosts a UserProfileFragment for the user passed in, or for the user
 * with the uuid passed in.
 */
public class UserProfileActivity extends BaseActivity {
	String tag = getClass().getSimpleName();
	private User user;
	private String userUuid;
    private boolean requestUuid = false;

    /**
     * The User is passed as a Serializable extra under the ExtraKey.USER key.
     */
    public static void start(Activity activity, User user){
        Intent intent = new Intent();
        intent.setClass(activity, UserProfileActivity.class);
        Bundle data = new Bundle();
        data.putSerializable(ExtraKey.USER.getName(), user);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

    /**
     * Passes the uuid with requestUuid set, so onCreate loads the profile by uuid instead of by
     * User object.
     */
    public static void start(Activity activity, String userUuid){
        Intent intent = new Intent();
        intent.setClass(activity, UserProfileActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("userUuid", userUuid);
        data.putSerializable("requestUuid", true);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

	@Override
	protected void readExtras(Bundle savedInstanceState) {
		if (hasExtra(ExtraKey.USER)) {
            user = (User) getExtra(ExtraKey.USER);
        }
        // The extra is cast to Boolean, so it must have been stored as one, as start(Activity,
        // String) does.
        if (hasExtra("requestUuid")) {
            requestUuid = (Boolean) getSerializableExtra("requestUuid");
        }
        if (hasExtra("userUuid")) {
            userUuid = (String) getSerializableExtra("userUuid");
        }
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			Log.d(tag, "onCreate" + savedInstanceState);
			setContentView(R.layout.activity_user_profile);
            // The uuid path is used only when requestUuid is set and the uuid is non-empty: the
            // profile then starts from a user that has only its uuid, and the first load fills
            // in the rest. Otherwise the User object is used, even if it is null.
            if(requestUuid && !TextUtils.isEmpty(userUuid)) {
                user = new User();
                user.setUuid(userUuid);
            }
            UserProfileFragment fragment = UserProfileFragment.newInstance(user);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment, UserProfileFragment.TAG)
                    .commitAllowingStateLoss();
        }
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(ExtraKey.USER.getName(), user);
        super.onSaveInstanceState(outState);
	}
		
}
