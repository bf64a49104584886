/*
 * Registers six account calls on the server. They share its users, passwords and sentCodes maps. A
 * stored code stays valid until a new one for the same cellphone replaces it or a registration
 * uses it; a password reset leaves it in place.
 */
package wishserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server replacement's account calls: verification codes, registration, login, password
 * reset and profile completion. A code is "sent" by keeping it for the cellphone
 * (WishApiServer.sentCode reads it, as the person would read the SMS).
 */
final class AccountApi {

    static final int CODE_REGISTER = 1;
    static final int CODE_FIND_PASSWORD = 2;

    private AccountApi() {
    }

    static void register(final WishApiServer server) {
        server.handle("verificationCode", (request, envelope) -> {
            String cellphone = request.required("cellphone");
            // A missing codeType counts as registration. Any type other than 1 or 2 skips both
            // checks and still stores a code.
            int codeType = request.intParam("codeType", CODE_REGISTER);
            boolean registered = findByCellphone(server, cellphone) != null;
            if (codeType == CODE_REGISTER && registered) {
                throw new WishApiServer.ApiError(4101, "该手机号已注册，请直接登录");
            }
            if (codeType == CODE_FIND_PASSWORD && !registered) {
                throw new WishApiServer.ApiError(4102, "该手机号还没有注册");
            }
            server.sentCodes.put(cellphone, server.newCode());
            return null;
        });
        server.handle("login", (request, envelope) -> {
            Map<String, Object> user = findByCellphone(server, request.required("cellphone"));
            if (user == null || !request.required("password").equals(server.passwords.get(user.get("uuid")))) {
                throw new WishApiServer.ApiError(4103, "手机号或密码错误");
            }
            server.issueToken(user, envelope);
            return null;
        });
        server.handle("register/2", (request, envelope) -> {
            Map<String, Object> user = createUser(server, request, request.required("cellphone"),
                    request.required("code"), request.required("password"));
            server.issueToken(user, envelope);
            return null;
        });
        server.handle("user/register", (request, envelope) -> {
            // Works like register/2, except that cellphone, code and password arrive encrypted
            // with the request's key.
            Map<String, Object> user = createUser(server, request,
                    Signing.decrypt(request.required("ecellphone"), request.key),
                    Signing.decrypt(request.required("ecode"), request.key),
                    Signing.decrypt(request.required("epassword"), request.key));
            server.issueToken(user, envelope);
            return null;
        });
        server.handle("user/update/2", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            user.put("name", request.required("name"));
            saveAvatar(server, request, user);
            return null;
        });
        server.handle("resetUserPassword", (request, envelope) -> {
            String cellphone = request.required("cellphone");
            checkCode(server, cellphone, request.required("verificationCode"));
            Map<String, Object> user = findByCellphone(server, cellphone);
            if (user == null) {
                throw new WishApiServer.ApiError(4102, "该手机号还没有注册");
            }
            server.passwords.put((String) user.get("uuid"), request.required("newPassword"));
            return null;
        });
    }

    static Map<String, Object> createUser(WishApiServer server, WishApiServer.Request request,
                                                  String cellphone, String code, String password) {
        checkCode(server, cellphone, code);
        if (findByCellphone(server, cellphone) != null) {
            throw new WishApiServer.ApiError(4101, "该手机号已注册，请直接登录");
        }
        if (password == null || password.length() < 6) {
            throw new WishApiServer.ApiError(4104, "密码至少6位");
        }
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("uid", server.newUid());
        user.put("uuid", server.newUuid());
        user.put("cellphone", cellphone);
        user.put("name", request.required("name"));
        user.put("feedsNumber", 0);
        user.put("followersNumber", 0);
        user.put("followingNumber", 0);
        user.put("isNew", true);
        user.put("shareUrl", WishApiServer.SHARE_SITE + "share/user/" + user.get("uuid"));
        saveAvatar(server, request, user);
        server.users.put((String) user.get("uuid"), user);
        server.passwords.put((String) user.get("uuid"), password);
        server.sentCodes.remove(cellphone);
        return user;
    }

    private static void checkCode(WishApiServer server, String cellphone, String code) {
        if (code == null || !code.equals(server.sentCodes.get(cellphone))) {
            throw new WishApiServer.ApiError(4105, "验证码错误");
        }
    }

    private static void saveAvatar(WishApiServer server, WishApiServer.Request request, Map<String, Object> user) {
        byte[] avatar = request.files.get("upload0");
        if (avatar != null) {
            user.put("headImageUrl", server.storeFile(avatar));
        }
    }

    static Map<String, Object> findByCellphone(WishApiServer server, String cellphone) {
        for (Map<String, Object> user : server.users.values()) {
            if (cellphone.equals(user.get("cellphone"))) {
                return user;
            }
        }
        return null;
    }
}
