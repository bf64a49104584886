package wishserver;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The server replacement's watch login: a watch asks for a login code (newWatchLogin), shows it
 * as a QR code, and the person signed in on the phone scans it and confirms with
 * login/scan/{watchUuid}, which signs the watch in as that person. An unknown code is refused
 * (no such call).
 */
public final class ScanApi {

    private final WishApiServer server;
    /** The signed-in user's uuid by watch uuid, once confirmed. */
    private final Map<String, String> watchLogins = Collections.synchronizedMap(new HashMap<String, String>());

    ScanApi(WishApiServer server) {
        this.server = server;
    }

    /** A new watch waiting to be signed in: the text of the QR code that it shows. */
    public String newWatchLogin() {
        final String watchUuid = server.newUuid();
        server.handle("login/scan/" + watchUuid, (request, envelope) -> {
            watchLogins.put(watchUuid, (String) request.requireUser().get("uuid"));
            return null;
        });
        return WishApiServer.SHARE_SITE + "watch/" + watchUuid;
    }

    /** The uuid of the user that the watch of this code was signed in as, or null. */
    public String watchUser(String code) {
        return watchLogins.get(code.substring(code.lastIndexOf('/') + 1));
    }
}
