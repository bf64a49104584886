/*
 * Registers shop handlers on a WishApiServer that read seed lists from a JSON file into one map
 * and keep each person's coins, coupons, follows, memberships and orders in memory, keyed by user
 * uuid. Every coupon view gets fixed values: online, time status 2, and valid from a day before
 * this object was made to thirty days after, whatever the seed holds. A created order's final
 * price must match the coupon or member discount to within one cent. Orders give no coin or point
 * reward, and only a cash order is settled, with its coupon used, when it is created.
 */
package wishserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The server replacement's shop calls, those of the other version's screens: a mall's, a brand's
 * and a shop's coupons, buying and using them, the person's coupons; shops, their search and
 * following them; a brand's membership levels and the person's memberships, member points and
 * coins (猫币, the app's points); paying at a shop with a coupon or a member discount; activities
 * and sales; the other version's one-step registration. Questionnaires (QuestionnaireApi) and
 * the shake (ShakeApi) use the same state. It starts from stubs/server/shops.json; everything else
 * comes from what the people did: a bought coupon is theirs, a used one is used, coins and member
 * points move, and a member whose points reach a level gets its rewards.
 */
final class ShopApi {

    static final String SEED_FILE = "stubs/server/shops.json";
    static final long DAY = 24L * 3600 * 1000;
    /** A new person's coins (PointSourceTypeEnum NEW_USER). */
    static final int NEW_USER_COINS = 100;
    static final int SOURCE_NEW_USER = 1, SOURCE_QUESTIONNAIRE = 2, SOURCE_PAY = 3, SOURCE_BUY_COUPON = 4,
            SOURCE_BUY_SALE_COUPON = 5, SOURCE_SHAKE = 7, SOURCE_OTHER = 99;
    /** CouponGetTypeEnum. */
    static final int GOT_BOUGHT = 1, GOT_QUESTIONNAIRE = 2, GOT_SALE = 3, GOT_LEVEL_UP = 4, GOT_SHAKE = 5;
    /** UserCouponStatusEnum. */
    static final int UNUSED = 1, USED = 3;
    /** CouponTypeEnum, OrderStatusEnum, PayMethodEnum. */
    static final int DEDUCTION = 1, DISCOUNT = 2, WAIT_PAY = 15, PAID_IN_CASH = 5, CASH = 9;

    /** One person's side of the shops. */
    static final class Person {
        final Map<String, Object> user;
        /** The coin account, in the shape of com.bellenix.user.domain.UserBellenixMember. */
        final Map<String, Object> wallet = new LinkedHashMap<String, Object>();
        final List<Map<String, Object>> coinHistory = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
        final Set<Long> followed = new LinkedHashSet<Long>();
        /** Memberships by brand uid (UserMember), and their points' history. */
        final Map<Long, Map<String, Object>> members = new LinkedHashMap<Long, Map<String, Object>>();
        final List<Map<String, Object>> pointHistory = new ArrayList<Map<String, Object>>();
        final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
        /** The answered questionnaires by questionnaire uid (UserQuestionnaire). */
        final Map<Long, Map<String, Object>> answered = new LinkedHashMap<Long, Map<String, Object>>();
        /** Shakes by shake uid and day ("3:2026-01-31") to how many were made. */
        final Map<String, Integer> shakes = new HashMap<String, Integer>();

        Person(Map<String, Object> user) {
            this.user = user;
        }

        int coins() {
            return ((Number) wallet.get("bellenixPoints")).intValue();
        }
    }

    final WishApiServer server;
    final long started = System.currentTimeMillis();
    final Map<String, List<Map<String, Object>>> data;
    private final Map<String, Person> people = new HashMap<String, Person>();

    private ShopApi(WishApiServer server) throws IOException {
        this.server = server;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(SEED_FILE)), StandardCharsets.UTF_8)) {
            data = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                    .fromJson(in, new TypeToken<Map<String, Object>>() { }.getType());
        }
        data.remove("_");
    }

    static ShopApi register(final WishApiServer server) {
        final ShopApi shop;
        try {
            shop = new ShopApi(server);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        shop.coupons();
        shop.shops();
        shop.memberships();
        shop.orders();
        shop.account();
        QuestionnaireApi.register(shop);
        ShakeApi.register(shop);
        return shop;
    }

    // ---- coupons

    private void coupons() {
        // A brand's coupons (a shop's are those of its brand), with the person's own in currentUser.
        server.handle("onlineRetailAndUserCoupons", (request, envelope) -> {
            Long brandId = longParam(request, "brandId");
            if (brandId == null && longParam(request, "retailId") != null) {
                brandId = id(find("retails", longParam(request, "retailId")).get("brandId"));
            }
            final Long brand = brandId;
            withCoupons(envelope, request);
            return WishApiServer.pager(views("coupons", c -> brand == null || brand == id(c.get("brandId")), this::coupon), request);
        });
        // A mall's coupons: those of the brands that have a shop there.
        server.handle("mall/coupons", (request, envelope) -> {
            final Set<Long> brands = new LinkedHashSet<Long>();
            long mallId = id(find("malls", longParam(request, "mallId")).get("uid"));
            for (Map<String, Object> retail : data.get("retails")) {
                if (id(retail.get("mallId")) == mallId) {
                    brands.add(id(retail.get("brandId")));
                }
            }
            withCoupons(envelope, request);
            return WishApiServer.pager(views("coupons", c -> brands.contains(id(c.get("brandId"))), this::coupon), request);
        });
        server.handle("couponDetail", (request, envelope) -> coupon(find("coupons", longParam(request, "couponId"))));
        server.handle("user/userCouponDetail", (request, envelope) -> {
            Person person = person(request, envelope);
            Map<String, Object> userCoupon = userCoupon(person, longParam(request, "userCouponId"));
            me(envelope, person).put("coupons", Collections.singletonList(userCoupon));
            return null;
        });
        server.handle("user/buyCoupon", (request, envelope) -> {
            Person person = person(request, envelope);
            Map<String, Object> coupon = find("coupons", longParam(request, "couponId"));
            if (number(coupon, "boughtNumber") >= number(coupon, "totalNumber")) {
                throw new WishApiServer.ApiError(4601, "优惠券已抢完");
            }
            addCoins(person, -number(coupon, "bellenixPointsPrice"), SOURCE_BUY_COUPON);
            coupon.put("boughtNumber", number(coupon, "boughtNumber") + 1);
            Map<String, Object> bought = give(person, coupon, GOT_BOUGHT);
            if (longParam(request, "retailId") != null) {
                bought.put("boughtRetailId", longParam(request, "retailId"));
            }
            return null;
        });
        server.handle("user/buySaleCoupon", (request, envelope) -> {
            Person person = person(request, envelope);
            Map<String, Object> sale = find("sales", longParam(request, "saleCouponId"));
            if (number(sale, "timeStatus") != 2) {
                throw new WishApiServer.ApiError(4602, "秒杀没有在进行中");
            }
            if (number(sale, "boughtNumber") >= number(sale, "totalNumber")) {
                throw new WishApiServer.ApiError(4601, "优惠券已抢完");
            }
            int bought = 0;
            for (Map<String, Object> own : person.coupons) {
                bought += sale.get("uid").equals(own.get("saleCouponId")) ? 1 : 0;
            }
            if (bought >= number(sale, "userBuyLimitNumber")) {
                throw new WishApiServer.ApiError(4603, "每人限抢" + number(sale, "userBuyLimitNumber") + "个");
            }
            addCoins(person, -number(sale, "price"), SOURCE_BUY_SALE_COUPON);
            sale.put("boughtNumber", number(sale, "boughtNumber") + 1);
            give(person, find("coupons", id(sale.get("couponId"))), GOT_SALE).put("saleCouponId", sale.get("uid"));
            return null;
        });
        // A coupon that needs no payment is used at the counter; one that does is used by an order.
        server.handle("user/useUserCoupon", (request, envelope) -> {
            Person person = person(request, envelope);
            Map<String, Object> userCoupon = usable(person, longParam(request, "userCouponId"));
            if (Boolean.TRUE.equals(userCoupon.get("needPay"))) {
                throw new WishApiServer.ApiError(4605, "该优惠券请在买单时使用");
            }
            userCoupon.put("status", USED);
            return null;
        });
    }

    /** A coupon as the app reads it (Coupon), on sale from a day before the server started. */
    Map<String, Object> coupon(Map<String, Object> coupon) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(coupon);
        view.put("brandName", find("brands", id(coupon.get("brandId"))).get("name"));
        view.put("boughtNumber", number(coupon, "boughtNumber"));
        view.put("isOnline", true);
        view.put("timeStatus", 2);
        view.put("validFromTime", started - DAY);
        view.put("validToTime", started + 30 * DAY);
        return view;
    }

    /** A new coupon of the person's, got in the way that getType says (CouponGetTypeEnum). */
    Map<String, Object> give(Person person, Map<String, Object> coupon, int getType) {
        Map<String, Object> own = coupon(coupon);
        own.remove("boughtNumber");
        own.remove("totalNumber");
        own.put("uid", server.newUid());
        own.put("uuid", server.newUuid());
        own.put("couponId", coupon.get("uid"));
        own.put("couponNo", String.format("%08d", server.newUid()));
        own.put("userId", person.user.get("uid"));
        own.put("getType", getType);
        own.put("status", UNUSED);
        own.put("isNotStart", false);
        own.put("isExpired", false);
        own.put("isTimeAvaliable", true);
        own.put("createdTime", System.currentTimeMillis());
        person.coupons.add(0, own);
        int copies = 0;
        for (Map<String, Object> other : person.coupons) {
            copies += other.get("couponId").equals(coupon.get("uid")) ? 1 : 0;
        }
        for (Map<String, Object> other : person.coupons) {
            if (other.get("couponId").equals(coupon.get("uid"))) {
                other.put("couponNumber", copies);
            }
        }
        return own;
    }

    Map<String, Object> userCoupon(Person person, Long uid) {
        for (Map<String, Object> own : person.coupons) {
            if (uid != null && uid == id(own.get("uid"))) {
                return own;
            }
        }
        throw new WishApiServer.ApiError(4604, "没有找到这张优惠券");
    }

    /** The person's coupon, unused and in its time. */
    Map<String, Object> usable(Person person, Long uid) {
        Map<String, Object> own = userCoupon(person, uid);
        if (number(own, "status") == USED) {
            throw new WishApiServer.ApiError(4606, "优惠券已经使用过了");
        }
        if (time(own, "validToTime") < System.currentTimeMillis()) {
            throw new WishApiServer.ApiError(4607, "优惠券已经过期");
        }
        return own;
    }

    private void withCoupons(Map<String, Object> envelope, WishApiServer.Request request) {
        if (request.user != null) {
            person(request, envelope);
        }
    }

    // ---- shops

    private void shops() {
        server.handle("retail", (request, envelope) -> retail(find("retails", longParam(request, "retailId")), request));
        server.handle("user/follow/retail", (request, envelope) -> {
            person(request, envelope).followed.add(id(find("retails", longParam(request, "retailId")).get("uid")));
            return null;
        });
        server.handle("user/unfollow/retail", (request, envelope) -> {
            person(request, envelope).followed.remove(longParam(request, "retailId"));
            return null;
        });
        // The city's shops; a search's (by name, brand or description; in a mall when the area is
        // one), the followed ones, and those of a coupon's or a membership's brand.
        server.handle("retails", (request, envelope) -> {
            final String type = String.valueOf(request.param("type"));
            final Long cityId = longParam(request, "cityId"), mallId = longParam(request, "mallId"),
                    brandId = longParam(request, "brandId");
            final String query = request.param("queryString");
            final Set<Long> followed = request.user == null ? new LinkedHashSet<Long>() : person(request, envelope).followed;
            return WishApiServer.pager(views("retails", r -> (cityId == null || cityId == id(r.get("cityId")))
                    && (!type.endsWith("FOLLOW") || followed.contains(id(r.get("uid"))))
                    && (brandId == null || brandId == id(r.get("brandId")))
                    && (!type.endsWith("SEARCH") || matches(r, query)
                        && ("all".equals(request.param("area")) || mallId == null || mallId == id(r.get("mallId")))),
                    r -> retail(r, request)), request);
        });
        server.handle("activities", (request, envelope) -> {
            final Long brandId = longParam(request, "brandId"), retailId = longParam(request, "retailId");
            return WishApiServer.pager(views("activities", a -> (brandId == null || brandId == id(a.get("brandId")))
                    && (retailId == null || retailId == id(a.get("retailId"))), a -> {
                        Map<String, Object> view = new LinkedHashMap<String, Object>(a);
                        view.put("brandName", find("brands", id(a.get("brandId"))).get("name"));
                        view.put("retailName", find("retails", id(a.get("retailId"))).get("name"));
                        view.put("timeStatus", 2);
                        view.put("url", server.baseUrl() + "pages/shop.html?title=" + WishApiServer.encode(a.get("name"))
                                + "&text=" + WishApiServer.encode(a.get("description")));
                        return view;
                    }), request);
        });
        // The sales (SaleCoupon) of a time status: 1 coming, 2 on, 3 over.
        server.handle("sale/coupons", (request, envelope) -> {
            final int timeStatus = request.intParam("timeStatus", 2);
            return WishApiServer.pager(views("sales", s -> number(s, "timeStatus") == timeStatus, s -> {
                Map<String, Object> view = new LinkedHashMap<String, Object>(s);
                Map<String, Object> coupon = coupon(find("coupons", id(s.get("couponId"))));
                view.put("saleId", s.get("uid"));
                view.put("coupon", coupon);
                view.put("brandId", coupon.get("brandId"));
                view.put("brandName", coupon.get("brandName"));
                view.put("boughtNumber", number(s, "boughtNumber"));
                return view;
            }), request);
        });
    }

    private static boolean matches(Map<String, Object> retail, String query) {
        return query == null || String.valueOf(retail.get("name")).contains(query)
                || String.valueOf(retail.get("description")).contains(query);
    }

    /** A shop as the app reads it (Retail): its brand, mall and whether the asking person follows it. */
    Map<String, Object> retail(Map<String, Object> retail, WishApiServer.Request request) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(retail);
        Map<String, Object> brand = brand(find("brands", id(retail.get("brandId"))));
        view.put("brand", brand);
        view.put("brandName", brand.get("name"));
        view.put("member", brand.get("member"));
        view.put("mallName", find("malls", id(retail.get("mallId"))).get("name"));
        int followers = 0;
        for (Person person : people.values()) {
            followers += person.followed.contains(id(retail.get("uid"))) ? 1 : 0;
        }
        view.put("followerUserNumber", followers);
        Person asking = request.user == null ? null : people.get(request.user.get("uuid"));
        view.put("isFollower", asking != null && asking.followed.contains(id(retail.get("uid"))));
        return view;
    }

    // ---- memberships and points

    private void memberships() {
        server.handle("onlineBrandAndUserMember", (request, envelope) -> {
            Map<String, Object> brand = brand(find("brands", longParam(request, "brandId")));
            if (request.user != null) {
                Person person = person(request, envelope);
                me(envelope, person).put("members", new ArrayList<Object>(person.members.values()));
            }
            return brand;
        });
        server.handle("user/point/history", (request, envelope) -> {
            final Long brandId = longParam(request, "brandId");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> entry : person(request, envelope).pointHistory) {
                if (brandId == null || brandId == 0 || brandId == id(entry.get("brandId"))) {
                    rows.add(entry);
                }
            }
            return WishApiServer.pager(rows, request);
        });
        server.handle("user/imallpoint/history", (request, envelope) ->
                WishApiServer.pager(person(request, envelope).coinHistory, request));
    }

    /** A brand as the app reads it (Brand), with its membership and levels, their reward coupons filled in. */
    Map<String, Object> brand(Map<String, Object> brand) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(brand);
        @SuppressWarnings("unchecked")
        Map<String, Object> member = new LinkedHashMap<String, Object>((Map<String, Object>) brand.get("member"));
        List<Map<String, Object>> levels = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> level : maps(member.get("levels"))) {
            Map<String, Object> levelView = new LinkedHashMap<String, Object>(level);
            levelView.put("brandId", brand.get("uid"));
            levelView.put("memberId", member.get("uid"));
            levelView.put("rewards", rewards(level.get("rewards")));
            levels.add(levelView);
        }
        member.put("brandId", brand.get("uid"));
        member.put("levels", levels);
        view.put("member", member);
        return view;
    }

    /** Coupon rewards (…CouponReward) with their coupons. */
    List<Map<String, Object>> rewards(Object rewards) {
        List<Map<String, Object>> views = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> reward : maps(rewards)) {
            Map<String, Object> view = new LinkedHashMap<String, Object>(reward);
            view.put("coupon", coupon(find("coupons", id(reward.get("couponId")))));
            views.add(view);
        }
        return views;
    }

    /**
     * Adds member points at a brand, the membership made with the first ones. Reaching a level
     * gives its coins and coupons, and the reply tells of it (currentUser.levelUp).
     */
    void addMemberPoints(Person person, Map<String, Object> brand, int added, int sourceType,
                         Object retailId, Map<String, Object> envelope) {
        long brandId = id(brand.get("uid"));
        @SuppressWarnings("unchecked")
        Map<String, Object> member = (Map<String, Object>) brand.get("member");
        Map<String, Object> own = person.members.get(brandId);
        if (own == null) {
            own = new LinkedHashMap<String, Object>();
            own.put("uid", server.newUid());
            own.put("brandId", brandId);
            own.put("brandName", brand.get("name"));
            own.put("memberId", member.get("uid"));
            own.put("name", member.get("name"));
            own.put("memberNo", String.format("%010d", server.newUid()));
            own.put("userId", person.user.get("uid"));
            own.put("points", 0);
            own.put("pointRate", member.get("pointRate"));
            own.put("bellenixPointRate", member.get("bellenixPointRate"));
            setLevel(own, maps(member.get("levels")).get(0));
            person.members.put(brandId, own);
        }
        int points = number(own, "points") + added;
        own.put("points", points);
        own.put("addedPoints", added);
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("uid", server.newUid());
        entry.put("brandId", brandId);
        entry.put("memberId", member.get("uid"));
        entry.put("retailId", retailId);
        entry.put("addedPoints", added);
        entry.put("points", points);
        entry.put("sourceType", sourceType);
        entry.put("createdTime", System.currentTimeMillis());
        person.pointHistory.add(0, entry);
        Map<String, Object> reached = null;
        for (Map<String, Object> level : maps(member.get("levels"))) {
            if (number(level, "points") <= points && number(level, "level") > number(own, "memberLevel")) {
                reached = level;
            }
        }
        if (reached == null) {
            return;
        }
        Map<String, Object> levelUp = new LinkedHashMap<String, Object>();
        levelUp.put("brandId", brandId);
        levelUp.put("brandName", brand.get("name"));
        levelUp.put("memberName", member.get("name"));
        levelUp.put("fromMemberLevel", own.get("memberLevel"));
        levelUp.put("toMemberLevel", reached.get("level"));
        levelUp.put("toMemberLevelName", reached.get("name"));
        levelUp.put("rewards", rewards(reached.get("rewards")));
        setLevel(own, reached);
        addCoins(person, number(reached, "bellenixPointsReward"), SOURCE_OTHER);
        for (Map<String, Object> reward : maps(reached.get("rewards"))) {
            give(person, find("coupons", id(reward.get("couponId"))), GOT_LEVEL_UP);
        }
        me(envelope, person).put("levelUp", levelUp);
    }

    private static void setLevel(Map<String, Object> own, Map<String, Object> level) {
        own.put("memberLevel", level.get("level"));
        own.put("memberLevelId", level.get("uid"));
        own.put("memberLevelName", level.get("name"));
        own.put("memberLevelDiscount", level.get("discount"));
        own.put("memberLevelPoints", level.get("points"));
    }

    /** Adds (or, below zero, takes) coins, refused when the person has too few. */
    void addCoins(Person person, int added, int sourceType) {
        if (added == 0) {
            return;
        }
        if (person.coins() + added < 0) {
            throw new WishApiServer.ApiError(4611, "猫币不够哦，您现有" + person.coins() + "猫币");
        }
        person.wallet.put("bellenixPoints", person.coins() + added);
        String sum = added > 0 ? "todayIncome" : "todayExpense";
        person.wallet.put(sum, number(person.wallet, sum) + Math.abs(added));
        Map<String, Object> entry = new LinkedHashMap<String, Object>();
        entry.put("uid", server.newUid());
        entry.put("addedBellenixPoints", added);
        entry.put("bellenixPoints", person.coins());
        entry.put("sourceType", sourceType);
        entry.put("createdTime", System.currentTimeMillis());
        person.coinHistory.add(0, entry);
    }

    // ---- orders

    private void orders() {
        // What paying at a shop may use: the person's unused coupons of its brand, their membership there.
        server.handle("user/retail/couponsAndMember", (request, envelope) -> {
            Person person = person(request, envelope);
            long brandId = id(find("retails", longParam(request, "retailId")).get("brandId"));
            List<Map<String, Object>> usable = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> own : person.coupons) {
                if (id(own.get("brandId")) == brandId && number(own, "status") == UNUSED
                        && time(own, "validToTime") >= System.currentTimeMillis()) {
                    usable.add(own);
                }
            }
            List<Object> members = new ArrayList<Object>();
            if (person.members.containsKey(brandId)) {
                members.add(person.members.get(brandId));
            }
            me(envelope, person).put("coupons", usable);
            me(envelope, person).put("members", members);
            return new ArrayList<Object>();
        });
        // An order of what the person pays at a shop, its final price checked against the coupon
        // or the member discount. Paid in cash, it is settled at the counter: the coupon is used now.
        server.handle("user/createOrder/2", (request, envelope) -> {
            Person person = person(request, envelope);
            Map<String, Object> retail = find("retails", longParam(request, "retailId"));
            long brandId = id(retail.get("brandId"));
            float original = Float.parseFloat(request.required("originalPrice"));
            float paid = Float.parseFloat(request.required("finalPrice"));
            Map<String, Object> order = new LinkedHashMap<String, Object>();
            float expected = original;
            Map<String, Object> coupon = null;
            if ("true".equals(request.param("useUserMemberDiscount"))) {
                Map<String, Object> member = person.members.get(brandId);
                if (member == null || member.get("memberLevelDiscount") == null) {
                    throw new WishApiServer.ApiError(4621, "您还不是这家店的会员");
                }
                float discount = ((Number) member.get("memberLevelDiscount")).floatValue();
                expected = original * discount;
                order.put("usedMemberLevelDiscount", discount);
                order.put("usedUserMemberId", member.get("uid"));
            } else if (longParam(request, "userCouponId") != null) {
                coupon = usable(person, longParam(request, "userCouponId"));
                if (id(coupon.get("brandId")) != brandId) {
                    throw new WishApiServer.ApiError(4622, "这张优惠券不能在这家店使用");
                }
                if (coupon.get("payAmountLimit") != null && original < ((Number) coupon.get("payAmountLimit")).floatValue()) {
                    throw new WishApiServer.ApiError(4623, "支付金额不够使用这张优惠券");
                }
                expected = price(original, coupon);
                order.put("usedUserCouponId", coupon.get("uid"));
                order.put("usedUserCoupon", coupon);
                order.put("usedCouponId", coupon.get("couponId"));
                order.put("usedCouponName", coupon.get("name"));
                order.put("usedCouponDeductionMoney", coupon.get("deductionMoney"));
                order.put("usedCouponDiscount", coupon.get("discount"));
            }
            if (Math.abs(Math.round(expected * 100) - Math.round(paid * 100)) > 1) {
                throw new WishApiServer.ApiError(4624, "支付金额不对，应付" + String.format("%.2f", expected) + "元");
            }
            boolean cash = request.intParam("payMethod", 1) == CASH;
            order.put("uid", server.newUid());
            order.put("uuid", server.newUuid());
            order.put("orderNo", String.format("%012d", server.newUid()));
            order.put("userId", person.user.get("uid"));
            order.put("status", cash ? PAID_IN_CASH : WAIT_PAY);
            order.put("payMethod", request.intParam("payMethod", 1));
            order.put("originalPrice", original);
            order.put("finalPrice", paid);
            order.put("useUserMemberDiscount", order.containsKey("usedMemberLevelDiscount"));
            order.put("retailId", retail.get("uid"));
            order.put("retailName", retail.get("name"));
            order.put("brandId", brandId);
            order.put("mallId", retail.get("mallId"));
            order.put("mallName", find("malls", id(retail.get("mallId"))).get("name"));
            order.put("cityId", retail.get("cityId"));
            order.put("subject", request.param("subject"));
            order.put("body", request.param("body"));
            // Rewards come with a verified online payment, none with cash.
            order.put("bellenixPointsReward", 0);
            order.put("pointsReward", 0);
            order.put("createdTime", System.currentTimeMillis());
            if (cash) {
                order.put("paidTime", System.currentTimeMillis());
                if (coupon != null) {
                    coupon.put("status", USED);
                    coupon.put("orderId", order.get("uid"));
                }
            }
            person.orders.add(0, order);
            return order;
        });
        // An order as it stands: paid once the payment service says so, which only online payment does.
        server.handle("user/verifyOrder", (request, envelope) -> {
            Long orderId = longParam(request, "orderId");
            for (Map<String, Object> order : person(request, envelope).orders) {
                if (orderId != null && orderId == id(order.get("uid"))) {
                    return order;
                }
            }
            throw new WishApiServer.ApiError(4625, "没有找到这个订单");
        });
        server.handle("user/orders", (request, envelope) -> {
            final Long brandId = longParam(request, "brandId");
            final Integer status = longParam(request, "status") == null ? null : request.intParam("status", 0);
            final Integer payMethod = longParam(request, "payMethod") == null ? null : request.intParam("payMethod", 0);
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> order : person(request, envelope).orders) {
                if ((brandId == null || brandId == id(order.get("brandId")))
                        && (status == null || status == number(order, "status"))
                        && (payMethod == null || payMethod == number(order, "payMethod"))) {
                    rows.add(order);
                }
            }
            return WishApiServer.pager(rows, request);
        });
    }

    /** What is left to pay of original with a coupon: less its deduction, or at its discount. */
    static float price(float original, Map<String, Object> coupon) {
        if (number(coupon, "couponType") == DEDUCTION && coupon.get("deductionMoney") != null) {
            return original - ((Number) coupon.get("deductionMoney")).floatValue();
        }
        if (number(coupon, "couponType") == DISCOUNT && coupon.get("discount") != null) {
            return original * ((Number) coupon.get("discount")).floatValue();
        }
        return original;
    }

    // ---- the other version's account calls

    private void account() {
        // Checks the code sent to a cellphone; registration later takes the same code.
        server.handle("verifyCellphone", (request, envelope) -> {
            String code = request.required("code");
            if (!code.equals(server.sentCode(request.required("cellphone")))) {
                throw new WishApiServer.ApiError(4105, "验证码错误");
            }
            return null;
        });
        server.handle("register", (request, envelope) -> {
            Map<String, Object> user = AccountApi.createUser(server, request, request.required("cellphone"),
                    request.required("code"), request.required("password"));
            user.put("sex", request.intParam("sex", 0));
            server.issueToken(user, envelope);
            return null;
        });
        // The push service's account: the user's uid (PushNotification.uid).
        server.handle("updateXMPPUser", (request, envelope) -> {
            Map<String, Object> push = new LinkedHashMap<String, Object>();
            push.put("uid", String.valueOf(request.requireUser().get("uid")));
            return push;
        });
    }

    // ---- shared

    /**
     * The asking person, their coin account opened with a new person's coins; the reply's
     * currentUser carries their coupons and what is left to do.
     */
    Person person(WishApiServer.Request request, Map<String, Object> envelope) {
        Map<String, Object> user = request.requireUser();
        Person person = people.get(user.get("uuid"));
        if (person == null) {
            person = new Person(user);
            person.wallet.put("uid", user.get("uid"));
            person.wallet.put("bellenixPoints", 0);
            person.wallet.put("todayIncome", 0);
            person.wallet.put("todayExpense", 0);
            people.put((String) user.get("uuid"), person);
            addCoins(person, NEW_USER_COINS, SOURCE_NEW_USER);
        }
        person.wallet.put("followRetailNumber", person.followed.size());
        me(envelope, person).put("coupons", person.coupons);
        // What is left to do (UserLimit): the questionnaires that the person has not answered.
        Map<String, Object> limit = new LinkedHashMap<String, Object>();
        limit.put("questionnaireLeftNumber", data.get("questionnaires").size() - person.answered.size());
        me(envelope, person).put("limit", limit);
        return person;
    }

    /** The reply's currentUser, with the person's coin account (bellenixMember). */
    @SuppressWarnings("unchecked")
    static Map<String, Object> me(Map<String, Object> envelope, Person person) {
        Map<String, Object> me = (Map<String, Object>) envelope.get("currentUser");
        if (me == null) {
            me = new LinkedHashMap<String, Object>();
            envelope.put("currentUser", me);
        }
        me.put("bellenixMember", person.wallet);
        return me;
    }

    Map<String, Object> find(String kind, Long uid) {
        for (Map<String, Object> item : data.get(kind)) {
            if (uid != null && uid == id(item.get("uid"))) {
                return item;
            }
        }
        throw new WishApiServer.ApiError(4600, "没有找到" + uid);
    }

    interface View {
        Map<String, Object> of(Map<String, Object> item);
    }

    List<Map<String, Object>> views(String kind, Predicate<Map<String, Object>> filter, View view) {
        List<Map<String, Object>> views = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : data.get(kind)) {
            if (filter.test(item)) {
                views.add(view.of(item));
            }
        }
        return views;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object list) {
        return list == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) list;
    }

    static long id(Object value) {
        return ((Number) value).longValue();
    }

    static int number(Map<String, Object> item, String key) {
        return item.get(key) == null ? 0 : ((Number) item.get(key)).intValue();
    }

    static long time(Map<String, Object> item, String key) {
        return ((Number) item.get(key)).longValue();
    }

    /** A number parameter, null when absent, empty or 0 (the app sends 0 for "none"). */
    static Long longParam(WishApiServer.Request request, String name) {
        String value = request.param(name);
        if (value == null || value.isEmpty() || value.equals("null")) {
            return null;
        }
        long number = (long) Double.parseDouble(value);
        return number == 0 ? null : number;
    }
}
