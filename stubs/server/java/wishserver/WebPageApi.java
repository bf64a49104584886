package wishserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * The server replacement's calls of the in-app web page: the share texts of a page (the pages it
 * knows are those of its opening banners) and the log of the page's share actions.
 */
final class WebPageApi {

    private WebPageApi() {
    }

    static void register(final WishApiServer server) {
        server.handle("share/get", (request, envelope) -> {
            String pageId = request.required("pageId");
            for (Map<String, Object> banner : server.openingBanners) {
                Object page = banner.get("page");
                if (page instanceof Map && pageId.equals(String.valueOf(((Map<?, ?>) page).get("uid")))
                        && ((Map<?, ?>) page).get("share") != null) {
                    return ((Map<?, ?>) page).get("share");
                }
            }
            throw new WishApiServer.ApiError(4044, "这个页面没有分享");
        });
        server.handle("log/action", (request, envelope) -> {
            try {
                String parameters = URLDecoder.decode(request.required("parameters"), "UTF-8");
                server.loggedActions.add(request.required("action") + " " + parameters);
            } catch (UnsupportedEncodingException e) {
                throw new WishApiServer.ApiError(4002, e.getMessage());
            }
            return null;
        });
    }
}
