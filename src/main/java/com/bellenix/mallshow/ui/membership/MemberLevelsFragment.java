/*
 * Lists every level of a brand's membership, with its rewards, discount, required points and a
 * lock on levels above the user's own, under a member card and a header link to orders. onCreate
 * reads the UserMember and Brand extras, and onCreateView inflates or reuses the root view.
 * onActivityCreated attaches the adapter, and onResume either rebuilds from the brand or, after a
 * login started here, fetches online data. pendingLogin is the shared flag: the header and the
 * card set it before showing the login dialog, and only a successful fetch clears it.
 */
package com.bellenix.mallshow.ui.membership;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellenix.domain.ResponseObject;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.base.BaseFragment;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.orders.OrdersActivity;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Coupon;
import com.bellenix.retail.domain.Member;
import com.bellenix.retail.domain.MemberLevel;
import com.bellenix.retail.domain.MemberLevelCouponReward;
import com.bellenix.user.domain.UserMember;
import com.bellatia.wish.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 会员所有等级及权益
public class MemberLevelsFragment extends BaseFragment {

	private String tag = this.getClass().getSimpleName();

	// member card view
	private View memberCardView;
	// levels adapter
	LevelAdapter adapter = new LevelAdapter();
	private View rootView;
	private LayoutInflater inflater;
	// levels list
	private ListView levelList;
	// the brand object
	private Brand brand = null;
	// the member user object
	private UserMember userMember;
	// 卡片背景
	private int[] levelBackgrounds = {
			R.drawable.member_background_round_corner_level_0,
			R.drawable.member_background_round_corner_level_1,
			R.drawable.member_background_round_corner_level_2,
			R.drawable.member_background_round_corner_level_3,
			R.drawable.member_background_round_corner_level_4,
			R.drawable.member_background_round_corner_level_5,
			R.drawable.member_background_round_corner_level_6,
			R.drawable.member_background_round_corner_level_7,
			R.drawable.member_background_round_corner_level_8,
			R.drawable.member_background_round_corner_level_9,
			R.drawable.member_background_round_corner_level_10,
			R.drawable.member_background_round_corner_level_11,
			R.drawable.member_background_round_corner_level_12,
			R.drawable.member_background_round_corner_level_13,
			R.drawable.member_background_round_corner_level_14,
			R.drawable.member_background_round_corner_level_15,
			R.drawable.member_background_round_corner_level_16,
			R.drawable.member_background_round_corner_level_17,
			R.drawable.member_background_round_corner_level_18,
			R.drawable.member_background_round_corner_level_19,
			R.drawable.member_background_round_corner_level_20 };

	/**
	 * The signed-in user's level for this brand. While it is null, every row stays locked.
	 */
	private Integer currentLevel;

	/**
	 * Set when this fragment opens the login dialog. Once the session reports a login, onResume
	 * calls fetchOnlineData instead of refreshCard.
	 */
	private boolean pendingLogin;

	/**
	 * Rewards go through UserSession, so the target screen reads the last list set here.
	 */
	private void openRewards(List<MemberLevelCouponReward> memberLevelCouponRewards) {
		Intent toSignup = new Intent();
		toSignup.setClass(getActivity(), MemberLevelUpRewardsActivity.class);
        UserSession.getInstance().setMemberLevelCouponRewards(memberLevelCouponRewards);
		toSignup.putExtra("isMemberLevelUpRewards", true);
		startActivity(toSignup);
	}

	// levels Adapter
	public class LevelAdapter extends BaseAdapter {

		// member levels list
		private List<MemberLevel> levels = new ArrayList<MemberLevel>();

		/**
		 * Copies the entries into the adapter's own list, so later changes to the caller's list
		 * are not seen, and a null argument makes addAll throw. resizeList then inflates every
		 * row, so inflater and levelList must already be set.
		 */
		public void setLevels(List<MemberLevel> levels) {
			this.levels.clear();
			this.levels.addAll(levels);

			notifyDataSetChanged();

			// fix list height
			resizeList();

		}

		@Override
		public int getCount() {
			return this.levels == null ? 0 : this.levels.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Ids come from each level's uid. getItem returns null, so callers must go by id or
			// position.
			return this.levels.get(position).getUid();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MemberLevel level = this.levels.get(position);

			// reference holder use
			ViewHolder holder = null;
			// Rows are recycled through the ViewHolder stored as the view tag, so the findViewById
			// lookups run once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = inflater.inflate(
						R.layout.list_item_memberlevel_layout, null);

				holder.cardLayout = (RelativeLayout) convertView
						.findViewById(R.id.list_item_memberlevel_layout_card);
				holder.levelNameLayout = (LinearLayout) convertView
						.findViewById(R.id.list_item_memberlevel_layout_levelname);
				holder.levelText = (TextView) convertView
						.findViewById(R.id.list_item_memberlevel_text_level);
				holder.levelLabel = (TextView) convertView
						.findViewById(R.id.list_item_memberlevel_label_level);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.list_item_memberlevel_text_name);
				holder.rewardsText = (TextView) convertView
						.findViewById(R.id.list_item_memberlevel_text_rewards);
				holder.lockLayout = (LinearLayout) convertView
						.findViewById(R.id.list_item_memberlevel_layout_lock);
				holder.faceValueLayout = (LinearLayout) convertView
						.findViewById(R.id.list_item_memberlevel_layout_facevalue);
				holder.faceValueText = (TextView) convertView
						.findViewById(R.id.list_item_memberlevel_text_facevalue);
				holder.pointText = (TextView) convertView
						.findViewById(R.id.list_item_memberlevel_text_point);
				holder.pointLabel = (TextView) convertView
						.findViewById(R.id.list_item_memberlevel_label_point);

                convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// fill out the view data
			if (level.getLevel() != null && level.getLevel() >= 0 && level.getLevel() <= 20) {
				// Only levels 0 to 20 get here, matching the 21 entries of levelBackgrounds. Rows
				// for other levels are returned as inflated or as last filled.
				String rewards = "";
				boolean hasReward = false;
				// The reward text joins the two point rewards and one entry per coupon with '+'.
				// For example, 10 and 5 points plus coupon X give 【猫币】10个+【猫粮】5个+【X】1个.
				if (level.getBellenixPointsReward() != null && level.getBellenixPointsReward() > 0) {
					rewards += "【猫币】" + level.getBellenixPointsReward() + "个";
					hasReward = true;
				}
				if (level.getMemberPointsReward() != null && level.getMemberPointsReward() > 0) {
					if (hasReward) {
						rewards += "+";
					}
					rewards += "【猫粮】" + level.getMemberPointsReward() + "个";
					hasReward = true;
				}
				boolean hasDetail = false;
				List<MemberLevelCouponReward> memberLevelCouponRewards = level.getRewards();
				if (memberLevelCouponRewards != null) {
					List<MemberLevelCouponReward> rewardList = memberLevelCouponRewards;
					if (rewardList != null && rewardList.size() > 0) {
						for (MemberLevelCouponReward r : rewardList) {
							// Rewards without a coupon add nothing to the text and do not count as
							// detail.
							if (r.getCoupon() != null) {
								Coupon coupon = r.getCoupon();
								// A '+' goes before a coupon whenever anything precedes it,
								// whether an earlier coupon or a point reward.
								if (hasDetail) {
									rewards += "+";
								} else {
									if (hasReward) {
										rewards += "+";
									}
								}
								rewards += "【" + coupon.getName() + "】1个";
								hasDetail = true;
								hasReward = true;
							}
						}
					}
				}

				// Copied to a final local so the listener can capture it. Only rows with at least
				// one coupon open the rewards screen; other rows show a toast.
				final boolean finalHasDetail = hasDetail;

				holder.cardLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!finalHasDetail) {
							Toast.makeText(getActivity(), "没有详情了哦!", Toast.LENGTH_SHORT).show();
						} else {
							openRewards(level.getRewards());
						}

					}
				});

				// A level with no point or coupon reward shows the fixed "none" text.
				if (!hasReward) {
					rewards = "无";
				}
				holder.rewardsText.setText(rewards);
				holder.cardLayout
						.setBackgroundResource(levelBackgrounds[level.getLevel()]);

				String levelText = level.getLevel().toString();
				holder.levelText.setText(levelText);

				String faceValueText = level.getDiscountStr();
				holder.faceValueText.setText(faceValueText);

				String nameText = level.getName() != null ? level.getName() : "";
				holder.nameText.setText(nameText);

				String pointText = level.getPoints() != null ? level.getPoints().toString() : "0";
				holder.pointText.setText(pointText);

				// A row is unlocked only when the user is logged in and currentLevel is at least
				// its level. With currentLevel 3, rows 0 to 3 hide the lock and rows 4 and up show
				// it.
				if (UserSession.getInstance().isLoggedIn()) {
					if (level.getLevel() != null && currentLevel != null
							&& currentLevel >= level.getLevel()) {
						holder.lockLayout.setVisibility(View.INVISIBLE);
					} else {
						holder.lockLayout.setVisibility(View.VISIBLE);
					}
				} else {
					holder.lockLayout.setVisibility(View.VISIBLE);
				}
			}

			return convertView;
		}
	}

	// Reference Holder
	public final class ViewHolder {
		public RelativeLayout cardLayout;
		public LinearLayout levelNameLayout;
		public TextView levelText;
		public TextView levelLabel;
		public TextView nameText;
		public TextView rewardsText;
		public LinearLayout lockLayout;
		public LinearLayout faceValueLayout;
		public TextView faceValueText;
		public TextView pointText;
		public TextView pointLabel;
	}

	/**
	 * Needs the fragment's view, so it runs from onActivityCreated. It also attaches the adapter
	 * to levelList, which resizeList depends on.
	 */
	private void initHeader() {
		if (getView() != null) {
			View view = getView();
			TextView headerText = (TextView) view
					.findViewById(R.id.list_view_text_header);
			
			headerText.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A logged-out tap sets pendingLogin, so returning to onResume after login
					// triggers fetchOnlineData.
					if(UserSession.getInstance().isLoggedIn()) {
						openOrders();
					} else {
						pendingLogin = true;
						DialogHelper.showLoginDialog(MemberLevelsFragment.this);
					}
					
				}

			});
			headerText.setText("微愿买单, 记录您的永久权益, 查看详情 >>");
			headerText.setTextColor(getResources().getColor(R.color.clickable_text_tip_color));
			Log.d(tag, "" + System.currentTimeMillis());
			levelList = (ListView) view
					.findViewById(R.id.fragment_memberlevels_membercard_list_memberlevels);
			levelList.setAdapter(adapter);

			// stop the movement
			levelList.setFocusable(false);
		}
	}

	private void refreshCard() {

		// Requires the brand's Member and its level list to be present, since the list goes
		// straight to setLevels.
		if (brand != null) {

			Member member = brand.getMember();
			List<MemberLevel> levels = member.getLevels();
			// fill the adapter
			adapter.setLevels(levels);

			if (getView() != null) {
				// bind view to card
				memberCardView = getView().findViewById(
						R.id.fragment_memberlevels_membercard);
				// update member card view
				MemberCardView itemCard = new MemberCardView(getActivity(),
						memberCardView);
				// A new card wrapper is built on each refresh around the same layout view.
				// memberCardView, kept here, is reused later by fetchOnlineData.
				itemCard.bind(UserSession.getInstance().isLoggedIn(), userMember);
				itemCard.setOnCardClickListener(new MemberCardView.OnCardClickListener() {

					@Override
					public void onClick(View view) {
						if(!UserSession.getInstance().isLoggedIn()) {
							pendingLogin = true;
							DialogHelper.showLoginDialog(getActivity());
						}
						
					}

				});
				itemCard.hintView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Resizes the levels list so that all of its items are shown.
	 */
	public void resizeList() {
		// Each row is inflated afresh through getView with no convertView and measured
		// unconstrained. The total adds one divider between each pair: three 100px rows with 2px
		// dividers give 304.
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View childItem = adapter.getView(i, null, levelList);
			childItem.measure(0, 0);
			totalHeight += childItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = levelList.getLayoutParams();
		params.height = totalHeight
				+ (levelList.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
		levelList.setLayoutParams(params);
	}

	private void fetchOnlineData() {
		Map<String, Object> params = new HashMap<String, Object>();
		// Requires brand to be set, since its uid is the only request parameter.
		params.put("brandId", brand.getUid());
		// The loading dialog is shown only if not already showing; both callbacks hide it.
		if (!DialogHelper.loadingShown) {
			DialogHelper.showLoading(getActivity());
		}
		ApiClient.request(getActivity(), false, "onlineBrandAndUserMember", true,
				params, new ApiClient.ApiCallback() {
					@Override
					public void successfullyCallback(ResponseObject response) {
						DialogHelper.hideLoading();
						pendingLogin = false;
						// The result is read back from UserSession, not from the response. The
						// first member whose brand id equals this brand's uid sets userMember and
						// currentLevel; if none matches, the previous values stay.
						List<UserMember> userMembers = UserSession.getInstance().getUserMembers();
						if (userMembers != null) {
							for (UserMember userMember : userMembers) {
								if (userMember.getBrandId().longValue() == brand
										.getUid().longValue()) {
									MemberLevelsFragment.this.userMember = userMember;
									currentLevel = MemberLevelsFragment.this.userMember
											.getMemberLevel();
									break;
								}
							}
						}
						// Redraws the rows so lock states follow the new currentLevel; the level
						// list itself is not reloaded.
						adapter.notifyDataSetChanged();

						// update member card view
						MemberCardView itemCard = new MemberCardView(
								getActivity(), memberCardView);
						itemCard.bind(UserSession.getInstance().isLoggedIn(), userMember);
					}

					@Override
					public void errorCallback(String message) {
						DialogHelper.hideLoading();
						DialogHelper.showDialog(getActivity(), null, "提示", message, null);
					}
				});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// set up the header and the levels list
		initHeader();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// userMember comes from the activity's intent while brand goes through getExtra.
		// currentLevel stays null when the member has no level.
		userMember = (UserMember) getActivity().getIntent().getSerializableExtra("userMember");
		brand = (Brand)getExtra(ExtraKey.BRAND);
		if(userMember != null) {
			if(userMember.getMemberLevel() != null) {
				this.currentLevel = userMember.getMemberLevel();
			}
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// keep the layout inflater
		this.inflater = inflater;
		Log.d(tag, "onCreateView");
		Log.d(tag, "" + System.currentTimeMillis());
		// A kept rootView is detached from its old parent first, because a view that still has a
		// parent cannot be added to a new container.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.fragment_memberlevels,
					container, false);
		}
		Log.d(tag, "" + System.currentTimeMillis());
		return rootView;
	}

	/**
	 * Passes brandId, adds memberId when the brand has a member, and always sets fromRetailDetail
	 * to true.
	 */
	private void openOrders(){
		   Intent toPayment = new Intent();
	        toPayment.setClass(getActivity(), OrdersActivity.class);
	        if (brand != null) {
	        	Log.d(tag, "brandId: " + brand.getUid());
	        	toPayment.putExtra("brandId", brand.getUid());
	        	if(brand.getMember() != null) {
	        		Log.d(tag, "memberId: " + brand.getMember().getUid());
	        		toPayment.putExtra("memberId", brand.getMember().getUid());
	        	}
	        }
	        toPayment.putExtra("fromRetailDetail", true);
	        startActivity(toPayment);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Fetches only after a login started here has completed; otherwise the card and list are
		// rebuilt from the brand passed in.
		if(pendingLogin && UserSession.getInstance().isLoggedIn()) {
			fetchOnlineData();
		} else {
			refreshCard();
		}
		
	}
}
