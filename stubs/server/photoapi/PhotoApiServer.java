/*
 * Stand-in for the photo web API that the app calls (search/photos, photos, photos/random), which
 * can't be reached from here. Plain JDK: it answers from photos.tsv beside it and serves each
 * photo's images and each photographer's picture as solid-colour PNGs. Every call needs an access
 * key (client_id); each key may make "photoapi.limit" calls an hour (50 by default), then gets 403.
 * Start it from a test with start(0), or on its own: main prints its address.
 */
package photoapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;
import javax.imageio.ImageIO;

public class PhotoApiServer {

    public static final String LIMIT_PROPERTY = "photoapi.limit";
    private static final long HOUR = 3_600_000;
    // Columns of photos.tsv
    private static final int ID = 0, DESCRIPTION = 1, TAGS = 2, COLOUR = 3, NAME = 4, USERNAME = 5,
            LIKES = 6, PHOTOS = 7, COLLECTIONS = 8, INSTAGRAM = 9, TWITTER = 10;

    private final String baseUrl;
    private final List<String[]> photos = new ArrayList<>();
    private final Map<String, Integer> callsPerKey = new HashMap<>();
    private long windowStart = System.currentTimeMillis();
    private final Random random = new Random();

    private PhotoApiServer(int port) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PhotoApiServer.class.getResourceAsStream("photos.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.isBlank()) photos.add(line.split("\t"));
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        server.createContext("/", this::handle);
        server.start();
    }

    public static PhotoApiServer start(int port) throws IOException {
        return new PhotoApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    public String baseUrl() {
        return baseUrl;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("images/")) {
            image(exchange, path.split("/"));
            return;
        }
        if (!path.equals("search/photos") && !path.equals("photos") && !path.equals("photos/random")) {
            send(exchange, 404, "application/json", "{\"errors\":[\"Not found\"]}");
            return;
        }
        String key = query.get("client_id");
        if (key == null || key.isEmpty()) {
            send(exchange, 401, "application/json", "{\"errors\":[\"OAuth error: The access token is invalid\"]}");
            return;
        }
        if (!withinLimit(key)) {
            send(exchange, 403, "text/plain", "Rate Limit Exceeded");
            return;
        }
        int perPage = Math.max(1, Math.min(30, parseInt(query.get("per_page"), 10)));
        int page = Math.max(1, parseInt(query.get("page"), 1));
        String body;
        if (path.equals("photos/random")) {
            // Apart from client_id, this path reads no query parameter and always returns a single
            // photo object, while the public API returns an array when a count is given.
            body = json(photos.get(random.nextInt(photos.size())));
        } else if (path.equals("photos")) {
            body = pageOf(photos, page, perPage);
        } else {
            // Search is a case-insensitive substring match of the whole query against description
            // plus tags, kept in file order. The public API ranks results by relevance instead, so
            // here a multi-word query must appear as one run of text to match.
            String words = query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            List<String[]> found = new ArrayList<>();
            for (String[] photo : photos) {
                if ((photo[DESCRIPTION] + " " + photo[TAGS]).toLowerCase(Locale.ROOT).contains(words)) found.add(photo);
            }
            body = "{\"total\":" + found.size() + ",\"total_pages\":" + (found.size() + perPage - 1) / perPage
                    + ",\"results\":" + pageOf(found, page, perPage) + "}";
        }
        send(exchange, 200, "application/json", body);
    }

    private synchronized boolean withinLimit(String key) {
        if (System.currentTimeMillis() - windowStart >= HOUR) {
            callsPerKey.clear();
            windowStart = System.currentTimeMillis();
        }
        int calls = callsPerKey.merge(key, 1, Integer::sum);
        return calls <= Integer.getInteger(LIMIT_PROPERTY, 50);
    }

    private String pageOf(List<String[]> list, int page, int perPage) {
        StringJoiner array = new StringJoiner(",", "[", "]");
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            array.add(json(list.get(i)));
        }
        return array.toString();
    }

    private String json(String[] photo) {
        String images = baseUrl + "images/" + photo[ID];
        return "{\"id\":" + quote(photo[ID]) + ",\"description\":" + quote(photo[DESCRIPTION])
                + ",\"urls\":{\"full\":" + quote(images + "/full.png") + ",\"small\":" + quote(images + "/small.png") + "}"
                + ",\"links\":{\"html\":" + quote("https://unsplash.com/photos/" + photo[ID])
                + ",\"download\":" + quote(images + "/full.png") + "}"
                + ",\"user\":{\"name\":" + quote(photo[NAME]) + ",\"username\":" + quote(photo[USERNAME])
                + ",\"total_likes\":" + photo[LIKES] + ",\"total_photos\":" + photo[PHOTOS]
                + ",\"total_collections\":" + photo[COLLECTIONS]
                + ",\"instagram_username\":" + quote(photo[INSTAGRAM]) + ",\"twitter_username\":" + quote(photo[TWITTER])
                + ",\"profile_image\":{\"large\":" + quote(baseUrl + "images/" + photo[USERNAME] + "/profile.png") + "}}}";
    }

    /**
     * images/{photo id}/full.png, images/{photo id}/small.png or images/{username}/profile.png.
     */
    private void image(HttpExchange exchange, String[] parts) throws IOException {
        String file = parts.length == 3 ? parts[2] : "";
        boolean profile = file.equals("profile.png");
        String[] photo = null;
        for (String[] candidate : photos) {
            if (candidate[profile ? USERNAME : ID].equals(parts[1])) photo = candidate;
        }
        if (photo == null || !file.matches("full\\.png|small\\.png|profile\\.png")) {
            send(exchange, 404, "text/plain", "Not found");
            return;
        }
        int width = file.equals("full.png") ? 540 : file.equals("small.png") ? 180 : 96;
        int height = profile ? 96 : width * 16 / 9;
        // A photographer's picture takes a colour of its own, from the username.
        Color colour = profile ? new Color(photo[USERNAME].hashCode() & 0xFFFFFF)
                : new Color(Integer.parseInt(photo[COLOUR], 16));
        BufferedImage picture = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(colour);
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) return query;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                query.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static int parseInt(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
