package wishserver;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The server replacement's calls for decorating a wish: sticker categories with their stickers,
 * word-art categories and word arts, the word image (a PNG of the text, drawn here), and the web
 * image search that the app's searchImagesPath points at. The stickers and the searchable images
 * are small plain pictures that this replacement draws and holds; the search answers with those
 * whose name holds the query.
 */
final class CreateApi {

    /** The images that the image search knows, by name, with the colour each is drawn in. */
    private static final Object[][] SEARCH_IMAGES = {{"海边", 0x2e86c1}, {"海边日落", 0xe67e22},
            {"山", 0x27ae60}, {"猫", 0x8e44ad}, {"猫和狗", 0xc0392b}};

    private final WishApiServer server;
    private final List<Map<String, Object>> stickerCategories = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> wordArtCategories = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> wordArts = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> searchImages = new ArrayList<Map<String, Object>>();

    private CreateApi(WishApiServer server) {
        this.server = server;
    }

    static CreateApi register(final WishApiServer server) {
        final CreateApi api = new CreateApi(server);
        server.handle("wish/stickers/category/sub", (request, envelope) -> api.stickers());
        server.handle("wish/wordArt/categories", (request, envelope) -> api.wordArtCategories());
        server.handle("wish/category/wordArts", (request, envelope) -> {
            String categoryId = request.param("categoryId");
            List<Map<String, Object>> inCategory = new ArrayList<Map<String, Object>>();
            api.wordArtCategories();
            for (Map<String, Object> art : api.wordArts) {
                if (categoryId == null || categoryId.equals(String.valueOf(art.get("categoryId")))) {
                    inCategory.add(art);
                }
            }
            return WishApiServer.pager(inCategory, request);
        });
        return api;
    }

    /** Two sticker groups, each with a set of stickers drawn as plain shapes; made on first ask. */
    private synchronized List<Map<String, Object>> stickers() {
        if (stickerCategories.isEmpty()) {
            String[][] groups = {{"表情", "笑脸", "哭脸"}, {"装饰", "星星", "爱心"}};
            int[] colours = {0xf1c40f, 0x3498db, 0xe74c3c, 0xe91e63};
            int colour = 0;
            for (String[] group : groups) {
                Map<String, Object> set = category(group[0] + "贴纸", null);
                List<Object> stickers = new ArrayList<Object>();
                for (int i = 1; i < group.length; i++) {
                    String url = server.storeFile(png(64, 64, colours[colour++ % colours.length], null));
                    Map<String, Object> sticker = new LinkedHashMap<String, Object>();
                    sticker.put("uid", server.newUid());
                    sticker.put("name", group[i]);
                    sticker.put("imageUrl", url);
                    sticker.put("thumbImageUrl", url);
                    stickers.add(sticker);
                }
                set.put("stickers", stickers);
                Map<String, Object> top = category(group[0], null);
                top.put("subCategories", Arrays.asList(set));
                stickerCategories.add(top);
            }
        }
        return stickerCategories;
    }

    /** One word-art category with two word arts of two words each; made on first ask. */
    private synchronized List<Map<String, Object>> wordArtCategories() {
        if (wordArtCategories.isEmpty()) {
            Map<String, Object> category = category("节日", null);
            wordArtCategories.add(category);
            String[][] arts = {{"新年", "快乐"}, {"中秋", "团圆"}};
            int[] colours = {0xd35400, 0x16a085};
            for (int i = 0; i < arts.length; i++) {
                Map<String, Object> art = new LinkedHashMap<String, Object>();
                art.put("uid", server.newUid());
                art.put("name", arts[i][0] + arts[i][1]);
                art.put("categoryId", category.get("uid"));
                String thumb = server.storeFile(png(96, 96, colours[i], null));
                art.put("imageUrl", thumb);
                art.put("thrumbImageUrl", thumb);
                List<Object> words = new ArrayList<Object>();
                for (String text : arts[i]) {
                    Map<String, Object> word = new LinkedHashMap<String, Object>();
                    word.put("uid", server.newUid());
                    word.put("defaultText", text);
                    word.put("defaultColor", 0);
                    word.put("canChangeColor", false);
                    word.put("maxTextLength", 8);
                    words.add(word);
                }
                art.put("words", words);
                wordArts.add(art);
            }
        }
        return wordArtCategories;
    }

    private Map<String, Object> category(String name, Long parentId) {
        Map<String, Object> category = new LinkedHashMap<String, Object>();
        category.put("uid", server.newUid());
        category.put("name", name);
        category.put("parentId", parentId);
        return category;
    }

    /** The search template that the app fills with its query and the offset of the first item. */
    static String searchImagesPath(WishApiServer server) {
        return server.baseUrl() + "images/search?query=QUERY_STRING&start=START_ITEM";
    }

    /**
     * Answers the paths that are not API calls: the word image and the image search. Returns
     * whether the path was one of them.
     */
    static boolean serveRaw(WishApiServer server, CreateApi api, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (path.equals("/word/image")) {
            String text = query.get("text") == null ? "" : query.get("text");
            reply(exchange, "image/png", png(Math.max(48, 40 * text.length() + 16), 56, 0xffffff, text));
            return true;
        }
        if (path.equals("/images/search")) {
            String keyword = query.get("query") == null ? "" : query.get("query");
            int start = query.get("start") == null ? 0 : Integer.parseInt(query.get("start"));
            List<Object> items = new ArrayList<Object>();
            for (Map<String, Object> image : api.searchImages()) {
                if (((String) image.get("name")).contains(keyword)) {
                    items.add(image);
                }
            }
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("items", items.subList(Math.min(start, items.size()), items.size()));
            reply(exchange, "application/json; charset=utf-8",
                    new com.google.gson.Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
            return true;
        }
        return false;
    }

    private synchronized List<Map<String, Object>> searchImages() {
        if (searchImages.isEmpty()) {
            for (Object[] image : SEARCH_IMAGES) {
                String url = server.storeFile(png(120, 120, (Integer) image[1], null));
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("name", image[0]);
                item.put("thumbUrl", url);
                item.put("pic_url", url);
                searchImages.add(item);
            }
        }
        return searchImages;
    }

    /** A PNG of one colour, with the text drawn in dark grey in its middle when there is one. */
    static byte[] png(int width, int height, int rgb, String text) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        if (text != null) {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(new Color(0x333333));
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
            FontMetrics metrics = g.getFontMetrics();
            g.drawString(text, (width - metrics.stringWidth(text)) / 2,
                    (height - metrics.getHeight()) / 2 + metrics.getAscent());
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
