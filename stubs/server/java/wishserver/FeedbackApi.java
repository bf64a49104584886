package wishserver;

/**
 * The server replacement's feedback call: user/suggestion keeps what a person wrote, with the
 * uuid of the signed-in user, if any.
 */
final class FeedbackApi {

    private FeedbackApi() {
    }

    static void register(final WishApiServer server) {
        server.handle("user/suggestion", (request, envelope) -> {
            String from = request.user != null ? (String) request.user.get("uuid") : "";
            server.suggestions.add(from + ": " + request.required("suggestion"));
            return null;
        });
    }
}
