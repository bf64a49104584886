package wishserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The server replacement's shake (ShopApi's state): a shake with the coupons it may give and the
 * person's shakes left today, and shaking: the day's free shakes, then coins a shake, until the
 * day's shakes are used up. Each shake draws the shake's coupons in order, each with its
 * probability, until one is won; a coupon that a person has won as often as it allows is passed.
 */
final class ShakeApi {

    private ShakeApi() {
    }

    static void register(final ShopApi shop) {
        final Random random = new Random();
        shop.server.handle("shake/get", (request, envelope) -> {
            Map<String, Object> shake = shake(shop, request);
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("shake", view(shop, shake));
            reply.put("userShakeLimit", limit(shop.person(request, envelope), shake));
            return reply;
        });
        shop.server.handle("shake", (request, envelope) -> {
            ShopApi.Person person = shop.person(request, envelope);
            Map<String, Object> shake = shake(shop, request);
            Map<String, Object> limit = limit(person, shake);
            int shaked = ShopApi.number(limit, "shakedNumber");
            if (ShopApi.number(limit, "shakeLeftNumber") <= 0) {
                throw new WishApiServer.ApiError(4641, "今天的摇一摇机会用完了，明天再来吧");
            }
            int cost = shaked >= ShopApi.number(shake, "freeShakeNumberOneDay") ? ShopApi.number(shake, "bellenixPointsPerShake") : 0;
            shop.addCoins(person, -cost, ShopApi.SOURCE_SHAKE);
            person.shakes.put(key(shake), shaked + 1);
            Map<String, Object> userShake = new LinkedHashMap<String, Object>();
            userShake.put("uid", shop.server.newUid());
            userShake.put("shakeId", shake.get("uid"));
            userShake.put("retailId", ShopApi.longParam(request, "retailId"));
            userShake.put("spentBellenixPoints", cost);
            userShake.put("createdTime", System.currentTimeMillis());
            for (Map<String, Object> prize : ShopApi.maps(shake.get("coupons"))) {
                int won = 0;
                for (Map<String, Object> own : person.coupons) {
                    won += prize.get("uid").equals(own.get("shakeCouponId")) ? 1 : 0;
                }
                if ((prize.get("maxShakedNumberPerUser") == null || won < ShopApi.number(prize, "maxShakedNumberPerUser"))
                        && random.nextDouble() < ((Number) prize.get("probability")).doubleValue()) {
                    Map<String, Object> own = shop.give(person, shop.find("coupons", ShopApi.id(prize.get("couponId"))), ShopApi.GOT_SHAKE);
                    own.put("shakeId", shake.get("uid"));
                    own.put("shakeCouponId", prize.get("uid"));
                    own.put("userShakeId", userShake.get("uid"));
                    userShake.put("shakeCouponId", prize.get("uid"));
                    userShake.put("couponId", own.get("couponId"));
                    userShake.put("userCouponId", own.get("uid"));
                    userShake.put("userCoupon", own);
                    break;
                }
            }
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("userShake", userShake);
            reply.put("userShakeLimit", limit(person, shake));
            return reply;
        });
    }

    /** The shake asked for by its uid, or that of the shop or the mall asked for. */
    private static Map<String, Object> shake(ShopApi shop, WishApiServer.Request request) {
        Long shakeId = ShopApi.longParam(request, "shakeId");
        for (String place : new String[] {"retail", "mall"}) {
            if (shakeId == null && ShopApi.longParam(request, place + "Id") != null) {
                Object id = shop.find(place + "s", ShopApi.longParam(request, place + "Id")).get("shakeId");
                shakeId = id == null ? null : ShopApi.id(id);
            }
        }
        return shop.find("shakes", shakeId);
    }

    private static String key(Map<String, Object> shake) {
        return shake.get("uid") + ":" + LocalDate.now();
    }

    /** The person's shakes today (UserShakeLimit). */
    private static Map<String, Object> limit(ShopApi.Person person, Map<String, Object> shake) {
        int shaked = person.shakes.containsKey(key(shake)) ? person.shakes.get(key(shake)) : 0;
        Map<String, Object> limit = new LinkedHashMap<String, Object>();
        limit.put("shakeId", shake.get("uid"));
        limit.put("userId", person.user.get("uid"));
        limit.put("canNotShake", false);
        limit.put("allShakeNumberOneDay", shake.get("allShakeNumberOneDay"));
        limit.put("freeShakeNumberOneDay", shake.get("freeShakeNumberOneDay"));
        limit.put("bellenixPointsPerShake", shake.get("bellenixPointsPerShake"));
        limit.put("shakedNumber", shaked);
        limit.put("shakeLeftNumber", ShopApi.number(shake, "allShakeNumberOneDay") - shaked);
        return limit;
    }

    /** A shake as the app reads it (Shake): on all day, every day, its coupons filled in. */
    private static Map<String, Object> view(ShopApi shop, Map<String, Object> shake) {
        Map<String, Object> view = new LinkedHashMap<String, Object>(shake);
        view.put("isOnline", true);
        view.put("timeStatus", 2);
        view.put("validFromTime", shop.started - ShopApi.DAY);
        view.put("validToTime", shop.started + 30 * ShopApi.DAY);
        view.put("shakeStartTimeDaily", "00:00:00");
        view.put("shakeEndTimeDaily", "23:59:59");
        view.put("onlyCanShakeHourly", false);
        view.put("alwaysRequestServerShakeHourly", false);
        List<Map<String, Object>> prizes = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> prize : ShopApi.maps(shake.get("coupons"))) {
            Map<String, Object> prizeView = new LinkedHashMap<String, Object>(prize);
            prizeView.put("shakeId", shake.get("uid"));
            prizeView.put("coupon", shop.coupon(shop.find("coupons", ShopApi.id(prize.get("couponId")))));
            prizes.add(prizeView);
        }
        view.put("coupons", prizes);
        return view;
    }
}
