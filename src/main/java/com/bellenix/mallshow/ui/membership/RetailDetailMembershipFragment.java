/*
 * Shows the membership panel for one brand: a member card, a header link to orders, and rows that
 * open the brand story, member description, levels, stores, activities, coupons, user coupons,
 * orders and point history. onActivityCreated chooses brandId and then wires the click handlers.
 * onResume reloads the brand from the API each time, and bindBrand stores it and fills the card.
 * Most open methods do nothing until that load has set brand, and the header, orders, user-coupons
 * and point-history rows ask for login first.
 */
package com.bellenix.mallshow.ui.membership;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellenix.domain.ResponseObject;
import com.bellenix.enums.PageTypeEnum;
import com.bellatia.wish.util.DialogHelper;
import com.bellatia.wish.util.ApiClient;
import com.bellatia.wish.util.JsonUtils;
import com.bellatia.wish.util.UserSession;
import com.bellatia.wish.ui.common.WebViewActivity;
import com.bellatia.wish.ui.base.ExtraKey;
import com.bellenix.mallshow.ui.activity.ActivitiesActivity;
import com.bellenix.mallshow.ui.coupons.CouponsActivity;
import com.bellenix.mallshow.ui.coupons.UserCouponsActivity;
import com.bellenix.mallshow.ui.orders.OrdersActivity;
import com.bellenix.mallshow.ui.retails.RetailsActivity;
import com.bellenix.retail.domain.Brand;
import com.bellenix.retail.domain.Retail;
import com.bellenix.user.domain.UserMember;
import com.bellatia.wish.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetailDetailMembershipFragment extends Fragment {

	private String tag = getClass().getSimpleName();
	private RelativeLayout brandIntroLayout;
	private RelativeLayout detailLayout;
	private RelativeLayout levelLayout;
	private RelativeLayout retailsLayout;
	private RelativeLayout activityLayout;
	private RelativeLayout couponsLayout;
	private RelativeLayout ordersLayout;
	private RelativeLayout pointsLayout;
	private RelativeLayout availableCouponsLayout;
	/**
	 * Set only by bindBrand, from a loaded brand that has a member. It stays null until then,
	 * which turns most open methods into no-ops.
	 */
	private Brand brand;
	/**
	 * Starts as the intent's member. It is replaced by the session member card whose brand id
	 * matches brandId, if such a card exists.
	 */
	private UserMember member;
	/**
	 * True when the intent's isFromMemberList extra was set. It switches the activities and
	 * coupons rows between a brand-only view and a brand-plus-current-retail view.
	 */
	private boolean fromMemberList;
	/**
	 * Stays 0 when neither an intent member nor a current retail supplies a brand id. The value is
	 * sent to the API and to several screens unchanged.
	 */
	private long brandId;

	/**
	 * Needs the inflated view, so it runs from onActivityCreated. Each row only calls an open
	 * method, and that method does its work later, against the brand that has been loaded by then.
	 */
	private void bindViews() {

		View view = getView();
		// 微愿买单
		TextView headText = (TextView) view
				.findViewById(R.id.list_view_text_header);
		// The header link leads to orders, the same as the orders row, behind the same login
		// check.
		headText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (UserSession.getInstance().isLoggedIn()) {
					openOrders();
				} else {
					DialogHelper
							.showLoginDialog(RetailDetailMembershipFragment.this);
				}
			}
		});
		headText.setText("微愿买单, 记录您的永久权益,查看详情 >>");
		headText.setTextColor(getResources().getColor(
				R.color.clickable_text_tip_color));

		brandIntroLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_membership_layout_brandintroduction);

		detailLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_membership_layout_detail);

		levelLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_membership_layout_level);

		retailsLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_membership_layout_retails);

		activityLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_membership_layout_brandactivity);

		couponsLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_membership_layout_coupons);
		availableCouponsLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_membership_layout_availablecoupons);

		ordersLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_membership_layout_orders);
		
		pointsLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_membership_layout_maolianglishi);
		
		brandIntroLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openBrandIntro();
			}
		});
		
		detailLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMemberDescription();
				
			}
		});
		
	
		levelLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openMemberLevels();
				
			}
		});
		
		retailsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openRetails();
				
			}
		});
		
		activityLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// From the member list, this row shows the whole brand's activities; otherwise it
				// shows the activities of the current retail.
				if (fromMemberList) {
					openBrandActivities();
				} else {
					openRetailActivities();
				}
				
			}
		});
		
		couponsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openCoupons();
				
			}
		});
		
		availableCouponsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (UserSession.getInstance().isLoggedIn()) {
					openUserCoupons();
				} else {
					DialogHelper
							.showLoginDialog(RetailDetailMembershipFragment.this);
				}
				
			}
		});
		
		ordersLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (UserSession.getInstance().isLoggedIn()) {
					openOrders();
				} else {
					DialogHelper
							.showLoginDialog(RetailDetailMembershipFragment.this);
				}
			}
		});
		
       pointsLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (UserSession.getInstance().isLoggedIn()) {
					openPointsHistory();
				} else {
					DialogHelper
							.showLoginDialog(RetailDetailMembershipFragment.this);
				}
			}
		});
	}

	/**
	 * The parameter shadows the brand field. The field and the card are only updated when the
	 * loaded brand carries a member, so a brand without one leaves both as they were.
	 */
	private void bindBrand(Brand brand) {
		List<UserMember> memberCards = UserSession.getInstance().getUserMembers();
		if (memberCards != null) {
			// Stops at the first card whose brand id equals brandId. With no match, the member
			// from the intent is kept.
			for (UserMember member : memberCards) {
				if (member.getBrandId() == brandId) {
					this.member = member;
					// This runs before the null check below, so the brand id is logged when no
					// brand was loaded.
					Log.d(tag, "User has member card of brand: " + (brand != null ? brand.getName() : String.valueOf(brandId)));
					break;
				}
			}
		}
		if (brand != null && brand.getMember() != null) {
			this.brand = brand;
			// Card binding also needs the view, which can be gone if the response arrives after
			// the fragment's view was destroyed.
			if (getView() != null) {
				View view = getView().findViewById(
						R.id.fragment_membership_membercard);
				MemberCardView memberCardView = new MemberCardView(getActivity(), view);
				// bind receives the login state together with the member, which may be null. The
				// click listener below reacts only when logged out, by asking for login.
				memberCardView.bind(UserSession.getInstance().isLoggedIn(), member);
			
				memberCardView
						.setOnCardClickListener(new MemberCardView.OnCardClickListener() {

							@Override
							public void onClick(View view) {
								
								if (!UserSession.getInstance().isLoggedIn()) {
									DialogHelper
											.showLoginDialog(RetailDetailMembershipFragment.this
													.getActivity());
								}
							}

						});
				
			
				// The brand logo loads into the card with a placeholder image, and tapping the
				// logo opens the brand story, the same as the intro row.
				ApiClient.loadImage(getActivity(), memberCardView.logoImage, brand.getLogoImageUrl(), R.drawable.product_logo_placeholder);
				
				memberCardView.logoImage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						openBrandIntro();
					}
				});
			}
		}
	}

	/**
	 * Adds the url and page type to the caller's bundle, which is modified in place, then opens
	 * WebViewActivity with it.
	 */
	private void openWebPage(String url, PageTypeEnum pageEnum, Bundle extras) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), WebViewActivity.class);

		extras.putString("url", url);

		extras.putSerializable(ExtraKey.PAGE_TYPE_ENUM.getName(), pageEnum);

		intent.putExtras(extras);

		startActivity(intent);
	}

	/**
	 * Fetches the brand together with the user's membership for brandId, then hands it to
	 * bindBrand. A failure only shows a dialog and keeps any brand already bound.
	 */
	private void loadBrandData(final boolean showProgressDialog) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("brandId", brandId);

		// Avoids stacking a second loading dialog when one is already showing.
		if (showProgressDialog && !DialogHelper.loadingShown) {
			DialogHelper.showLoading(getActivity());
		}

		ApiClient.request(getActivity(), false,
				"onlineBrandAndUserMember", true, param,
				new ApiClient.ApiCallback() {

					@Override
					public void successfullyCallback(ResponseObject response) {

						Brand brand = JsonUtils.convert(response.getData(),
								Brand.class);
						bindBrand(brand);

						DialogHelper.hideLoading();
					}

					@Override
					public void errorCallback(String message) {
						DialogHelper.hideLoading();
						DialogHelper.showDialog(getActivity(), null, "提示", message,
								null);
					}

				});

	}

	/**
	 * Opens orders even before the brand has loaded. The brandId and memberId extras are added
	 * only once brand and its member are known, while fromRetailDetail is always set.
	 */
	private void openOrders() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), OrdersActivity.class);
		if (brand != null) {
			Log.d(tag, "brandId: " + brand.getUid());
			intent.putExtra("brandId", brand.getUid());
			if (brand.getMember() != null) {
				Log.d(tag, "memberId: " + brand.getMember().getUid());
				intent.putExtra("memberId", brand.getMember().getUid());
			}
		}
		intent.putExtra("fromRetailDetail", true);
		startActivity(intent);
	}

	/**
	 * Needs both brand and its member; without them, tapping the stores row does nothing.
	 */
	private void openRetails() {
		if (brand != null && brand.getMember() != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), RetailsActivity.class);
			// The selected member goes through UserSession rather than the intent before the
			// retails screen opens.
			UserSession.getInstance().setSelectedMember(brand.getMember());
			intent.putExtra(ExtraKey.RETAILS_ACTIVITY_TYPE.getName(),
					RetailsActivity.ListType.RETAILS_MEMBER);
			startActivity(intent);
		}
	}
	
	/**
	 * Brand coupons are always requested. Outside the member-list flow, retail coupons are added
	 * too, with retailId only when a current retail exists.
	 */
	private void openCoupons() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CouponsActivity.class);
		
		intent.putExtra("isShowBrandCoupon", true);
		intent.putExtra("brandId", brandId);
		
		if (!fromMemberList) {
			intent.putExtra("isShowRetailCoupon", true);
			Retail retail = UserSession.getInstance().getCurrentRetail();
			if (retail != null) {
				intent.putExtra("retailId", retail.getUid());
			}
		}
		
		startActivity(intent);
	}
	
	/**
	 * Same shape as openCoupons, but for the user's own coupons, using the user-coupon flags.
	 */
	private void openUserCoupons() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), UserCouponsActivity.class);
		
		intent.putExtra("isShowBrandUserCoupon", true);
		intent.putExtra("brandId", brandId);
		
		if (!fromMemberList) {
			intent.putExtra("isShowRetailUserCoupon", true);
			Retail retail = UserSession.getInstance().getCurrentRetail();
			if (retail != null) {
				intent.putExtra("retailId", retail.getUid());
			}
		}
		
		startActivity(intent);
	}
	
	/**
	 * Requires a loaded brand, yet it passes the brandId field rather than brand.getUid().
	 */
	private void openPointsHistory() {
		if (brand != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), PointsHistoryActivity.class);
			
			intent.putExtra("brandId", brandId);
			
			startActivity(intent);
		}
	}
	
	/**
	 * Passes the brand together with the member, which may be null for a user with no card of this
	 * brand.
	 */
	private void openMemberLevels() {
		if (brand != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MemberLevelsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("userMember", member);
			bundle.putSerializable(ExtraKey.BRAND.getName(), brand);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	private void openBrandActivities() {
		if (brand != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ActivitiesActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isShowBrandActivities", true);
			bundle.putString("brandName", brand.getName());
			bundle.putSerializable(ExtraKey.BRAND.getName(), brand);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * The brand is always passed; the retail name and object are added only when a current retail
	 * exists.
	 */
	private void openRetailActivities() {
		if (brand != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), ActivitiesActivity.class);
			Retail retail = UserSession.getInstance().getCurrentRetail();
			Bundle bundle = new Bundle();
			bundle.putBoolean("isShowRetailActivities", true);
			bundle.putSerializable(ExtraKey.BRAND.getName(), brand);
			if (retail != null) {
				bundle.putString("retailName", retail.getName());
				bundle.putSerializable(ExtraKey.RETAIL.getName(), retail);
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * With an introduction page id, the URL points at that page and pageId goes into the extras.
	 * Otherwise page 0 is requested with pageType and brandId query parameters. For example, a
	 * brand with uid 12 and no page id gives the brand-intro page type code, then &brandId=12.
	 * Either way, brandId goes into the extras.
	 */
	private void openBrandIntro() {

		if (brand != null) {
			Bundle bundle = new Bundle();
			String url;
			
			if (brand.getIntroductionPageId() != null) {
				url = "http://m.shop.example/app/page/" + brand.getIntroductionPageId();
				bundle.putLong("pageId", brand.getIntroductionPageId());
				bundle.putLong("brandId", brand.getUid());
				
			} else {
				
				StringBuilder param = new StringBuilder();
				param.append("pageType");
				param.append("=");
				param.append(PageTypeEnum.BRAND_INTRO_PAGE.getCode());
				if (brand != null) {
					param.append("&");
					param.append("brandId");
					param.append("=");
					param.append(brand.getUid());
					bundle.putLong("brandId", brand.getUid());
				}
				
				url = "http://m.shop.example/app/page/0?" + param.toString();
				
				
			}
			
			// The page title wraps the brand name in 【】 brackets, followed by 故事.
			bundle.putString(
						"title",
						"【" + brand.getName()
								+ "】故事");
			
			
			openWebPage(url, PageTypeEnum.BRAND_INTRO_PAGE,
					bundle);
		}
	}

	private void openMemberDescription() {
		if (brand != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MemberDescriptionActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable(ExtraKey.BRAND.getName(), brand);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Activity activity = getActivity();

		Intent intent = activity.getIntent();
		
		// Read on every creation. The flag decides both where brandId comes from and how the
		// activities and coupons rows behave.
		fromMemberList = intent.getBooleanExtra("isFromMemberList", false);
		
		// member object
		member = (UserMember) intent.getSerializableExtra("userMember");
		
		if (fromMemberList && member != null) {
			// opened from the member list
			brandId = member.getBrandId();
		} else {
			// otherwise use the brand of the current retail
			Retail retail = UserSession.getInstance().getCurrentRetail();
			// With no current retail, brandId keeps its previous value, which is 0 on first
			// creation.
			if (retail != null) {
				brandId = retail.getBrandId();
			}
			
		}

		
		bindViews();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_membership, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each return to this screen repeats the request and rebinds, so changes made elsewhere,
		// such as logging in, show up here.
		loadBrandData(true); // always reload brand
	}
}
