/*
 * Builds the add-friends screen. Five entry views share one click handler that maps the clicked
 * view to an AddFriendActivity type, and a child HotUsersFragment of recommended users is attached
 * once. The address-book entry is gated twice: first on a signed-in session, then on the contacts
 * permission. When the permission has to be asked for, the result callback finishes the same
 * launch.
 */
package com.bellatia.wish.ui.friend;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatia.wish.R;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.common.HotUsersFragment;
import com.bellatia.wish.util.ContactPermissionChecker;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.UserSession;

/**
 * Add-friends hub: one entry per way to find friends (address book, WeChat, Weibo, QQ, QR scan),
 * each opening AddFriendActivity for that way, and recommended users below.
 */
public class AddFriendAggregatedFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = AddFriendAggregatedFragment.class.getSimpleName();

    /**
     * This request code ties a permission result back to the address-book entry; results with any
     * other code are ignored.
     */
    private static final int REQUEST_CONTACTS = 1082;

    public static AddFriendAggregatedFragment newInstance() {
        AddFriendAggregatedFragment fragment = new AddFriendAggregatedFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_add_friend_aggregated, container, false);
        view.findViewById(R.id.add_friend_entry_contact).setOnClickListener(this);
        view.findViewById(R.id.add_friend_entry_wechat).setOnClickListener(this);
        view.findViewById(R.id.add_friend_entry_weibo).setOnClickListener(this);
        view.findViewById(R.id.add_friend_entry_qq).setOnClickListener(this);
        view.findViewById(R.id.add_friend_entry_scan).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child is added only when none is present yet. After a re-creation the restored child
        // is kept instead of a second one being stacked on it.
        if (getChildFragmentManager().findFragmentById(R.id.add_friend_hot_users_container) == null) {
            HotUsersFragment hotUsers = HotUsersFragment.newInstance(HotUsersFragment.HotUsersType.ADD_FRIEND, null);
            // Shown at once, not from a pager: its lazy load waits for this.
            hotUsers.setUserVisibleHint(true);
            // commitAllowingStateLoss lets the transaction run even after the state has been
            // saved, at the cost of the change being lost if that saved state is later restored.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.add_friend_hot_users_container, hotUsers)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        AddFriendActivity.AddFriendType type;
        // Any click that matches none of the first four ids falls through to the last branch, so
        // the scan entry needs no id check of its own.
        if (id == R.id.add_friend_entry_contact) {
            // Matching the address book with registered users needs an account.
            if (!UserSession.getInstance().isLoggedIn()) {
                DialogHelper.showLoginDialog(getActivity());
                return;
            }
            // The address book is read only with the contacts permission; it is asked for first.
            if (!new ContactPermissionChecker(getActivity()).hasContactPermission()) {
                // Fragment.requestPermissions routes the answer to this fragment's
                // onRequestPermissionsResult, which then opens the address book or shows a tip.
                requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
                return;
            }
            type = AddFriendActivity.AddFriendType.CONTACT;
        } else if (id == R.id.add_friend_entry_wechat) {
            type = AddFriendActivity.AddFriendType.WECHAT;
        } else if (id == R.id.add_friend_entry_weibo) {
            type = AddFriendActivity.AddFriendType.WEIBO;
        } else if (id == R.id.add_friend_entry_qq) {
            type = AddFriendActivity.AddFriendType.QQ;
        } else {
            type = AddFriendActivity.AddFriendType.SCAN;
        }
        AddFriendActivity.start(getActivity(), type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CONTACTS) {
            return;
        }
        // An empty grant array, as when the request is interrupted, is treated the same as a
        // refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The login check is not repeated here, because the request is made only after it has
            // passed.
            AddFriendActivity.start(getActivity(), AddFriendActivity.AddFriendType.CONTACT);
        } else {
            showTip("亲，请在设置中打开读取联系人权限哟~", false);
        }
    }
}
