package wishserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The server replacement's settings call: wish/user/setting/save keeps the signed-in user's
 * notification switches (1 on, 0 off) and notification sound (none: the system's); every later
 * answer to that user carries them as currentUser.setting, which is where the app reads them.
 */
final class SettingsApi {

    private static final String[] SWITCHES = {"votedNotification", "commentNotification",
            "followNotification", "systemNotification", "chatNotification"};

    private SettingsApi() {
    }

    static void register(final WishApiServer server) {
        server.handle("wish/user/setting/save", (request, envelope) -> {
            Map<String, Object> user = request.requireUser();
            Map<String, Object> setting = new LinkedHashMap<String, Object>();
            for (String name : SWITCHES) {
                setting.put(name, request.intParam(name, 1));
            }
            setting.put("notificationMusic", request.param("notificationMusic"));
            server.settings.put((String) user.get("uuid"), setting);
            return null;
        });
    }
}
