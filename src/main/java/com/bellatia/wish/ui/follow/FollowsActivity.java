/*
 * Shows one user's following list, one user's follower list, or user search results inside a
 * single FollowListFragment. readExtras fills user, listType and searchQuery from the intent
 * before onCreate hands them to the fragment. getTitleText uses the same three fields, together
 * with the signed-in user, to build the page title.
 */
package com.bellatia.wish.ui.follow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.BaseActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.user.domain.User;
import com.bellatia.wish.R;

/**
 * Hosts a FollowListFragment showing following, follower or search results for a user.
 */
public class FollowsActivity extends BaseActivity {
    /**
     * Holds the class's simple name, read when the instance is created.
     */
    String TAG = getClass().getSimpleName();
    private User user;
    /**
     * The following list is the default when the intent carries no list type.
     */
    private FollowListFragment.FollowsListType listType = FollowListFragment.FollowsListType.FOLLOWS_LIST_FOLLOWING;
    /**
     * Set only from a "query" extra, which start does not add, so callers must put it on the
     * intent themselves.
     */
    private String searchQuery;

    /**
     * The form that the profile's follower and following counts use: the user whose list is
     * shown, and which list.
     */
    public static void start(Activity activity, User user, FollowListFragment.FollowsListType listType) {
        Intent intent = new Intent(activity, FollowsActivity.class);
        intent.putExtra(ExtraKey.USER.getName(), user);
        intent.putExtra(ExtraKey.FOLLOWS_LIST_TYPE.getName(), listType);
        activity.startActivity(intent);
    }

    @Override
    protected void readExtras(Bundle extras) {
        if(hasExtra(ExtraKey.USER)) {
            user = (User)getExtra(ExtraKey.USER);
        }
        if(hasExtra(ExtraKey.FOLLOWS_LIST_TYPE)) {
            listType = (FollowListFragment.FollowsListType) getExtra(ExtraKey.FOLLOWS_LIST_TYPE);
        }
        if(hasExtra("query")){
            searchQuery = (String)getExtra("query");
        }
    }

    @Override
    protected String getTitleText() {
        // Compared with user so that the signed-in user's own lists get a "my" title instead of
        // the user's name.
        User currentUser = UserSession.getInstance().getCurrentUser();

        if(listType == FollowListFragment.FollowsListType.FOLLOWS_LIST_FOLLOWING) {
            if(user != null) {
                return user.isSameUser(currentUser) ? "我的关注" : user.getName() + "的关注";
            }
        } else if(listType == FollowListFragment.FollowsListType.FOLLOWS_LIST_FOLLOWER){
            if(user != null) {
                return user.isSameUser(currentUser) ? "我的粉丝" : user.getName() + "的粉丝";
            }
        } else if(listType == FollowListFragment.FollowsListType.FOLLOWS_LIST_SEARCH) {
            if (searchQuery != null) {
                return "搜索" + searchQuery;
            }
        }
        // Fallback title when the needed user or query is missing for the chosen list type.
        return "用户";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If the activity is already finishing after the base onCreate, the layout and fragment
        // are skipped.
        if(this.isFinishing()){
            return;
        }
        setContentView(R.layout.activity_follows);

        FollowListFragment fragment = FollowListFragment.newInstance(user,listType, searchQuery);
        FragmentManager fm = getSupportFragmentManager();
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost of losing the transaction if that state is restored.
        fm.beginTransaction()
                .replace(R.id.fragment_container, fragment, FollowListFragment.TAG)
                .commitAllowingStateLoss();
    }
}
