/*
 * Opens a user profile screen from either a full User object or a user uuid, and hosts a
 * UserProfileFragment that shows it. The static start helpers put the choice into intent extras.
 * initData reads those extras into the fields, and onCreate then uses the fields to pick which
 * fragment factory to call. The uuid path is taken only when both the requestUuid flag and a
 * non-empty uuid came in; any other launch falls back to the User object.
 */
package com.bellatia.wish.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;

public class UserProfileActivity extends BaseActivity {
	String tag = getClass().getSimpleName();
	private User user;
	private String userUuid;
    private boolean requestUuid = false;

    /**
     * The forms that the wish callers use: a user, or a user's uuid.
     */
    public static void start(Activity activity, User user) {
        startWithUser(activity, user);
    }

    public static void start(Activity activity, String userUuid) {
        startWithUuid(activity, userUuid);
    }

    /**
     * Stores the User as a serializable extra under ExtraKey.USER, which is the key initData
     * checks. No requestUuid flag is set, so onCreate takes the User branch.
     */
    public static void startWithUser(Activity activity, User user){
        Intent intent = new Intent();
        intent.setClass(activity, UserProfileActivity.class);
        Bundle data = new Bundle();
        data.putSerializable(ExtraKey.USER.getName(), user);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

    /**
     * The literal keys "userUuid" and "requestUuid" must match the strings initData looks up. The
     * flag is always true here, which routes onCreate to the uuid branch.
     */
    public static void startWithUuid(Activity activity, String userUuid){
        Intent intent = new Intent();
        intent.setClass(activity, UserProfileActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("userUuid", userUuid);
        data.putSerializable("requestUuid", true);
        intent.putExtras(data);
        activity.startActivity(intent);
    }

	@Override
	protected void initData(Bundle savedInstanceState) {
		// Each field is set only when its extra is present; otherwise user stays null, requestUuid
		// false and userUuid null.
		if (hasExtra(ExtraKey.USER)) {
            user = (User) getExtra(ExtraKey.USER);
        }
        if (hasExtra("requestUuid")) {
            requestUuid = (Boolean)getExtra("requestUuid");
        }
        if (hasExtra("userUuid")) {
            userUuid = (String)getExtra("userUuid");
        }
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			Log.d(tag, "onCreate" + savedInstanceState);
			setContentView(R.layout.activity_user_profile);
            // If the flag is set but the uuid is null or empty, control falls to the else branch,
            // which passes a User that may be null.
            if(requestUuid && !TextUtils.isEmpty(userUuid)) {
                UserProfileFragment fragment = UserProfileFragment.newInstance(userUuid, requestUuid);
                // replace with the fixed tag keeps at most one profile fragment in the container
                // when onCreate runs again.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragment, UserProfileFragment.TAG)
                        .commitAllowingStateLoss();
            }else {
                UserProfileFragment fragment = UserProfileFragment.newInstance(user, true);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container, fragment, UserProfileFragment.TAG)
                        .commitAllowingStateLoss();
            }
        }
	}

	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the User is written here; the uuid and flag are not saved under any key.
        outState.putSerializable(ExtraKey.USER.getName(), user);
        super.onSaveInstanceState(outState);
	}
		
}
