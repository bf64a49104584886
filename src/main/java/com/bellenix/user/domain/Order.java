/*
 * Models one payment order: who paid, which retail outlet, mall, city and brand it belongs to, the
 * prices before and after discounts, the coupon and membership discounts applied, the payment
 * gateway details, and the rewards granted afterwards. Most members are plain getters and setters.
 * A few methods derive values from stored fields. initSubject and initBody build the payment title
 * and description from retailName and the prices, initCouponsRewardString builds the reward text
 * from a list passed in, and getUsedMemberLevelDiscountStr renders the membership discount. The
 * init methods read fields at call time, so they must run after those fields are set and again if
 * the fields change.
 */
package com.bellenix.user.domain;

import com.bellenix.common.domain.BasicDomain;
import com.bellenix.retail.domain.OrderCouponReward;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class Order extends BasicDomain {
	private static final long serialVersionUID = 7601136006787925168L;
	
	private Long userId;//用户Id
	/**
	 * Held alongside userId; nothing here keeps the object and the id in sync.
	 */
	private User user;//用户
	private Long confirmUserId;//认证用户Id
	private String orderNo;//订单号
	private Float originalPrice;//原始价格
	private Float finalPrice;//最终支付价格
	/**
	 * hasSameRight treats null or exactly 0 here as no discount, meaning a factor of 1.
	 */
	private Float usedCouponDiscount;//使用的优惠券的折扣
	/**
	 * hasSameRight treats null here the same as a deduction of 0.
	 */
	private Float usedCouponDeductionMoney;//使用的优惠券的减免金额
	/**
	 * Stored as a fraction; getUsedMemberLevelDiscountStr turns it into display text.
	 */
	private Float usedMemberLevelDiscount;//使用的会员卡的折扣
	
	private Long retailId;//零售人员的id
	private String retailName;//零售人员的名称
	private String usedCouponName; //优惠券名称
	private Long usedCouponId;//使用的优惠券的Id
	private Long usedMemberId;//使用的会员卡的Id
	private String subject;//支付订单标题(零售人员名称+支付价格)
	private String body;//订单详情述说(零售人员名称+商品总价格+实际支付价格)
	private Long mallId;//零售所属的mall店
	private String mallName;//所属Mall店名称
	private Long cityId;//零售所属的城市
	private Integer bellenixPointsReward;//订单交易成功后返伊商币数
	private Integer pointsReward;//订单交易成功后返积分数
	/**
	 * Starts empty and has no setter, so the getter does not return null unless the list is
	 * replaced elsewhere; callers fill it through the list the getter returns, and
	 * initCouponsRewardString does not read it.
	 */
	private List<OrderCouponReward> couponsReward = new ArrayList<OrderCouponReward>();//订单完成后获得的优惠券
	private String couponsRewardString;//获得的优惠券的文字描述(品牌名-优惠券名，以" + "连接)
	private Timestamp paidTime;//用户支付的时间
	private Boolean useUserMemberDiscount;//是否使用会员打折优惠
	private String buyer;//消费者
	private String cellphone;//消费者的电话
	private String partner;//支付宝分配的合作身份，对应支付宝的pid字段
	private String seller;//对应支付宝的pid字段
	private String sellerEmail;//对应支付宝的seller_email字段
	private Integer payMethod;//支付方式
	private String payMethodPaymentType;//支付类型
	private String payMethodTradeNo;//支付交易号
	private String payMethodTradeStatus;//1:支付宝交易状态;2:wx_paySuccess:微信交易状态
	private Long usedUserMemberId;//使用的会员卡记录Id
	private Long usedUserCouponId;//使用的用户优惠券记录Id
	
	/**
	 * hasSameRight compares against the coupon passed to it, not against this field.
	 */
	private UserCoupon usedUserCoupon;
	private Long usedMemberLevelId;
    private String brandLogoImageUrl;//返回品牌logo图片  url
    private Long brandId;//零售品牌id
    private Long brandLogoImageId;//返回品牌logo图片 id  
	private Integer status;

	public String getBody() {
		return body;
	}

	public Long getBrandId() {
		return brandId;
	}

	public Long getBrandLogoImageId() {
		return brandLogoImageId;
	}

	public String getBrandLogoImageUrl() {
		return brandLogoImageUrl;
	}

	public String getBuyer() {
		return buyer;
	}

	public String getCellphone() {
		return cellphone;
	}

	public Long getCityId() {
		return cityId;
	}

	public Long getConfirmUserId() {
		return confirmUserId;
	}

	/**
	 * Returns the field itself rather than a copy, so adding to the result changes this order's
	 * rewards.
	 */
	public List<OrderCouponReward> getCouponsReward() {
		return couponsReward;
	}

	public String getCouponsRewardString() {
		return couponsRewardString;
	}

	public Float getFinalPrice() {
		return finalPrice;
	}

	public Integer getBellenixPointsReward() {
		return bellenixPointsReward;
	}

	public Long getMallId() {
		return mallId;
	}

	public String getMallName() {
		return mallName;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public Float getOriginalPrice() {
		return originalPrice;
	}

	public Timestamp getPaidTime() {
		return paidTime;
	}

	public String getPartner() {
		return partner;
	}

	public Integer getPayMethod() {
		return payMethod;
	}

	public String getPayMethodPaymentType() {
		return payMethodPaymentType;
	}

	public String getPayMethodTradeNo() {
		return payMethodTradeNo;
	}

	public String getPayMethodTradeStatus() {
		return payMethodTradeStatus;
	}

	public Integer getPointsReward() {
		return pointsReward;
	}

	public Long getRetailId() {
		return retailId;
	}

	public String getRetailName() {
		return retailName;
	}

	public String getSeller() {
		return seller;
	}

	public String getSellerEmail() {
		return sellerEmail;
	}

	public Integer getStatus() {
		return status;
	}

	public String getSubject() {
		return subject;
	}

	public Boolean getUseUserMemberDiscount() {
		return useUserMemberDiscount;
	}

	public Float getUsedCouponDeductionMoney() {
		return usedCouponDeductionMoney;
	}

	public Float getUsedCouponDiscount() {
		return usedCouponDiscount;
	}

	public Long getUsedCouponId() {
		return usedCouponId;
	}

	public String getUsedCouponName() {
		return usedCouponName;
	}

	public Long getUsedMemberId() {
		return usedMemberId;
	}

	public Float getUsedMemberLevelDiscount() {
		return usedMemberLevelDiscount;
	}
	
	public String getUsedMemberLevelDiscountStr() {
		// Null, zero or negative values, and anything from 1 upward (including exactly 1), all
		// yield the fixed no-discount text.
		if(getUsedMemberLevelDiscount() == null || getUsedMemberLevelDiscount() <= 0 || getUsedMemberLevelDiscount() >= 1) {
			return "无折扣";
		}
		// Multiplying by 10 moves the fraction onto the tenths scale used with the 折 suffix; 0.8
		// becomes "8.0折", because Float's text form keeps the trailing .0.
		return String.valueOf(getUsedMemberLevelDiscount()*10f) + "折";
	}

	public Long getUsedMemberLevelId() {
		return usedMemberLevelId;
	}

	public UserCoupon getUsedUserCoupon() {
		return usedUserCoupon;
	}

	public Long getUsedUserCouponId() {
		return usedUserCouponId;
	}

	public Long getUsedUserMemberId() {
		return usedUserMemberId;
	}

	public User getUser() {
		return user;
	}

	public Long getUserId() {
		return userId;
	}

	/**
	 * 判断是否与优惠券拥有相同的权益
	 * @param userCoupon
	 * @return
	 */
	public boolean hasSameRight(UserCoupon userCoupon) {
		// Start from the no-coupon baseline of factor 1 and nothing deducted, so null fields
		// compare as if no coupon were applied.
		float discount = 1;
		float deductionMoney = 0;
		// Float.equals is used so that a stored 0 counts the same as null instead of acting as a
		// 100% discount.
		if(getUsedCouponDiscount() != null && !Float.valueOf(0).equals(getUsedCouponDiscount())) {
			discount = getUsedCouponDiscount();
		}
		if(getUsedCouponDeductionMoney() != null) {
			deductionMoney = getUsedCouponDeductionMoney();
		}
		
		boolean result;
		//如果没有使用优惠券
		if(userCoupon == null) {
			// With no coupon, the order matches only if it recorded no effective discount and no
			// deduction; discount 0 with deduction null passes, while deduction 5 fails.
			if(discount == 1 && deductionMoney == 0) {
				result = true;
			} else {
				result = false;
			}
		} else {
			// Same defaults as the order side, so both sides are normalized before they are
			// compared.
			float couponDiscount = 1;
			float couponDeductionMoney = 0;
			// A coupon with discount null and deduction 5 normalizes to (1, 5) and therefore
			// matches an order holding discount 0 and deduction 5.
			if(userCoupon.getDiscount() != null && !Float.valueOf(0).equals(userCoupon.getDiscount())) {
				couponDiscount = userCoupon.getDiscount();
			}
			if(userCoupon.getDeductionMoney() != null) {
				couponDeductionMoney = userCoupon.getDeductionMoney();
			}
			
			// Exact float equality is used, so both normalized values must be identical; 0.8
			// against 0.80001 does not match.
			if(couponDiscount == discount && couponDeductionMoney == deductionMoney) {
				result =  true;
			} else {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 初始化交易内容
	 */
	public void initBody() {
		// Null fields print as "null"; retailName "A", originalPrice 100 and finalPrice 80 give
		// "A消费100.0元，实际支付80.0元".
		this.body = retailName + "消费" + originalPrice + "元，实际支付" + finalPrice + "元";
	}
	
	/**
	 * 初始化优惠转换
	 */
	public void initCouponsRewardString(List<OrderCouponReward> list) {
		StringBuilder sb = new StringBuilder();
		// A null or empty list leaves the builder empty, which leads to a null string below rather
		// than an empty one.
		if(list != null && list.size() > 0) {
			for(OrderCouponReward ocr :list) {
				// The separator goes only between entries, so brand X coupon A followed by brand Y
				// coupon B gives "X-A + Y-B".
				if(sb.length() > 0) {
					sb.append(" + ");
				}
				// Each reward must carry a coupon; a null getCoupon() throws NullPointerException,
				// and a null brand or name prints as "null".
				sb.append(ocr.getCoupon().getBrandName()).append("-").append(ocr.getCoupon().getName());
			}
		}
		// Stores null instead of an empty string when nothing was appended, so callers can test
		// the field for null.
		this.couponsRewardString = sb.length() > 0 ? sb.toString() : null;
	}
	
	/**
	 * 初始化订单名称
	 */
	public void initSubject() {
		// retailName "A" and finalPrice 80 give "A支付80.0元"; a null price or name prints as "null".
		this.subject = retailName + "支付" + finalPrice + "元";
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}

	public void setBrandLogoImageId(Long brandLogoImageId) {
		this.brandLogoImageId = brandLogoImageId;
	}

	public void setBrandLogoImageUrl(String brandLogoImageUrl) {
		this.brandLogoImageUrl = brandLogoImageUrl;
	}

	public void setBuyer(String buyer) {
		this.buyer = buyer;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public void setConfirmUserId(Long confirmUserId) {
		this.confirmUserId = confirmUserId;
	}

	public void setCouponsRewardString(String couponsRewardString) {
		this.couponsRewardString = couponsRewardString;
	}

	public void setFinalPrice(Float finalPrice) {
		this.finalPrice = finalPrice;
	}

	public void setBellenixPointsReward(Integer bellenixPointsReward) {
		this.bellenixPointsReward = bellenixPointsReward;
	}

	public void setMallId(Long mallId) {
		this.mallId = mallId;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setOriginalPrice(Float originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setPaidTime(Timestamp paidTime) {
		this.paidTime = paidTime;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public void setPayMethod(Integer payMethod) {
		this.payMethod = payMethod;
	}

	public void setPayMethodPaymentType(String payMethodPaymentType) {
		this.payMethodPaymentType = payMethodPaymentType;
	}

	public void setPayMethodTradeNo(String payMethodTradeNo) {
		this.payMethodTradeNo = payMethodTradeNo;
	}

	public void setPayMethodTradeStatus(String payMethodTradeStatus) {
		this.payMethodTradeStatus = payMethodTradeStatus;
	}

	public void setPointsReward(Integer pointsReward) {
		this.pointsReward = pointsReward;
	}

	public void setRetailId(Long retailId) {
		this.retailId = retailId;
	}

	public void setRetailName(String retailName) {
		this.retailName = retailName;
	}

	public void setSeller(String seller) {
		this.seller = seller;
	}

	public void setSellerEmail(String sellerEmail) {
		this.sellerEmail = sellerEmail;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setUseUserMemberDiscount(Boolean useUserMemberDiscount) {
		this.useUserMemberDiscount = useUserMemberDiscount;
	}

	public void setUsedCouponDeductionMoney(Float usedCouponDeductionMoney) {
		this.usedCouponDeductionMoney = usedCouponDeductionMoney;
	}

	public void setUsedCouponDiscount(Float usedCouponDiscount) {
		this.usedCouponDiscount = usedCouponDiscount;
	}

	public void setUsedCouponId(Long usedCouponId) {
		this.usedCouponId = usedCouponId;
	}

	public void setUsedCouponName(String usedCouponName) {
		this.usedCouponName = usedCouponName;
	}

	public void setUsedMemberId(Long usedMemberId) {
		this.usedMemberId = usedMemberId;
	}

	public void setUsedMemberLevelDiscount(Float usedMemberLevelDiscount) {
		this.usedMemberLevelDiscount = usedMemberLevelDiscount;
	}

	public void setUsedMemberLevelId(Long usedMemberLevelId) {
		this.usedMemberLevelId = usedMemberLevelId;
	}

	public void setUsedUserCoupon(UserCoupon usedUserCoupon) {
		this.usedUserCoupon = usedUserCoupon;
	}

	public void setUsedUserCouponId(Long usedUserCouponId) {
		this.usedUserCouponId = usedUserCouponId;
	}

	public void setUsedUserMemberId(Long usedUserMemberId) {
		this.usedUserMemberId = usedUserMemberId;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
