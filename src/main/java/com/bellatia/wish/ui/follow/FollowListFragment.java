/*
 * Shows a paged list of users in one of three modes: the accounts a profile user follows, that
 * user's followers, or the results of a user-name search. newInstance stores the arguments,
 * onCreate reads them into profileUser, type and queryString, and onActivityCreated attaches the
 * adapter and loads the first page if the adapter is empty. loadData builds the request for the
 * mode, turns the Pager rows into users and passes them to onDataLoaded, or posts a
 * FollowListEvent when the current user's own list is empty. A search with no hits falls back to
 * hot users. Follow and unfollow go through confirmFollowChange and changeFollowState, whose
 * events let onEvent update matching rows.
 */
package com.bellatia.wish.ui.follow;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.core.type.TypeReference;
import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.DataStaEventTypeEnum;
import com.bellenix.enums.DataStaPageTypeEnum;
import com.bellenix.model.Pager;
import com.bellenix.user.domain.User;
import com.bellenix.wish.domain.Following;
import com.bellatia.wish.R;
import com.bellatia.wish.analytics.Analytics;
import com.bellatia.wish.event.FollowListEvent;
import com.bellatia.wish.event.UserFollowChangeEvent;
import com.bellatia.wish.event.UserInfoChangeEvent;
import com.bellatia.wish.interfaces.UserFollowChangeEventInterface;
import com.bellatia.wish.ui.account.UserProfileActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellatia.wish.ui.base.PullRefreshListFragment;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.EventBus;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.LocalizedStrings;
import com.bellatia.wish.util.NetworkUtils;
import com.bellatia.wish.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowListFragment extends PullRefreshListFragment<User> implements
		UserFollowChangeEventInterface {

	/**
	 * Builds the fragment with its arguments; a null user or type, or an empty query, leaves that
	 * key out, so onCreate keeps the defaults: a null profileUser, type FOLLOWS_LIST_FOLLOWING and
	 * a null queryString.
	 */
	public static FollowListFragment newInstance(User user,
			FollowsListType type, String queryString) {
		FollowListFragment fragment = new FollowListFragment();
		Bundle args = new Bundle();

		// put values into arguments
		if (user != null)
			args.putSerializable(ExtraKey.USER.getName(), user);
		if (type != null)
			args.putSerializable(ExtraKey.FOLLOWS_LIST_TYPE.getName(), type);
		// Stored under the literal key "query", the same key onCreate looks up with hasArgValue.
		if (!TextUtils.isEmpty(queryString))
			args.putString("query", queryString);
		fragment.setArguments(args);

		return fragment;
	}

	private FollowListAdapter followListAdapter;
	private User profileUser;// user whose followers or followings are shown
	/**
	 * Replaced in onCreate only when a FOLLOWS_LIST_TYPE argument is present; every request path
	 * and analytics branch switches on it.
	 */
	public FollowsListType type = FollowsListType.FOLLOWS_LIST_FOLLOWING;
	/**
	 * Sent as pageSize and used as the divisor when the page count is worked out from the record
	 * count, so it must stay nonzero.
	 */
	protected int followsPageSize = 10;

	private User currentUser;
	private String queryString;

	/**
	 * Paging cursors, one per list mode, sent as lastUuid only when pageIndex is not 1.
	 */
	private String lastFollowerUuid;
	private String lastFollowingUuid;
	
	// loads the hot users list, used when a search returns no users
	private void updateEmptyState(){
		// The query in effect when the request is sent, compared with queryString when the answer
		// arrives.
		final String sentQuery = queryString;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageIndex);
		params.put("pageSize", followsPageSize);
		// Besides paging, the hot-users request asks for withFeedsNumber of 3.
		params.put("withFeedsNumber", 3);
		ApiClient.request(getActivity(), false,
				"wish/user/hotUsers", true,
				params, new ApiClient.ApiCallback() {

					@Override
					public void errorCallback(String error) {
						hideLoadingDialog();
						showTip(error, false);
						refresh();
					}

					@Override
					public void successfullyCallback(ResponseObject responseObject) {
						hideLoadingDialog();
						// The answer to a query that is no longer the one searched is dropped.
						if (!TextUtils.equals(sentQuery, queryString)) return;
						Pager pager = JsonUtils.convertValue(
								responseObject.getData(), Pager.class);
						List<User> followList = (List<User>) JsonUtils.convertValue(
								pager.getRows(),
								new TypeReference<List<User>>() {
								});
						
						Analytics.trackEvent(getActivity(),
								DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SEARCH_USER,
								queryString);

						// totalPages is filled with the record count, not a page count; dataCount
						// holds the rounded-up number of pages.
						totalPages = pager.getRecords();
						dataCount = totalPages / followsPageSize
								+ (totalPages % followsPageSize == 0 ? 0 : 1);
						onDataLoaded(followList);
					}
				});
	}
	
	@Override
	protected View createEmptyView(LayoutInflater inflater) {
		return null;
	}

	/**
	 * A null item is ignored; otherwise one event for the source list is recorded, then the
	 * generic profile event, then the profile screen opens.
	 */
	@Override
	public void onItemSelected(User item) {
		if (item != null) {
			/**
			 * FOLLOWS_LIST_FOLLOWING: 从我的关注的列表中进入详情页的数据
			 * FOLLOWS_LIST_SEARCH: 从搜索用户列表中进入详情页的数据
			 * FOLLOWS_LIST_FOLLOWER: 从我的粉丝列表中进入详情页的数据
			 */
			if (type == FollowsListType.FOLLOWS_LIST_FOLLOWING) {
				Analytics.trackEvent(getActivity(),
						DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER__FROM_MY_FOLLOWING);
			} else if (type == FollowsListType.FOLLOWS_LIST_SEARCH) {
				Analytics.trackEvent(getActivity(),
						DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER__FROM_SEARCH_USER);

			} else if (type == FollowsListType.FOLLOWS_LIST_FOLLOWER) {
				Analytics.trackEvent(getActivity(),
						DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER__FROM_MY_FOLLOWERS);
			}

			// Recorded for every list type, after the type-specific event above.
			Analytics
					.trackEvent(getActivity(), DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_GET_PROFILE_OTHER);

			UserProfileActivity.start(getActivity(), item);
		}
	}

	/**
	 * Only an unfollow asks for confirmation first; a follow goes straight to changeFollowState.
	 * Cancelling the dialog sends nothing.
	 */
	public void confirmFollowChange(final boolean isFollow, final User user,
			final FollowListAdapter.FollowChangeListener listener) {
		if (!isFollow) {
			DialogHelper.showConfirmDialog(hostContext, new DialogHelper.ConfirmDialogListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

				}

				@Override
				public void onConfirm(DialogInterface dialog) {
					changeFollowState(isFollow, user, listener);
				}
			}, "提示", "确定取消关注" + user.getName() + "?", "确认", "取消");
		} else {
			changeFollowState(isFollow, user, listener);
		}
	}

	@Override
	protected void loadData(boolean loadingDialog) {
		// Captured so a search answer for an older query can be recognised and dropped.
		final String sentQuery = queryString;
		showLoadingView();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageIndex);
		params.put("pageSize", followsPageSize);

		// With a profile user, the following list sends the uuid as userUuid; every other type,
		// search included, sends it as followingUuid.
		if (profileUser != null)
			if (type == FollowsListType.FOLLOWS_LIST_FOLLOWING) {
				params.put("userUuid", profileUser.getUuid());
			} else {
				params.put("followingUuid", profileUser.getUuid());
			}

		String followAddress = "user/followers";
		if (type == FollowsListType.FOLLOWS_LIST_FOLLOWING) {
			followAddress = "user/following"; 
			// The first page (a first load or a refresh) goes out without a cursor.
			params.put("lastUuid", pageIndex == 1 ? null : lastFollowingUuid);
		} else if (type == FollowsListType.FOLLOWS_LIST_FOLLOWER) {
			followAddress = "user/followers";
			params.put("lastUuid", pageIndex == 1 ? null : lastFollowerUuid);
		} else if (type == FollowsListType.FOLLOWS_LIST_SEARCH) {
			// Each search load, later pages included, sends the query and records a search event.
			followAddress = "wish/searchUsers/userName";
			params.put("queryString", queryString);

			Analytics.trackEvent(getActivity(),
					DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SEARCH_USER,
					queryString);
		}
		ApiClient.request(getActivity(), false,
				followAddress, true, params,
				new ApiClient.ApiCallback() {

					@Override
					public void errorCallback(String error) {
						hideLoadingDialog();
						showTip(error, false);
						refresh();
						// After an error, connectivity decides whether the failed-load view or the
						// no-network view is shown.
						if(NetworkUtils.isNetworkAvailable(getActivity())){
							showLoadFailedView();
						}else{
							showNoNetworkView();
						}
						
					}

					@Override
					public void successfullyCallback(ResponseObject responseObject) {
						hideLoadingDialog();
						Object data = responseObject.getData();
						List<User> followList = null;

						// Following and follower answers carry Following rows, not users, and need
						// the extra mapping below.
						if (type == FollowsListType.FOLLOWS_LIST_FOLLOWING
								|| type == FollowsListType.FOLLOWS_LIST_FOLLOWER) {
							// 解析Pager中的follows数据
							Pager pager = JsonUtils.convertValue(data, Pager.class);

							List<Following> follows = (List<Following>) JsonUtils
									.convertValue(pager.getRows(),
											new TypeReference<List<Following>>() {
											});
							
							if (follows != null && !follows.isEmpty()) {
								if(type==FollowsListType.FOLLOWS_LIST_FOLLOWER){
									// The last row's uuid is kept per list type and sent as
									// lastUuid for the next page, so following and follower lists
									// page independently; an empty page leaves the cursor
									// unchanged.
									lastFollowerUuid = follows.get(follows.size()-1).getUuid();
								}else{
									lastFollowingUuid = follows.get(follows.size()-1).getUuid();
								}
							}
							
							totalPages = pager.getRecords();
							// Rounds up: 25 records with followsPageSize of 10 gives 2 + 1 = 3 pages.
							dataCount = (totalPages / followsPageSize)
									+ (totalPages % followsPageSize == 0 ? 0 : 1);

							// Each row gives the followed account (getFollowing) in following mode
							// and the follower (getUser) in follower mode.
							followList = new ArrayList<User>();
							if (follows != null) {
								for (Following following : follows) {
									User user = following.getUser();
									followList
											.add(type == FollowsListType.FOLLOWS_LIST_FOLLOWING ? following
													.getFollowing() : user);
								}
							}

							// An empty following list for the current user posts
							// FollowListEvent(FOLLOWS_LIST_FOLLOWING) instead of showing the list;
							// another user's list goes to onDataLoaded even when empty.
							if (type == FollowsListType.FOLLOWS_LIST_FOLLOWING) {
								if (followList != null
										&& (followList.size() != 0 || !isCurrentUser(profileUser))) {
									onDataLoaded(followList);
								} else {
									EventBus.getInstance().post(
											new FollowListEvent(
													FollowsListType.FOLLOWS_LIST_FOLLOWING));
								}
							} else {
								// For the current user's own followers, an empty page posts a
								// FollowListEvent carrying FOLLOWS_LIST_SEARCH; a follower list of
								// any other user is passed on as it is.
								if (type == FollowsListType.FOLLOWS_LIST_FOLLOWER
										&& isCurrentUser(profileUser)) {
									if (followList != null
											&& followList.size() != 0) {
										onDataLoaded(followList);
									} else {
										EventBus.getInstance().post(
												new FollowListEvent(
														FollowsListType.FOLLOWS_LIST_SEARCH));
									}
								} else {
									onDataLoaded(followList);
								}

							}
						} else if (type == FollowsListType.FOLLOWS_LIST_SEARCH) {
							// A search answer whose query no longer matches queryString is dropped
							// before any state changes.
							if (!TextUtils.equals(sentQuery, queryString)) return;
							Pager pager = JsonUtils.convertValue(data, Pager.class);
							followList = (List<User>) JsonUtils.convertValue(
									pager.getRows(),
									new TypeReference<List<User>>() {
									});

							Analytics.trackEvent(getActivity(),
									DataStaEventTypeEnum.DATA_STA_EVENT_TYPE_SHOW_SEARCH_USER,
									queryString);

							totalPages = pager.getRecords();
							dataCount = totalPages / followsPageSize
									+ (totalPages % followsPageSize == 0 ? 0 : 1);
						
							// Only a non-empty search result is shown directly.
							if (followList != null
									&& (followList.size() != 0)) {
								onDataLoaded(followList);
							} else {
								// A search with no hits falls back to the hot users list, reusing
								// the current pageIndex and followsPageSize.
								updateEmptyState();
							}
						}

					}
				});
	}

	/**
	 * The adapter is created in onCreate, which must run first. The first load is skipped when the
	 * adapter already holds items, so a recreated view keeps its rows without a new request.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setAdapter(followListAdapter);
		if (followListAdapter.isEmpty()) {
			loadData(true);
		}
	}

	/**
	 * Reads the session user and the arguments, then registers on the EventBus; onDestroy undoes
	 * the registration.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentUser = UserSession.getInstance().getCurrentUser();
		followListAdapter = new FollowListAdapter(hostContext, this);
		if (hasArgValue(ExtraKey.USER))
			profileUser = (User) getArgValue(ExtraKey.USER);
		if (hasArgValue(ExtraKey.FOLLOWS_LIST_TYPE))
			type = (FollowsListType) getArgValue(ExtraKey.FOLLOWS_LIST_TYPE);
		if (hasArgValue("query"))
			queryString = (String) getArgValue("query");
		EventBus.getInstance().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(this);
	}

	/**
	 * Without a login, only the login dialog is shown and no request is made. Otherwise the call
	 * goes to user/follow or user/unfollow with followingUuid.
	 */
	public void changeFollowState(final boolean isFollow, final User user,
			final FollowListAdapter.FollowChangeListener listener) {
		if (!UserSession.getInstance().isLoggedIn()) {
			DialogHelper.showLoginDialog(this);
			return;
		} else {
			String followUrl = "user/follow";

			if (!isFollow) {
				followUrl = "user/unfollow";
			}

			Map<String, Object> params = new HashMap<String, Object>();
			params.put("followingUuid", user.getUuid());
			// The loading dialog is shown through post rather than directly; both callbacks hide
			// it.
			post(new Runnable() {

				@Override
				public void run() {
					showLoadingDialog();
				}
			});
			ApiClient.request(getActivity(), false, followUrl, true,
					params, new ApiClient.ApiCallback() {

						@Override
						public void errorCallback(String error) {
							hideLoadingDialog();
							showTip(error, false);
						}

						@Override
						public void successfullyCallback(ResponseObject responseObject) {
							hideLoadingDialog();

							// The listener is told only on success, before the tip and the events;
							// after an error it is not called.
							listener.onFollowChanged();

							if (isFollow) {
								showTip(LocalizedStrings.getText("FOLLOW_SUCCESS"), true);
							} else {
								showTip(LocalizedStrings.getText("CANCLE_FOLLOW_SUCCESS"), true);
							}

							// UserInfoChangeEvent is posted first, then UserFollowChangeEvent with
							// the changed user, which onEvent handles in every registered list.
							EventBus.getInstance().post(new UserInfoChangeEvent());

							EventBus.getInstance().post(
									new UserFollowChangeEvent(user));

						}
					});
		}
	}

	/**
	 * Checks whether the given user is the current user.
	 */
	public boolean isCurrentUser(User user) {
		// With no session user, this is false for any argument.
		if (currentUser != null) {
			return currentUser.isSameUser(user);
		} else {
			return false;
		}
	}

	public void setQueryString(String query) {
		queryString = query;
	}

	/**
	 * The user is followed or not.
	 * 
	 * @return the user is followed or not.
	 */
	public boolean isFollowing(User user) {
		// True only with a session user, a non-null user and an isFollowing flag that is set and
		// true; a null flag counts as not following.
		return currentUser != null && user != null
				&& user.getIsFollowing() != null && user.getIsFollowing() ? true
				: false;
	}

	/**
	 * The list modes; each one selects an endpoint, a paging cursor, the empty-list handling and
	 * the analytics page.
	 */
	public enum FollowsListType {
		FOLLOWS_LIST_FOLLOWING, FOLLOWS_LIST_FOLLOWER, FOLLOWS_LIST_SEARCH;
	}



	@Override
	protected String getEmptyMessage() {
		return getString(R.string.NO_DATA_TIP);
	}

	@Override
	protected String getNoMoreMessage() {
		return getString(R.string.NO_MORE_DATA_TIP);
	}

	@Override
	protected int getDividerHeight() {
		return 0;
	}

	// when the following/unfollowing is modified
	@Override
	public void onEvent(UserFollowChangeEvent event) {
		// Copies the isFollowing flag from the event's user to each adapter row that is the same
		// user, redrawing the list once per match.
		User modifiedUser = event.getUser();

		List<User> users = followListAdapter.getItems();
		if (users != null) {
			for (User user : users) {
				if (user != null && user.isSameUser(modifiedUser)) {
					user.setIsFollowing(modifiedUser.getIsFollowing());
					followListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page view begun by trackPageStart in onResume.
		Analytics.trackPageEnd(getActivity());
	}

	@Override
	public void onResume() {
		// The page type depends on type and on whether profileUser is the session user; a null
		// profileUser or the search type is recorded as the search page.
		super.onResume();
		if (profileUser != null) {
			if (type == FollowsListType.FOLLOWS_LIST_FOLLOWER) {
				/**
				 * DATA_STA_PAGE_TYPE_MINE_FOLLOWERS: 我的粉丝列表页
				 */
				if (profileUser.isSameUser(UserSession.getInstance().getCurrentUser())) {
					Analytics.trackPageStart(getActivity(),
							DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MINE_FOLLOWERS);
				} else {
					/**
					 * DATA_STA_PAGE_TYPE_OTHER_FOLLOWERS: 他人粉丝列表页
					 */
					Analytics.trackPageStart(getActivity(),
							DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_OTHER_FOLLOWERS);
				}
			} else if (type == FollowsListType.FOLLOWS_LIST_FOLLOWING) {
				/**
				 * DATA_STA_PAGE_TYPE_MINE_FOLLOWING: 我的关注列表页
				 */
				if (profileUser.isSameUser(UserSession.getInstance().getCurrentUser())) {
					Analytics.trackPageStart(getActivity(),
							DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_MINE_FOLLOWING);
				} else {
					/**
					 * DATA_STA_PAGE_TYPE_OTHER_FOLLOWING: 他人关注列表页
					 */
					Analytics.trackPageStart(getActivity(),
							DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_OTHER_FOLLOWING);
				}
			} else {
				/**
				 * DATA_STA_PAGE_TYPE_SEARCH: 搜索页
				 */
				Analytics.trackPageStart(getActivity(),
						DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SEARCH);
			}
		} else {
			/**
			 * DATA_STA_PAGE_TYPE_SEARCH: 搜索页
			 */
			Analytics.trackPageStart(getActivity(),
					DataStaPageTypeEnum.DATA_STA_PAGE_TYPE_SEARCH);
		}
	}
}
