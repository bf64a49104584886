package wishserver;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's questionnaires (ShopApi's state): the list (of a shop, a search, the
 * answered or not), one questionnaire with the person's answers, answering it once with every
 * question answered, which gives its coins, member points and coupons, and the review of the shop
 * that follows. Each option's result is the share of the answers that chose it.
 */
final class QuestionnaireApi {

    private QuestionnaireApi() {
    }

    static void register(final ShopApi shop) {
        // Every answer given (UserQuestionnaire), by questionnaire uid.
        final Map<Long, List<Map<String, Object>>> answers = new LinkedHashMap<Long, List<Map<String, Object>>>();
        shop.server.handle("questionnaires", (request, envelope) -> {
            final String type = String.valueOf(request.param("type"));
            final Long retailId = ShopApi.longParam(request, "retailId"), mallId = ShopApi.longParam(request, "mallId");
            final String query = request.param("queryString");
            final ShopApi.Person person = request.user == null ? null : shop.person(request, envelope);
            return WishApiServer.pager(shop.views("questionnaires", q -> {
                Map<String, Object> retail = shop.find("retails", ShopApi.id(q.get("retailId")));
                boolean done = person != null && person.answered.containsKey(ShopApi.id(q.get("uid")));
                return (retailId == null || retailId == ShopApi.id(q.get("retailId")))
                        && (!type.endsWith("UNDONE") || !done) && (!type.endsWith("_DONE") || done)
                        && (!type.endsWith("SEARCH") || (query == null || String.valueOf(q.get("name")).contains(query)
                            || String.valueOf(retail.get("name")).contains(query))
                            && (mallId == null || mallId == ShopApi.id(retail.get("mallId"))));
            }, q -> view(shop, q, person, answers)), request);
        });
        shop.server.handle("questionnaire/2", (request, envelope) -> {
            ShopApi.Person person = request.user == null ? null : shop.person(request, envelope);
            Map<String, Object> questionnaire = shop.find("questionnaires", ShopApi.longParam(request, "questionnaireId"));
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("questionnaire", view(shop, questionnaire, person, answers));
            reply.put("userQuestionnaire", person == null ? null : person.answered.get(ShopApi.id(questionnaire.get("uid"))));
            return reply;
        });
        shop.server.handle("user/submitUserQuestionnaire/2", (request, envelope) -> {
            ShopApi.Person person = shop.person(request, envelope);
            Map<String, Object> questionnaire = shop.find("questionnaires", ShopApi.longParam(request, "questionnaireId"));
            long uid = ShopApi.id(questionnaire.get("uid"));
            if (person.answered.containsKey(uid)) {
                throw new WishApiServer.ApiError(4631, "您已经做过这份问卷了");
            }
            Map<String, Object> answered;
            try {
                answered = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(
                        URLDecoder.decode(request.required("userQuestionnaireJson"), "UTF-8"),
                        new TypeToken<Map<String, Object>>() { }.getType());
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
            for (Map<String, Object> question : ShopApi.maps(questionnaire.get("questions"))) {
                if (answerOf(answered, question) == null) {
                    throw new WishApiServer.ApiError(4632, "还有问题没有回答：" + question.get("title"));
                }
            }
            Map<String, Object> retail = shop.find("retails", ShopApi.id(questionnaire.get("retailId")));
            answered.put("uid", shop.server.newUid());
            answered.put("userId", person.user.get("uid"));
            answered.put("questionnaireId", uid);
            answered.put("retailId", retail.get("uid"));
            answered.put("brandId", retail.get("brandId"));
            answered.put("getReward", true);
            answered.put("createdTime", System.currentTimeMillis());
            for (Map<String, Object> answer : ShopApi.maps(answered.get("answers"))) {
                answer.put("userQuestionnaireId", answered.get("uid"));
            }
            person.answered.put(uid, answered);
            shop.person(request, envelope); // currentUser.limit: one questionnaire fewer left
            answers.computeIfAbsent(uid, k -> new ArrayList<Map<String, Object>>()).add(answered);
            shop.addCoins(person, ShopApi.number(questionnaire, "bellenixPointsReward"), ShopApi.SOURCE_QUESTIONNAIRE);
            shop.addMemberPoints(person, shop.find("brands", ShopApi.id(retail.get("brandId"))),
                    ShopApi.number(questionnaire, "memberPointsReward"), ShopApi.SOURCE_QUESTIONNAIRE, retail.get("uid"), envelope);
            List<Map<String, Object>> coupons = shop.rewards(questionnaire.get("rewards"));
            for (Map<String, Object> reward : coupons) {
                shop.give(person, shop.find("coupons", ShopApi.id(reward.get("couponId"))), ShopApi.GOT_QUESTIONNAIRE)
                        .put("userQuestionnaireId", answered.get("uid"));
            }
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            List<Object> given = new ArrayList<Object>();
            for (Map<String, Object> reward : coupons) {
                given.add(reward.get("coupon"));
            }
            reply.put("coupons", given);
            reply.put("userQuestionnaire", answered);
            reply.put("questionnaire", view(shop, questionnaire, person, answers));
            return reply;
        });
        // The person's review of the shop whose questionnaire they answered: 1 to 5 stars.
        shop.server.handle("user/review", (request, envelope) -> {
            Long uid = ShopApi.longParam(request, "userQuestionnaireId");
            for (Map<String, Object> answered : shop.person(request, envelope).answered.values()) {
                if (uid != null && uid == ShopApi.id(answered.get("uid"))) {
                    answered.put("review", Math.max(1, Math.min(5, request.intParam("review", 5))));
                    answered.put("isDefaultReview", "true".equals(request.param("isDefault")));
                    return null;
                }
            }
            throw new WishApiServer.ApiError(4633, "没有找到这份问卷");
        });
    }

    /** The person's answer to a question: its option (or a text, for a fill-in question), or null. */
    private static Map<String, Object> answerOf(Map<String, Object> answered, Map<String, Object> question) {
        for (Map<String, Object> answer : ShopApi.maps(answered.get("answers"))) {
            if (answer.get("questionId") != null && ShopApi.id(answer.get("questionId")) == ShopApi.id(question.get("uid"))) {
                for (Map<String, Object> option : ShopApi.maps(question.get("options"))) {
                    if (answer.get("questionOptionId") != null
                            && ShopApi.id(answer.get("questionOptionId")) == ShopApi.id(option.get("uid"))) {
                        return answer;
                    }
                }
                if (ShopApi.maps(question.get("options")).isEmpty() && answer.get("content") != null) {
                    return answer;
                }
            }
        }
        return null;
    }

    /** A questionnaire as the app reads it: its shop, rewards, whether the person did it, the results once they did. */
    private static Map<String, Object> view(ShopApi shop, Map<String, Object> questionnaire, ShopApi.Person person,
                                            Map<Long, List<Map<String, Object>>> answers) {
        long uid = ShopApi.id(questionnaire.get("uid"));
        Map<String, Object> retail = shop.find("retails", ShopApi.id(questionnaire.get("retailId")));
        Map<String, Object> view = new LinkedHashMap<String, Object>(questionnaire);
        view.put("retailName", retail.get("name"));
        view.put("brandId", retail.get("brandId"));
        view.put("mallId", retail.get("mallId"));
        view.put("cityId", retail.get("cityId"));
        view.put("timeStatus", 2);
        view.put("validFromTime", shop.started - ShopApi.DAY);
        view.put("validToTime", shop.started + 30 * ShopApi.DAY);
        view.put("rewards", shop.rewards(questionnaire.get("rewards")));
        List<Map<String, Object>> given = answers.containsKey(uid) ? answers.get(uid) : new ArrayList<Map<String, Object>>();
        view.put("doneNumber", given.size());
        boolean did = person != null && person.answered.containsKey(uid);
        view.put("userDid", did);
        view.put("userQuestionnaireId", did ? person.answered.get(uid).get("uid") : null);
        List<Map<String, Object>> questions = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> question : ShopApi.maps(questionnaire.get("questions"))) {
            Map<String, Object> questionView = new LinkedHashMap<String, Object>(question);
            List<Map<String, Object>> options = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> option : ShopApi.maps(question.get("options"))) {
                int chose = 0;
                for (Map<String, Object> answered : given) {
                    Map<String, Object> answer = answerOf(answered, question);
                    chose += answer != null && option.get("uid").equals(answer.get("questionOptionId")) ? 1 : 0;
                }
                Map<String, Object> optionView = new LinkedHashMap<String, Object>(option);
                optionView.put("questionId", question.get("uid"));
                optionView.put("result", given.isEmpty() ? 0f : 100f * chose / given.size());
                optionView.put("showResult", did);
                options.add(optionView);
            }
            questionView.put("questionnaireId", uid);
            questionView.put("options", options);
            questionView.put("showResult", did);
            questions.add(questionView);
        }
        view.put("questions", questions);
        return view;
    }
}
