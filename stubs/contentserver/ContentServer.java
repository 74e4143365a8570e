/*
 * Stand-in for the apps' content server, which cannot be had here. One HTTP server on
 * 127.0.0.1 (port chosen at start) is both the main and the content base URL. It computes its
 * answers from content.json beside this file: the reachability page (GET /), WordPress-style
 * books (categories) and chapters (posts, also by id and by search), comments, quotes (list, top,
 * random, add, votes), post stats, reading plans and daily readings, the shared version list and
 * image list, and the images and chapter audio files themselves. State lives in memory only.
 */
package contentserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ContentServer {
    private static final String DEFAULT_DATA = "stubs/contentserver/content.json";
    private static final DateTimeFormatter QUOTE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final int QUOTE_PAGE = 10;
    private static final int COMMENT_PAGE = 10;
    private static final Pattern MONTH_DAY = Pattern.compile("(\\d{2})/(\\d{2})");

    private record StatKey(int cat, int post, int paragraph, String type) {}

    private record Reply(int status, String type, byte[] body) {}

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final Path dir;
    private final JsonObject data;
    private final List<JsonObject> quotes = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<StatKey, Integer> stats = new LinkedHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;

    private ContentServer(Path dataFile) throws IOException {
        dir = dataFile.toAbsolutePath().getParent();
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        data.getAsJsonArray("quotes").forEach(q -> quotes.add(q.getAsJsonObject()));
        data.getAsJsonArray("comments").forEach(c -> comments.add(c.getAsJsonObject()));
        for (JsonElement e : data.getAsJsonArray("poststats")) {
            JsonObject s = e.getAsJsonObject();
            stats.put(new StatKey(s.get("cat_id").getAsInt(), s.get("post_id").getAsInt(),
                    s.get("paragraph_index").getAsInt(), s.get("type").getAsString()), s.get("count").getAsInt());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 with a free port, data from stubs/contentserver/content.json (relative to the working directory). */
    public static ContentServer start() throws IOException {
        return start(DEFAULT_DATA);
    }

    public static ContentServer start(String dataFile) throws IOException {
        return new ContentServer(Paths.get(dataFile));
    }

    /** "http://127.0.0.1:PORT/", the one string for MAINURL, DEFAULT_BASE_URL and the version link. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ContentServer s = start(args.length > 0 ? args[0] : DEFAULT_DATA);
        System.out.println(s.baseUrl());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Reply reply;
            try {
                synchronized (this) {
                    reply = route(path, p);
                }
            } catch (RuntimeException e) {
                reply = error(400, "rest_invalid_param", e.toString());
            }
            ex.getResponseHeaders().set("Content-Type", reply.type());
            if (ex.getRequestMethod().equals("HEAD")) {
                ex.sendResponseHeaders(reply.status(), -1);
            } else {
                ex.sendResponseHeaders(reply.status(), reply.body().length);
                ex.getResponseBody().write(reply.body());
            }
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private Reply json(JsonElement e) {
        return new Reply(200, "application/json; charset=utf-8", gson.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    private Reply error(int status, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        JsonObject d = new JsonObject();
        d.addProperty("status", status);
        o.add("data", d);
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private Reply file(String name, String type) throws IOException {
        return new Reply(200, type, Files.readAllBytes(dir.resolve(name)));
    }

    private Reply route(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "/": {
                JsonObject o = new JsonObject();
                o.addProperty("name", "content server stand-in");
                return json(o);
            }
            case "/wp-json/wp/v2/categories": return json(categories());
            // WordPress also sends X-WP-Total and X-WP-TotalPages headers with each collection
            // reply, but no reply here carries them.
            case "/wp-json/wp/v2/posts": return json(posts(p));
            case "/wp-json/wp/v2/comments": return json(commentPage(p));
            case "/quotes/list.php": return json(quotePage(intParam(p, "page", 1)));
            case "/quotes/topquote.php": return json(one(quotes.stream().max(Comparator
                    .comparingInt((JsonObject q) -> q.get("vote_up").getAsInt())
                    .thenComparing(q -> -q.get("vote_down").getAsInt())
                    .thenComparing(NEWEST_FIRST.reversed())).orElse(null)));
            case "/quotes/random.php": return json(one(quotes.isEmpty() ? null : quotes.get(random.nextInt(quotes.size()))));
            case "/quotes/add.php": return p.getOrDefault("quote", "").isBlank() ? error(400, "empty_quote", "A quote needs its text.") : json(addQuote(p));
            case "/quotes/voteup.php": return vote(p, "vote_up");
            case "/quotes/votedown.php": return vote(p, "vote_down");
            case "/poststat/get.php": return json(statRows(intParam(p, "catid", 0), intParam(p, "postid", 0)));
            case "/poststat/update.php": return json(updateStat(p));
            case "/dailyread/readplan.php": return json(readPlans());
            case "/dailyread/get.php": return json(dailyReading(p.getOrDefault("planid", ""), p.getOrDefault("date", "")));
            case "/shared/version.php": return json(versions());
            case "/shared/images/list.php": {
                JsonArray a = new JsonArray();
                data.getAsJsonArray("images").forEach(n -> a.add(base + "shared/images/" + n.getAsString()));
                return json(a);
            }
            default: break;
        }
        if (path.startsWith("/wp-json/wp/v2/posts/")) {
            // WordPress matches only digit ids on this route, so a non-numeric id gets
            // rest_no_route there, while here any id that is not found gets rest_post_invalid_id.
            JsonObject post = postById(path.substring("/wp-json/wp/v2/posts/".length()));
            return post == null ? error(404, "rest_post_invalid_id", "Invalid post ID.") : json(postJson(post));
        }
        if (path.startsWith("/shared/images/") && data.getAsJsonArray("images").contains(new JsonPrimitive(path.substring(15)))) {
            return file(path.substring(15), "image/png");
        }
        if (path.startsWith("/audio/")) {
            String name = path.substring(7);
            for (JsonElement e : data.getAsJsonArray("posts")) {
                JsonObject post = e.getAsJsonObject();
                if (post.has("audio") && post.get("audio").getAsString().equals(name)) return file(name, "audio/wav");
            }
        }
        return error(404, "rest_no_route", "No route was found matching the URL and request method.");
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    // ---- books and chapters ----

    private JsonArray categories() {
        // WordPress pages categories, 10 per page by default, and sorts them by name, but this
        // returns every category unpaged, in the data file's order.
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("id").getAsInt();
            String name = c.get("name").getAsString();
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("count", postsOf(id).size());
            o.addProperty("name", name);
            o.addProperty("slug", slug(name));
            o.addProperty("taxonomy", "category");
            o.addProperty("parent", 0);
            a.add(o);
        }
        return a;
    }

    private static String slug(String s) {
        return s.toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    /** Posts of a category, WordPress order: date, then id, newest first. */
    private List<JsonObject> postsOf(int catId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("posts")) {
            if (catId < 0 || e.getAsJsonObject().get("category").getAsInt() == catId) list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString())
                .thenComparingInt(o -> o.get("id").getAsInt()).reversed());
        return list;
    }

    private JsonObject postById(String id) {
        for (JsonElement e : data.getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject category(int id) {
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** Chapters of a category and/or a search in title and verse text; page / per_page as WordPress (default 10). */
    private JsonArray posts(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        String search = p.getOrDefault("search", "").toLowerCase();
        String cats = "," + p.getOrDefault("categories", "") + ",";
        for (JsonObject post : postsOf(-1)) {
            if (!cats.equals(",,") && !cats.contains("," + post.get("category").getAsString() + ",")) continue;
            if (!search.isEmpty() && !plainText(post).toLowerCase().contains(search)) continue;
            list.add(postJson(post));
        }
        // Unlike WordPress, which answers 400 rest_post_invalid_page_number for a page past the
        // end and rejects a per_page outside 1 to 100, this returns an empty array or uses any
        // size asked for; a per_page of 0 gives [].
        return array(page(list, intParam(p, "page", 1), intParam(p, "per_page", 10)));
    }

    private static String plainText(JsonObject post) {
        StringBuilder sb = new StringBuilder(post.get("title").getAsString());
        for (JsonElement e : post.getAsJsonArray("paragraphs")) {
            sb.append('\n').append(e.isJsonObject() ? e.getAsJsonObject().entrySet().iterator().next().getValue().getAsString() : e.getAsString());
        }
        return sb.toString();
    }

    /** The WordPress post object: one tag pair per line, the audio marker on its own line first. */
    private JsonObject postJson(JsonObject post) {
        int id = post.get("id").getAsInt();
        int catId = post.get("category").getAsInt();
        StringBuilder content = new StringBuilder();
        if (post.has("audio")) content.append("<p>&#8212;").append(base).append("audio/").append(post.get("audio").getAsString()).append("&#8212;</p>\n");
        for (JsonElement e : post.getAsJsonArray("paragraphs")) {
            if (e.isJsonObject()) {
                Map.Entry<String, JsonElement> h = e.getAsJsonObject().entrySet().iterator().next();
                content.append('<').append(h.getKey()).append('>').append(h.getValue().getAsString()).append("</").append(h.getKey()).append(">\n");
            } else {
                content.append("<p>").append(e.getAsString()).append("</p>\n");
            }
        }
        // The post object has fewer fields than a WordPress post: no excerpt, author, status,
        // modified date, guid or _links.
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("date", post.get("date").getAsString());
        o.addProperty("slug", slug(post.get("title").getAsString()));
        o.addProperty("link", base + "?p=" + id);
        JsonArray cats = new JsonArray();
        cats.add(catId);
        o.add("categories", cats);
        JsonObject title = new JsonObject();
        title.addProperty("rendered", post.get("title").getAsString());
        o.add("title", title);
        JsonObject rendered = new JsonObject();
        rendered.addProperty("rendered", content.toString());
        rendered.addProperty("protected", false);
        o.add("content", rendered);
        JsonObject term = new JsonObject();
        term.addProperty("id", catId);
        term.addProperty("name", category(catId).get("name").getAsString());
        term.addProperty("taxonomy", "category");
        JsonArray group = new JsonArray();
        group.add(term);
        JsonArray terms = new JsonArray();
        terms.add(group);
        terms.add(new JsonArray());
        // WordPress embeds linked resources only when the request carries _embed, but here
        // _embedded is always sent.
        JsonObject embedded = new JsonObject();
        embedded.add("wp:term", terms);
        o.add("_embedded", embedded);
        return o;
    }

    // ---- comments ----

    private JsonArray commentPage(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<>();
        String post = p.getOrDefault("post", "");
        for (JsonObject c : comments) {
            // WordPress also takes a comma-separated list of post ids here, but this compares the
            // whole value as one string, so "1,2" finds nothing.
            if (!post.isEmpty() && !c.get("post").getAsString().equals(post)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsInt());
            o.addProperty("post", c.get("post").getAsInt());
            o.addProperty("parent", 0);
            o.addProperty("author_name", c.get("author_name").getAsString());
            o.addProperty("date", c.get("date").getAsString());
            JsonObject content = new JsonObject();
            content.addProperty("rendered", "<p>" + c.get("content").getAsString() + "</p>\n");
            o.add("content", content);
            o.addProperty("status", "approved");
            o.addProperty("type", "comment");
            list.add(o);
        }
        list.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString())
                .thenComparingInt(o -> o.get("id").getAsInt()).reversed());
        // per_page is ignored here and pages always hold 10 comments, while WordPress honors
        // per_page for comments, with 10 as its default.
        return array(page(list, intParam(p, "page", 1), COMMENT_PAGE));
    }

    // ---- quotes ----

    private static final Comparator<JsonObject> NEWEST_FIRST = Comparator
            .comparing((JsonObject q) -> q.get("add_date").getAsString())
            .thenComparingInt(q -> q.get("id").getAsInt()).reversed();

    private JsonArray quotePage(int page) {
        List<JsonObject> sorted = new ArrayList<>(quotes);
        sorted.sort(NEWEST_FIRST);
        return array(page(sorted, page, QUOTE_PAGE));
    }

    private static JsonArray one(JsonObject quote) {
        JsonArray a = new JsonArray();
        if (quote != null) a.add(quote);
        return a;
    }

    private JsonPrimitive addQuote(Map<String, String> p) {
        int id = quotes.stream().mapToInt(q -> q.get("id").getAsInt()).max().orElse(0) + 1;
        JsonObject q = new JsonObject();
        q.addProperty("id", id);
        q.addProperty("book", p.getOrDefault("book", ""));
        q.addProperty("quote_text", p.getOrDefault("quote", ""));
        q.addProperty("username", p.getOrDefault("username", ""));
        q.addProperty("vote_up", 0);
        q.addProperty("vote_down", 0);
        q.addProperty("add_date", LocalDateTime.now().format(QUOTE_DATE));
        quotes.add(q);
        return new JsonPrimitive(id);
    }

    /** mode "" (or absent) adds one vote, "minus" takes one away (not below 0). */
    private Reply vote(Map<String, String> p, String counter) {
        int id = Integer.parseInt(p.getOrDefault("id", "").trim());
        for (JsonObject q : quotes) {
            if (q.get("id").getAsInt() != id) continue;
            int n = q.get(counter).getAsInt();
            q.addProperty(counter, "minus".equals(p.get("mode")) ? Math.max(0, n - 1) : n + 1);
            return json(q);
        }
        return error(404, "quote_not_found", "No quote with id " + id + ".");
    }

    // ---- post stats ----

    private static JsonObject statJson(StatKey k, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("cat_id", k.cat());
        o.addProperty("post_id", k.post());
        o.addProperty("paragraph_index", k.paragraph());
        o.addProperty("type", k.type());
        o.addProperty("count", count);
        return o;
    }

    /** Rows with count > 0, highest count first (the app takes the first row of a paragraph). */
    private JsonArray statRows(int catId, int postId) {
        List<Map.Entry<StatKey, Integer>> rows = new ArrayList<>();
        for (Map.Entry<StatKey, Integer> e : stats.entrySet()) {
            if (e.getKey().cat() == catId && e.getKey().post() == postId && e.getValue() > 0) rows.add(e);
        }
        rows.sort(Comparator.comparing((Map.Entry<StatKey, Integer> e) -> -e.getValue())
                .thenComparingInt(e -> e.getKey().paragraph()).thenComparing(e -> e.getKey().type()));
        JsonArray a = new JsonArray();
        rows.forEach(e -> a.add(statJson(e.getKey(), e.getValue())));
        return a;
    }

    /** mode "minus" takes one away (not below 0), anything else ("plus") adds one. */
    private JsonObject updateStat(Map<String, String> p) {
        StatKey k = new StatKey(intParam(p, "catid", 0), intParam(p, "postid", 0),
                intParam(p, "paragraphindex", 0), p.getOrDefault("type", ""));
        int n = stats.getOrDefault(k, 0);
        n = "minus".equals(p.get("mode")) ? Math.max(0, n - 1) : n + 1;
        stats.put(k, n);
        return statJson(k, n);
    }

    // ---- reading plans ----

    private JsonArray readPlans() {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("readplans")) {
            JsonObject plan = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", plan.get("id").getAsInt());
            for (String key : new String[] {"planName", "duration", "description"}) o.addProperty(key, plan.get(key).getAsString());
            o.addProperty("is_enable", plan.get("is_enable").getAsInt());
            a.add(o);
        }
        return a;
    }

    /**
     * The readings of a plan on a "MM/dd" date: day (day-of-year in a leap year - 1) modulo the
     * plan's days. The date is echoed as sent. Unknown plan or date gives [].
     */
    private JsonArray dailyReading(String planId, String date) {
        JsonArray a = new JsonArray();
        Matcher m = MONTH_DAY.matcher(date);
        if (!m.matches()) return a;
        int dayOfYear;
        try {
            dayOfYear = LocalDate.of(2024, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))).getDayOfYear();
        } catch (DateTimeException e) {
            return a;
        }
        for (JsonElement e : data.getAsJsonArray("readplans")) {
            JsonObject plan = e.getAsJsonObject();
            JsonArray days = plan.getAsJsonArray("days");
            if (!plan.get("id").getAsString().equals(planId) || days.size() == 0) continue;
            for (JsonElement r : days.get((dayOfYear - 1) % days.size()).getAsJsonArray()) {
                JsonObject reading = r.getAsJsonObject();
                JsonObject post = postById(reading.get("postId").getAsString());
                String verse = reading.get("verseNumber").getAsString();
                JsonObject o = new JsonObject();
                o.addProperty("date", date);
                o.addProperty("chapterName", post.get("title").getAsString() + ":" + verse);
                o.addProperty("bookId", reading.get("bookId").getAsString());
                o.addProperty("chapterId", reading.get("postId").getAsString());
                o.addProperty("verseNumber", verse);
                o.add("chapterObject", postJson(post));
                a.add(o);
            }
        }
        return a;
    }

    // ---- shared ----

    private JsonArray versions() {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("versions")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("name", v.get("name").getAsString());
            o.addProperty("link", base);
            o.addProperty("active", v.get("active").getAsInt());
            o.addProperty("dailyread", v.get("dailyread").getAsInt());
            a.add(o);
        }
        return a;
    }
}
