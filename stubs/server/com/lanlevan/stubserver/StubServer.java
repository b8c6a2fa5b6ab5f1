/*
 * Answers the app's HTTP calls from one loopback HttpServer. handle() parses query, form or
 * multipart fields into a Req. Then, under the class lock, it routes /api/mobile2/ actions through
 * api() and action(), and the update, tour and /files/ paths to updateXml(), tourXml() and file().
 * Every action reads or changes the shared static lists and maps, so the lock keeps each request
 * whole while the cached thread pool serves several connections. start() must run before any
 * request or setUpdate(), because it loads the seed and sets base, which the addresses built here
 * use.
 */
package com.lanlevan.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's server, which cannot be had here: the JSON actions under /api/mobile2/
 * ({"code","msg","data"}; code 1 = success, 0 = failure with msg), the app-update XML, the tour XMLs
 * (a work's player XML at app_config + "/" + quality, or at app_config for its default quality, the offline roam
 * and live XMLs) and the files they point at. State lives in memory, seeded from data.json on each start. The app
 * is pointed at it with the system property lanlevan.server = the base address start() returns.
 */
public final class StubServer {

    private static final String[] BASIC = {"appversion", "identifier", "mobiledevice", "mobilesystem"};
    private static final String SALT_APP = "SIGN_SALT_PLACEHOLDER", SALT_MODULE = "detupro";

    private static HttpServer server;
    private static ExecutorService executor;
    private static String base;
    private static JsonObject seed;
    private static List<JsonObject> users, works, comments, likes, follows, messages, help, banners, albums;
    private static final List<JsonObject> feedback = new ArrayList<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static int nextId;

    private StubServer() {
    }

    /** Starts the server on loopback (port 0 = a free port), returns its base address; a running server is kept. */
    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            seed();
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StubServer::handle);
            executor = Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "stub-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.start();
            base = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return base;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The last verification code "sent" to a mobile number or user name (a real server would send an SMS). */
    public static synchronized String smsCode(String to) {
        return codes.get(to);
    }

    /** Sets the version and the must flag (1 = must update) of the app the update XML offers (seed: data.json "app"). */
    public static synchronized void setUpdate(String version, int must) {
        seed.getAsJsonObject("app").addProperty("key", version);
        seed.getAsJsonObject("app").addProperty("must", must);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    /**
     * The seed is the only lasting source. Accounts, likes, comments, messages, codes and uploads
     * made through the API live only in these lists and maps, so stop() followed by start()
     * reloads data.json and drops them all.
     */
    private static void seed() throws IOException {
        try (InputStreamReader in = new InputStreamReader(StubServer.class.getResourceAsStream("data.json"), UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        nextId = 1000;
        users = rows("users");
        works = rows("works");
        comments = rows("comments");
        likes = rows("likes");
        follows = rows("follows");
        messages = rows("messages");
        help = rows("help");
        banners = rows("banners");
        albums = rows("albums");
        codes.clear();
        uploads.clear();
        feedback.clear();
    }

    /** Copies a seed table, giving each row an id and turning user names into user ids. */
    private static List<JsonObject> rows(String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(table)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!o.has("id")) {
                o.addProperty("id", ++nextId);
            }
            for (String k : table.equals("users") ? new String[0] : new String[]{"author", "user", "from", "follow"}) {
                if (o.has(k)) {
                    o.addProperty(k, id(user(o.get(k).getAsString())));
                }
            }
            if (table.equals("messages") && !o.has("createtime")) {
                o.addProperty("createtime", now());
            }
            list.add(o);
        }
        return list;
    }

    // ---------------------------------------------------------------------------------------------- HTTP

    private static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject me;

        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty()) {
                throw new Fail("missing field " + k);
            }
            return v;
        }

        long num(String k) {
            try {
                return Long.parseLong(need(k));
            } catch (NumberFormatException e) {
                throw new Fail("bad field " + k);
            }
        }

        JsonObject login() {
            return must(me, "please log in");
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req();
            form(ex.getRequestURI().getRawQuery(), r.p);
            String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                multipart(body, "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            } else {
                form(body, r.p);
            }
            String path = ex.getRequestURI().getPath(), xml = "text/xml; charset=utf-8";
            String[] seg = path.split("/");
            synchronized (StubServer.class) {
                if (path.startsWith("/api/mobile2/")) {
                    send(ex, 200, "application/json; charset=utf-8", api(seg[3], r).getBytes(UTF_8));
                } else if (path.equals("/versions/app/android.xml")) {
                    send(ex, 200, xml, updateXml().getBytes(UTF_8));
                } else if (path.matches("/(ajax/pano/xml|live/app|xml)/\\d+") || path.matches("/live/app/\\d+/\\d+")) {
                    JsonObject w = work(Long.parseLong(seg[path.startsWith("/live/") ? 3 : seg.length - 1]));
                    send(ex, 200, xml, tourXml(w, defQ(w), base + "/files").getBytes(UTF_8));
                } else if (path.startsWith("/xml/") && seg.length == 4) {
                    JsonObject w = work(Long.parseLong(seg[2]));
                    String media = r.p.getOrDefault("media", base + "/files");
                    send(ex, 200, xml, tourXml(w, quality(w, Integer.parseInt(seg[3])), media).getBytes(UTF_8));
                } else if (path.startsWith("/files/")) {
                    file(ex, path.substring(7));
                } else {
                    send(ex, 404, "text/plain", new byte[0]);
                }
            }
        } catch (Fail | NumberFormatException e) {
            send(ex, 404, "text/plain", String.valueOf(e.getMessage()).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void form(String query, Map<String, String> p) {
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        }
    }

    private static void multipart(String body, String boundary, Req r) {
        Pattern name = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
        for (String part : body.split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(h < 0 ? "" : part.substring(0, h));
            if (m.find()) {
                String content = part.substring(h + 4).replaceAll("\r\n$", "");
                if (part.substring(0, h).contains("filename=")) {
                    r.files.put(m.group(1), content.getBytes(ISO_8859_1));
                } else {
                    r.p.put(m.group(1), new String(content.getBytes(ISO_8859_1), UTF_8));
                }
            }
        }
    }

    // ---------------------------------------------------------------------------------------------- API

    private static String api(String action, Req r) {
        JsonObject out = new JsonObject();
        try {
            for (String c : action.equals("app_data_source") ? new String[0] : BASIC) {
                r.need(c);
            }
            String usercode = r.p.getOrDefault("usercode", "");
            r.me = usercode.isEmpty() ? null : must(find(users, u -> usercode.equals(str(u, "usercode"))), "usercode invalid");
            JsonElement data = action(action, r);
            out.addProperty("code", 1);
            out.addProperty("msg", "ok");
            out.add("data", data);
        } catch (Fail f) {
            out.addProperty("code", 0);
            out.addProperty("msg", f.getMessage());
            out.add("data", new JsonArray());
        }
        return out.toString();
    }

    private static JsonElement action(String action, Req r) {
        JsonObject me = r.me;
        Function<JsonObject, JsonElement> work = w -> work(w, me);
        switch (action) {
            // ---- work lists (WorkInfo)
            case "get_collection_by_channel": {
                long channel = r.num("channelid"), size = r.num("pagesize"), page = r.num("pageindex");
                String order = r.need("order");
                Comparator<JsonObject> by = Comparator.comparingLong(w -> order.equals("hot") ? -likes(w).size() - num(w, "viewcount")
                        : -num(w, order.equals("recommend") ? "recommend" : "uploadtime"));
                return array(sel(works, w -> has(w.getAsJsonArray("channels"), channel)).stream().sorted(by)
                        .skip(Math.max(page - 1, 0) * size).limit(size).collect(Collectors.toList()), work);
            }
            case "get_user_all_collection": {
                JsonObject u = user(r.need("domainname"));
                return array(after(newest(works, w -> num(w, "author") == id(u)), r), work);
            }
            case "search_collection": {
                String k = r.need("keyword").toLowerCase();
                return array(after(newest(works, w -> (str(w, "name") + " " + str(w, "imagedes") + " " + str(w, "address")).toLowerCase().contains(k)), r), work);
            }
            case "get_subject_collection": {
                JsonArray ids = work(r.num("id")).getAsJsonArray("works");
                return array(sel(works, w -> has(ids, id(w))), work);
            }
            case "get_related_collection": {
                JsonObject of = work(r.num("id"));
                return array(sel(works, w -> w != of && w.getAsJsonArray("channels").asList().stream().anyMatch(c -> has(of.getAsJsonArray("channels"), c.getAsLong())))
                        .stream().sorted(Comparator.comparingLong(w -> -num(w, "recommend"))).limit(6).collect(Collectors.toList()), work);
            }
            case "get_like": {
                JsonObject u = r.login();
                return array(after(newest(likes, l -> num(l, "user") == id(u)), r), l -> obj("id", id(l), "collection", work(work(num(l, "work")), me)));
            }
            // ---- one work
            case "get_collection_by_id": {
                JsonObject w = work(r.num("id")), o = work(w, me);
                o.add("comments", array(newest(comments, c -> num(c, "work") == id(w)).stream().limit(3).collect(Collectors.toList()), StubServer::comment));
                return o;
            }
            case "set_like": {
                JsonObject u = r.login(), w = work(r.num("id")), like = find(likes(w), l -> num(l, "user") == id(u));
                boolean on = r.need("status").equals("1");
                if (on && like == null) {
                    likes.add(obj("id", ++nextId, "user", id(u), "work", id(w)));
                    message(w, u, 2, "liked your work");
                } else if (!on && like != null) {
                    likes.remove(like);
                }
                return obj("is_like", on);
            }
            case "get_comment": {
                JsonObject w = work(r.num("id"));
                return array(after(newest(comments, c -> num(c, "work") == id(w)), r), StubServer::comment);
            }
            case "set_comment": {
                JsonObject u = r.login(), w = work(r.num("id")), c = obj("id", ++nextId, "work", id(w), "user", id(u), "content", r.need("content"));
                comments.add(c);
                message(w, u, 1, str(c, "content"));
                return comment(c);
            }
            // ---- account (MineDetailInfo, or no data)
            case "login": {
                JsonObject u = account(r.need("username"));
                must(str(u, "password").equals(r.need("password")) ? u : null, "wrong password");
                return mine(u);
            }
            case "get_register_mobile_code":
                return sms(newMobile(r));
            case "check_register_mobile_code":
                code(mobile(r), r);
                return new JsonArray();
            case "mobile_register": {
                String mobile = newMobile(r), password = password(r, "password");
                codes.remove(code(mobile, r));
                return mine(newUser("user" + mobile.substring(7), mobile, password, "", "", 0, "", ""));
            }
            case "find_password":
                account(r.need("username"));
                return sms(r.need("username"));
            case "find_reset_password": {
                JsonObject u = account(r.need("username"));
                String password = password(r, "password");
                codes.remove(code(r.need("username"), r));
                u.addProperty("password", password);
                return new JsonArray();
            }
            case "set_password": {
                JsonObject u = r.login();
                must(str(u, "password").equals(r.need("oldpassword")) ? u : null, "wrong password");
                u.addProperty("password", password(r, "password"));
                return new JsonArray();
            }
            case "set_user_info": {
                JsonObject u = r.login();
                String domain = r.p.getOrDefault("domainname", str(u, "domainname")), sex = r.p.getOrDefault("sex", "1");
                if (!domain.equals(str(u, "domainname")) && (!domain.matches("[A-Za-z0-9_]{2,20}") || find(users, o -> domain.equals(str(o, "domainname"))) != null)
                        || !sex.matches("[012]") || r.p.getOrDefault("nickname", "x").trim().isEmpty()) {
                    throw new Fail("bad user info");
                }
                for (String k : new String[]{"nickname", "domainname", "address", "personalinfo", "sex"}) {
                    if (r.p.containsKey(k)) {
                        u.addProperty(k, r.p.get(k));
                    }
                }
                byte[] photo = r.files.get("headphoto");
                if (photo != null) {
                    must(photo.length > 0 ? photo : null, "empty head photo");
                    // The upload is kept in memory only and served back under /files/ as
                    // image/jpeg whatever its real format; nothing checks that the bytes are a
                    // picture.
                    uploads.put("head/" + id(u) + "-" + (++nextId) + ".jpg", photo);
                    u.addProperty("headphoto", "head/" + id(u) + "-" + nextId + ".jpg");
                }
                return mine(u);
            }
            case "set_feedback":
                feedback.add(obj("content", r.need("content"), "contact", r.p.getOrDefault("contact", ""), "user", me == null ? 0 : id(me)));
                return new JsonArray();
            case "thirdpart_callback": {
                String sign = r.need("sign"), openid = r.need("openid"), type = r.need("type");
                if (!sign.equalsIgnoreCase(sign(r.p, SALT_APP, "sign")) && !sign.equalsIgnoreCase(sign(r.p, SALT_MODULE, "sign", "usercode"))) {
                    throw new Fail("bad sign");
                }
                JsonObject u = find(users, o -> openid.equals(str(o, "openid")) && type.equals(str(o, "type")));
                if (u == null) {
                    u = newUser(r.p.getOrDefault("nickname", type), "", "", r.p.getOrDefault("headphoto", ""), r.p.getOrDefault("personalinfo", ""),
                            Integer.parseInt(r.p.getOrDefault("sex", "0")), openid, type);
                }
                return mine(u);
            }
            // ---- users
            case "get_user_info":
                return detail(user(r.need("domainname")), me);
            case "set_follow": {
                JsonObject u = r.login(), other = must(user(r.need("domainname")) != u ? user(r.need("domainname")) : null, "cannot follow yourself");
                JsonObject f = find(follows, o -> num(o, "user") == id(u) && num(o, "follow") == id(other));
                boolean on = r.need("status").equals("1");
                if (on && f == null) {
                    follows.add(obj("id", ++nextId, "user", id(u), "follow", id(other)));
                } else if (!on && f != null) {
                    follows.remove(f);
                }
                return obj("is_follow", on);
            }
            case "get_follow": {
                JsonObject u = r.login();
                return array(after(newest(follows, f -> num(f, "user") == id(u)), r), f -> obj("id", id(f), "author", detail(user(num(f, "follow")), me)));
            }
            case "get_pano_popular_user": {
                List<JsonObject> ranked = users.stream().sorted(Comparator.comparingLong(u -> -sel(follows, f -> num(f, "follow") == id(u)).size()))
                        .collect(Collectors.toList()), rows = new ArrayList<>();
                for (JsonObject u : ranked) {
                    rows.add(obj("id", rows.size() + 1, "user", detail(u, me)));
                }
                return array(after(rows, r), row -> row);
            }
            case "get_at_nickname": {
                String k = r.p.getOrDefault("nickname", "").toLowerCase();
                return array(sel(users, u -> str(u, "nickname").toLowerCase().contains(k)), u -> user(u, me));
            }
            // ---- home, messages, help
            case "get_home_channels":
                return seed.getAsJsonArray("channels");
            case "get_qm_home_carousel":
                return array(banners, b -> obj("title", str(b, "title"), "img", url(str(b, "img")), "type", str(b, "type"), "url", url(str(b, "url"))));
            case "get_qm_offline_data":
                // The archive behind this address is rebuilt on each request from the seed pages
                // whose keys start with offline/, plus one generated banner picture.
                return obj("url", base + "/files/ad/offline.zip");
            case "get_message": {
                JsonObject u = r.login();
                return array(after(newest(messages, m -> num(m, "user") == id(u)), r), m -> {
                    JsonObject o = obj("id", id(m), "content", str(m, "content"), "type", num(m, "type"), "module", num(m, "module"),
                            "url", url(str(m, "url")), "createtime", str(m, "createtime"), "status", num(m, "status"));
                    if (m.has("work")) {
                        o.add("relation", work(work(num(m, "work")), me));
                        o.add("fromuser", user(user(num(m, "from")), me));
                    }
                    return o;
                });
            }
            case "set_message_status": {
                JsonObject u = r.login();
                String[] ids = r.need("ids").split(",");
                int done = 0;
                for (String s : ids) {
                    JsonObject m = find(messages, o -> String.valueOf(id(o)).equals(s.trim()) && num(o, "user") == id(u));
                    if (m != null) {
                        m.addProperty("status", 1);
                        done++;
                    }
                }
                return obj("all_count", ids.length, "success_count", done);
            }
            case "get_qm_help_list": {
                long size = r.num("pagesize"), page = r.num("pageindex");
                return array(help.stream().skip(Math.max(page - 1, 0) * size).limit(size).collect(Collectors.toList()),
                        h -> obj("title", str(h, "title"), "createtime", str(h, "createtime"), "author", user(user(num(h, "author")), me),
                                "contextThumb", url("help/" + id(h) + ".jpg"), "detailUrl", url(str(h, "detailUrl"))));
            }
            // ---- albums (discover): NetAlbum.DataAlbum, then DataPanoPlayer / DataVideo
            case "get_discover": {
                String type = must(r.need("type").matches("pano|video") ? r.need("type") : null, "bad field type");
                return array(sel(albums, a -> str(a, "type").equals(type)).stream().limit(r.num("pagesize")).collect(Collectors.toList()),
                        a -> obj("id", String.valueOf(id(a)), "title", str(a, "title"), "img", files(a.getAsJsonArray("works").get(0).getAsLong(), "thumb.jpg")));
            }
            case "get_panos_by_discover":
            case "get_videos_by_discover": {
                String type = action.contains("pano") ? "pano" : "video";
                JsonObject album = must(find(albums, a -> String.valueOf(id(a)).equals(r.p.get("id")) && str(a, "type").equals(type)), "no such album");
                return array(after(sel(works, w -> has(album.getAsJsonArray("works"), id(w))), r), w -> pano(w, me));
            }
            case "set_share": {
                JsonObject w = work(r.num("id"));
                w.addProperty("shares", num(w, "shares") + 1);
                return new JsonArray();
            }
            case "get_info_by_id":
                return pano(work(r.num("id")), me);
            // ---- offline download of a work: its XML (media in the local folder) and the files it names
            case "app_data_source": {
                JsonObject w = work(r.num("id"));
                String dir = r.need("path").replaceAll("/+$", "") + "/" + id(w);
                int q = defQ(w);
                JsonArray out = new JsonArray();
                out.add(obj("url", base + "/xml/" + id(w) + "/" + q + "?media=" + URLEncoder.encode(dir, UTF_8), "path", dir + "/" + id(w) + ".xml"));
                for (JsonObject s : scenes(w)) {
                    for (String name : new String[]{media(s, q), "preview.jpg", "thumb.jpg"}) {
                        out.add(obj("url", files(id(s), name), "path", dir + "/" + id(s) + "/" + name));
                    }
                }
                return out;
            }
            default:
                throw new Fail("unknown action " + action);
        }
    }

    // ---------------------------------------------------------------------------------------------- beans

    /** UserInfo (+ sex, address of the player's Author). */
    private static JsonObject user(JsonObject u, JsonObject me) {
        return obj("nickname", str(u, "nickname"), "domainname", str(u, "domainname"), "headphoto", url(str(u, "headphoto")),
                "personalinfo", str(u, "personalinfo"), "sex", str(u, "sex"), "address", str(u, "address"),
                "is_follow", me != null && find(follows, f -> num(f, "user") == id(me) && num(f, "follow") == id(u)) != null);
    }

    /** UserDetailInfo (and UserInListDetailInfo): counts of the user's works, credit, background and top collection (the latest work). */
    private static JsonObject detail(JsonObject u, JsonObject me) {
        JsonObject o = user(u, me);
        List<JsonObject> own = newest(works, w -> num(w, "author") == id(u));
        o.addProperty("pano_count", sel(own, w -> num(w, "picmode") == 3).size());
        o.addProperty("video_count", sel(own, w -> num(w, "picmode") == 6).size());
        o.addProperty("jianji_count", sel(own, w -> num(w, "picmode") == 7).size());
        o.addProperty("credit", num(u, "credit"));
        o.add("background", own.isEmpty() ? obj("thumb", url("bg/" + id(u) + ".jpg"), "app_config", "")
                : obj("thumb", files(id(own.get(0)), "thumb.jpg"), "app_config", base + "/xml/" + id(own.get(0))));
        if (!own.isEmpty()) {
            o.add("top_collection", obj("name", str(own.get(0), "name"), "uploadtime", num(own.get(0), "uploadtime")));
        }
        return o;
    }

    /** MineDetailInfo. */
    private static JsonObject mine(JsonObject u) {
        JsonObject o = detail(u, null);
        o.addProperty("usercode", str(u, "usercode"));
        o.addProperty("mobile", str(u, "mobile"));
        return o;
    }

    private static JsonObject newUser(String nickname, String mobile, String password, String photo, String info, int sex, String openid, String type) {
        int id = ++nextId;
        JsonObject u = obj("id", id, "nickname", nickname, "domainname", "u" + id, "mobile", mobile, "email", "", "password", password,
                "usercode", UUID.randomUUID().toString(), "headphoto", photo.isEmpty() ? "head/u" + id + ".jpg" : photo, "personalinfo", info,
                "sex", sex, "address", "", "credit", 0, "openid", openid, "type", type);
        users.add(u);
        return u;
    }

    private static JsonObject comment(JsonObject c) {
        return obj("id", id(c), "content", str(c, "content"), "author", user(user(num(c, "user")), null));
    }

    /** WorkInfo. */
    private static JsonObject work(JsonObject w, JsonObject me) {
        long id = id(w), mode = num(w, "picmode");
        JsonObject o = obj("id", id, "thumburl", files(id, "thumb.jpg"), "original", files(id, media(w, defQ(w))),
                "html5_path", files(id, "cube"), "html5_3dpreview", files(id, "preview.jpg"), "app_config", base + "/xml/" + id,
                "uploadtime", String.valueOf(num(w, "uploadtime")), "width", mode == 6 ? 1920 : 4096, "height", mode == 6 ? 960 : 2048,
                "imagesize", mode == 6 ? "1920x960" : "4096x2048", "cutsize", "0", "syncstatus", 1, "like_count", likes(w).size(),
                "common_count", sel(comments, c -> num(c, "work") == id).size(),
                "is_like", me != null && find(likes(w), l -> num(l, "user") == id(me)) != null,
                "max_quality", maxQ(w), "default_quality", defQ(w), "author", user(user(num(w, "author")), me));
        for (String k : new String[]{"name", "imagedes", "picmode", "stars", "viewcount", "address", "devicename"}) {
            o.add(k, w.get(k));
        }
        return o;
    }

    /** NetPanoPlayer.DataPanoPlayer and NetVideoPlayer.DataVideo (one shape serves both). */
    private static JsonObject pano(JsonObject w, JsonObject me) {
        JsonObject o = work(w, me);
        o.add("comment_count", o.get("common_count"));
        o.add("picmark", w.has("picmark") ? w.get("picmark") : new JsonArray());
        o.add("coordinates", obj("longitude", w.get("lng"), "latitude", w.get("lat")));
        o.add("author", detail(user(num(w, "author")), me));
        for (int q = 1; q <= Math.min(3, maxQ(w)) && num(w, "picmode") == 6; q++) {
            o.addProperty(new String[]{"original_s", "original_m", "original_l"}[q - 1], files(id(w), media(w, q)));
        }
        return o;
    }

    private static void message(JsonObject w, JsonObject from, int module, String content) {
        if (num(w, "author") != id(from)) {
            messages.add(obj("id", ++nextId, "user", num(w, "author"), "type", 0, "module", module, "from", id(from), "work", id(w),
                    "content", content, "url", "", "createtime", now(), "status", 0));
        }
    }

    // ---------------------------------------------------------------------------------------------- XML and files

    private static String updateXml() {
        JsonObject a = seed.getAsJsonObject("app");
        // The md5 is taken over the same generated bytes that /files/app/update.apk returns, so a
        // download checked against it matches even though the bytes are not a real package.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><dict><key>" + esc(str(a, "key")) + "</key><string>" + esc(str(a, "string"))
                + "</string><string-en>" + esc(str(a, "string-en")) + "</string-en><md5>" + md5(apk()) + "</md5><must>" + num(a, "must")
                + "</must><url>" + base + "/files/app/update.apk</url></dict>";
    }

    /** The tour of a work at a quality; the media of each scene lie under mediaBase/<scene work id>/. */
    private static String tourXml(JsonObject w, int q, String mediaBase) {
        StringBuilder sb = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><DetuVr><settings init='s" + id(scenes(w).get(0))
                + "' initmode='default' enablevr='true' title='" + esc(str(w, "name")) + "'/><scenes>");
        for (JsonObject s : scenes(w)) {
            String dir = mediaBase + "/" + id(s) + "/";
            sb.append("<scene name='s").append(id(s)).append("' title='").append(esc(str(s, "name"))).append("' thumburl='").append(dir)
                    .append("thumb.jpg'><preview url='").append(dir).append("preview.jpg'/><image type='").append(num(s, "picmode") == 6 ? "video" : "sphere")
                    .append("' url='").append(dir).append(media(s, q)).append("'/><view hlookat='0' vlookat='0' fov='100' vrfov='95' vrz='0.5'")
                    .append(" righteye='0.1' maxfov='130' defovmax='95' gyroEnable='false' viewmodel='default'/></scene>");
        }
        return sb.append("</scenes></DetuVr>").toString();
    }

    private static void file(HttpExchange ex, String name) throws IOException {
        String[] seg = name.split("/");
        if (seg.length == 2 && seg[0].matches("\\d+")) {
            JsonObject w = work(Long.parseLong(seg[0]));
            Matcher video = Pattern.compile("video_(\\d+)\\.mp4").matcher(seg[1]);
            if (name.endsWith(".mp4") && !(video.matches() && seg[1].equals(media(w, quality(w, Integer.parseInt(video.group(1))))))) {
                throw new Fail("no such video");
            }
        }
        JsonObject pages = seed.getAsJsonObject("pages");
        if (uploads.containsKey(name)) {
            send(ex, 200, "image/jpeg", uploads.get(name));
        } else if (pages.has(name)) {
            send(ex, 200, "text/html; charset=utf-8", pages.get(name).getAsString().getBytes(UTF_8));
        } else if (name.equals("app/update.apk")) {
            send(ex, 200, "application/vnd.android.package-archive", apk());
        } else if (name.equals("ad/offline.zip")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(b)) {
                for (String page : sel(new ArrayList<>(pages.keySet()), p -> p.startsWith("offline/"))) {
                    zip.putNextEntry(new ZipEntry(page));
                    zip.write(pages.get(page).getAsString().getBytes(UTF_8));
                }
                zip.putNextEntry(new ZipEntry("offline/banner.jpg"));
                zip.write(image("offline/banner.jpg"));
            }
            send(ex, 200, "application/zip", b.toByteArray());
        } else if (name.endsWith(".jpg")) {
            // Pictures are never stored. Each .jpg that is not an upload is drawn anew from its
            // name, so a name outside a numbered work folder answers 200 whether or not any seed
            // row mentions it.
            send(ex, 200, "image/jpeg", image(name));
        } else if (name.endsWith(".mp4")) {
            // Every .mp4 that passes the check above gets the same header-only file lasting 20
            // seconds, so all qualities of all videos are identical and hold no frames.
            send(ex, 200, "video/mp4", mp4(20));
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** A small gradient picture: 2:1 for panoramas, backgrounds and banners, square otherwise. */
    private static byte[] image(String name) throws IOException {
        boolean wide = name.contains("pano") || name.startsWith("bg/") || name.startsWith("banner/");
        BufferedImage img = new BufferedImage(wide ? 512 : 160, wide ? 256 : 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // The gradient runs from the low 24 bits of the name's hash to their bitwise inverse, so a
        // given name always gets the same two colours.
        int c = name.hashCode();
        g.setPaint(new GradientPaint(0, 0, new Color(c & 0xffffff), img.getWidth(), img.getHeight(), new Color(~c & 0xffffff)));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", b);
        return b.toByteArray();
    }

    /**
     * Random bytes seeded from the offered version text, not an installable package; changing the
     * version through setUpdate() changes the bytes and so the md5.
     */
    private static byte[] apk() {
        return bytes("update.apk " + str(seed.getAsJsonObject("app"), "key"), 8192);
    }

    /** An MP4 of the given length that holds its header only (ftyp, moov/mvhd), no frames. */
    private static byte[] mp4(int seconds) {
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftypisom".getBytes(ISO_8859_1)).putInt(512).put("isommp41".getBytes(ISO_8859_1));
        b.putInt(8 + 108).put("moov".getBytes(ISO_8859_1)).putInt(108).put("mvhd".getBytes(ISO_8859_1));
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000).putInt(0x10000).putShort((short) 0x100);
        return b.array();
    }

    private static byte[] bytes(String seedText, int size) {
        byte[] b = new byte[size];
        new Random(seedText.hashCode()).nextBytes(b);
        return b;
    }

    // ---------------------------------------------------------------------------------------------- helpers

    private static List<JsonObject> scenes(JsonObject w) {
        return w.has("works") ? sel(works, s -> has(w.getAsJsonArray("works"), id(s))) : List.of(w);
    }

    /** Quality codes of a work run from 1 to its max; pictures have quality 1 only. */
    private static int quality(JsonObject w, int q) {
        return must(q >= 1 && q <= maxQ(w) ? q : null, "no such quality");
    }

    private static int maxQ(JsonObject w) {
        return w.has("max_quality") ? w.get("max_quality").getAsInt() : 1;
    }

    private static int defQ(JsonObject w) {
        return w.has("default_quality") ? w.get("default_quality").getAsInt() : 1;
    }

    private static String media(JsonObject w, int q) {
        return num(w, "picmode") == 6 ? "video_" + Math.min(q, maxQ(w)) + ".mp4" : "pano.jpg";
    }

    private static String mobile(Req r) {
        return must(r.need("mobile").matches("1\\d{10}") ? r.need("mobile") : null, "bad mobile");
    }

    private static String newMobile(Req r) {
        String mobile = mobile(r);
        return must(find(users, u -> mobile.equals(str(u, "mobile"))) == null ? mobile : null, "mobile already registered");
    }

    private static String password(Req r, String k) {
        return must(r.need(k).length() >= 6 && r.need(k).length() <= 20 ? r.need(k) : null, "password must have 6 to 20 characters");
    }

    private static JsonArray sms(String to) {
        // The code is only printed and kept for smsCode(); no message leaves the process. A new
        // request for the same number or name replaces the earlier code.
        codes.put(to, String.format("%06d", ThreadLocalRandom.current().nextInt(1000000)));
        System.out.println("[stub server] code for " + to + ": " + codes.get(to));
        return new JsonArray();
    }

    private static String code(String to, Req r) {
        return must(r.need("code").equals(codes.get(to)) ? to : null, "bad code");
    }

    /** md5 of the sorted "key=value&" pairs (but the skipped keys) followed by the salt, as the clients sign. */
    private static String sign(Map<String, String> p, String salt, String... skip) {
        StringBuilder sb = new StringBuilder();
        new TreeMap<>(p).forEach((k, v) -> sb.append(List.of(skip).contains(k) ? "" : k + "=" + v + "&"));
        return md5(sb.append(salt).toString().getBytes(UTF_8));
    }

    private static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject account(String name) {
        return must(find(users, o -> name.equals(str(o, "mobile")) || name.equals(str(o, "email")) || name.equals(str(o, "domainname"))), "no such user");
    }

    private static JsonObject user(String domainname) {
        return must(find(users, o -> domainname.equals(str(o, "domainname"))), "no such user");
    }

    private static JsonObject user(long id) {
        return find(users, u -> id(u) == id);
    }

    private static JsonObject work(long id) {
        return must(find(works, o -> id(o) == id), "no such work");
    }

    private static List<JsonObject> likes(JsonObject w) {
        return sel(likes, l -> num(l, "work") == id(w));
    }

    private static <T> T must(T value, String failure) {
        if (value == null) {
            throw new Fail(failure);
        }
        return value;
    }

    private static <T> List<T> sel(List<T> l, Predicate<T> keep) {
        return l.stream().filter(keep).collect(Collectors.toList());
    }

    /** Newest (highest id) first. */
    private static List<JsonObject> newest(List<JsonObject> l, Predicate<JsonObject> keep) {
        return sel(l, keep).stream().sorted(Comparator.comparingLong(o -> -id(o))).collect(Collectors.toList());
    }

    /** The page after the row whose id is lastid (from the start when lastid is 0 or not sent); pagesize rows. */
    private static List<JsonObject> after(List<JsonObject> l, Req r) {
        long last = r.p.containsKey("lastid") ? r.num("lastid") : 0;
        int from = last == 0 ? 0 : l.indexOf(find(l, o -> id(o) == last)) + 1;
        int size = r.p.containsKey("pagesize") ? (int) r.num("pagesize") : l.size();
        return last != 0 && from == 0 ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
    }

    private static boolean has(JsonArray a, long id) {
        return a != null && a.asList().stream().anyMatch(e -> e.getAsLong() == id);
    }

    private static JsonObject find(List<JsonObject> l, Predicate<JsonObject> p) {
        return l.stream().filter(p).findFirst().orElse(null);
    }

    private static JsonArray array(List<JsonObject> l, Function<JsonObject, JsonElement> f) {
        JsonArray a = new JsonArray();
        l.forEach(o -> a.add(f.apply(o)));
        return a;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static long num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsLong() : 0;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** Seed paths are relative to /files/; full addresses stay as they are. */
    private static String url(String path) {
        return path.isEmpty() || path.contains("://") ? path : base + "/files/" + path;
    }

    private static String files(long workId, String name) {
        return base + "/files/" + workId + "/" + name;
    }

    private static String now() {
        // Formatted in the JVM's default time zone, with no zone in the text.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "&apos;").replace("\"", "&quot;");
    }
}
