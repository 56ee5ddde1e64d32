// Stands in for the web API that the app's online jobs talk to and that can't be had here:
// http://api.media.example/api/mobile/<group>/<action>?requestdata=<JSON> (every unnamed/ApiMethod),
// the search suggestions at http://music.example/suggest/search?term=..., and the image, audio and
// video hosts that its answers link to (http://image.mp3.zdn.vn/ and the others included).
// It answers from the catalog file beside it (catalog.json) and keeps logins, favourites, likes,
// online playlists, comments and play counts in memory while it runs. It listens on 127.0.0.1 and
// takes requests in proxy form, so the app reaches it through
// -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> with its own URLs unchanged.
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class ApiServer {

    /** Prefix the app itself puts before relative image paths; used for the full URLs handed out. */
    static final String IMAGE_HOST = "http://image.mp3.zdn.vn/";
    /** Audio and video bytes. */
    static final String STREAM_HOST = "http://stream.media.example";
    /** Download links; each answers with a redirect to the audio on STREAM_HOST. */
    static final String DOWNLOAD_HOST = "http://dl.media.example";
    /** Video sources; each answers with a redirect to the stream on STREAM_HOST. */
    static final String VIDEO_HOST = "http://video.media.example";

    /**
     * Every audio stream gets these same silent frames, whatever song, quality or file type is
     * asked for; a real stream host sends each song's own recording.
     */
    private static final byte[] AUDIO = silentMp3(48);
    /**
     * Every video stream likewise gets these same 2048 bytes, with no picture or sound in them.
     */
    private static final byte[] VIDEO = smallMp4();
    /** The update package at the app entry's link: an empty zip archive. */
    private static final byte[] PACKAGE = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    // ------------------------------------------------------------------ catalog
    private final Map<String, Map<String, Object>> songs = new LinkedHashMap<String, Map<String, Object>>();
    /** Albums, editors' playlists and users' online playlists, by id. */
    private final Map<String, Map<String, Object>> albums = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, Object>> videos = new LinkedHashMap<String, Map<String, Object>>();
    private final Map<String, Map<String, Object>> artists = new LinkedHashMap<String, Map<String, Object>>();
    /** "album", "video", "artist" → genre id → genre. */
    private final Map<String, Map<Long, Map<String, Object>>> genres = new HashMap<String, Map<Long, Map<String, Object>>>();
    private final List<Map<String, Object>> charts;
    private final List<Map<String, Object>> top100;
    private final List<Map<String, Object>> topics;
    private final List<Map<String, Object>> relatedApps;
    /** The app's version entry: version_code, required_version_codes (must update), message, link. */
    private final Map<String, Object> app;
    private final Map<String, User> users = new LinkedHashMap<String, User>();

    // ------------------------------------------------------------------ state while running
    private final Map<String, User> tokens = new HashMap<String, User>();
    /** "kind:id" → plays logged since start. */
    private final Map<String, Long> plays = new HashMap<String, Long>();
    /** "album:id" or "video:id" → comments, newest first (catalog ones and posted ones). */
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<String, List<Map<String, Object>>>();
    private int playlistSeq = 1;
    private final SecureRandom random = new SecureRandom();

    // ------------------------------------------------------------------ network
    private final ServerSocket socket;
    private final ExecutorService workers;
    private final Thread acceptor;
    private volatile boolean running = true;
    private volatile boolean log;

    /** One account: its profile and what it keeps on the server. */
    static final class User {
        String name;
        String password;
        String id;
        String displayName;
        String avatar;
        /** "song", "album", "video" → ids, newest first. */
        final Map<String, List<String>> favourites = new HashMap<String, List<String>>();
        /** "kind:id". */
        final Set<String> likes = new HashSet<String>();
        /** Ids of this user's online playlists (kept in albums), newest first. */
        final List<String> playlists = new ArrayList<String>();
        final List<String> uploads = new ArrayList<String>();
        /** Songs the account may still download (the old generation's my-account screen shows it). */
        long downloadQuota;
    }

    /** An item or list the request names does not exist: HTTP 404. */
    static final class NotFound extends RuntimeException {
        private static final long serialVersionUID = 1L;

        NotFound(String what) {
            super(what);
        }
    }

    static final class Response {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<String, String>();
    }

    // ================================================================== start and stop

    /** Starts a server on 127.0.0.1:port (0 = a free port) over the catalog file. */
    public static ApiServer start(int port) throws IOException {
        String path = System.getProperty("server.catalog", "stubs/server/catalog.json");
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("catalog not found: " + file.getAbsolutePath()
                    + " (run from the project root or set -Dserver.catalog=<file>)");
        }
        Object catalog = Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        return new ApiServer(port, asMap(catalog));
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.log = true;
        System.out.println("ApiServer listening on 127.0.0.1:" + server.getPort()
                + " (use -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
        System.out.flush();
        server.acceptor.join();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    public void stop() {
        running = false;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        workers.shutdownNow();
    }

    private ApiServer(int port, Map<String, Object> catalog) throws IOException {
        for (Map<String, Object> a : maps(catalog.get("artists"))) {
            artists.put(str(a, "id"), a);
        }
        for (Map<String, Object> s : maps(catalog.get("songs"))) {
            songs.put(str(s, "id"), s);
        }
        for (Map<String, Object> a : maps(catalog.get("albums"))) {
            a.put("is_album", 1L);
            albums.put(str(a, "id"), a);
        }
        for (Map<String, Object> p : maps(catalog.get("playlists"))) {
            p.put("is_album", 0L);
            albums.put(str(p, "id"), p);
        }
        for (Map<String, Object> v : maps(catalog.get("videos"))) {
            videos.put(str(v, "id"), v);
        }
        Map<String, Object> g = asMap(catalog.get("genres"));
        for (String kind : new String[] {"album", "video", "artist"}) {
            Map<Long, Map<String, Object>> table = new LinkedHashMap<Long, Map<String, Object>>();
            for (Map<String, Object> genre : maps(g.get(kind))) {
                table.put(num(genre, "id", -1), genre);
            }
            genres.put(kind, table);
        }
        charts = maps(catalog.get("charts"));
        top100 = maps(catalog.get("top100"));
        topics = maps(catalog.get("topics"));
        relatedApps = maps(catalog.get("related_apps"));
        app = asMap(catalog.get("app"));
        for (String kind : new String[] {"album", "video"}) {
            for (Map<String, Object> item : index(kind).values()) {
                List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> c : maps(item.get("comments"))) {
                    list.add(commentJson(str(c, "name"), str(c, "name"), num(c, "time", 0), str(c, "content")));
                }
                Collections.sort(list, new Comparator<Map<String, Object>>() {
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Long.compare(num(b, "time", 0), num(a, "time", 0));
                    }
                });
                comments.put(kind + ":" + str(item, "id"), list);
            }
        }
        for (Map<String, Object> u : maps(catalog.get("users"))) {
            User user = new User();
            user.name = str(u, "username");
            user.password = str(u, "password");
            user.id = str(u, "userid");
            user.displayName = str(u, "displayname");
            user.avatar = str(u, "avatar");
            Map<String, Object> fav = asMap(u.get("favourites"));
            Map<String, Object> liked = asMap(u.get("likes"));
            for (String kind : new String[] {"song", "album", "video"}) {
                user.favourites.put(kind, strings(fav.get(kind)));
                for (String id : strings(liked.get(kind))) {
                    user.likes.add(kind + ":" + id);
                }
            }
            for (Map<String, Object> p : maps(u.get("playlists"))) {
                p.put("is_album", 0L);
                p.put("owner", user.name);
                albums.put(str(p, "id"), p);
                user.playlists.add(str(p, "id"));
                comments.put("album:" + str(p, "id"), new ArrayList<Map<String, Object>>());
            }
            user.uploads.addAll(strings(u.get("uploads")));
            user.downloadQuota = num(u, "download_quota", 0);
            users.put(user.name, user);
        }

        socket = new ServerSocket();
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ApiServer-worker");
            t.setDaemon(true);
            return t;
        });
        acceptor = new Thread(this::acceptLoop, "ApiServer-" + socket.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    // ================================================================== HTTP

    private void acceptLoop() {
        while (running) {
            try {
                final Socket s = socket.accept();
                workers.execute(() -> serve(s));
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    /** One request per connection; the answer carries Content-Length and Connection: close. */
    private void serve(Socket s) {
        try {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String line = readLine(in);
            if (line == null || line.isEmpty()) {
                return;
            }
            Map<String, String> headers = new HashMap<String, String>();
            String h;
            while ((h = readLine(in)) != null && !h.isEmpty()) {
                int colon = h.indexOf(':');
                if (colon > 0) {
                    headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                }
            }
            // The target is everything between the first space and the last " HTTP/": the app
            // sends raw JSON with spaces and quotes in it.
            int first = line.indexOf(' ');
            int last = line.lastIndexOf(" HTTP/");
            String method = first < 0 ? line : line.substring(0, first);
            String target = first < 0 ? "/" : (last > first ? line.substring(first + 1, last) : line.substring(first + 1));
            Response r = respond(method, target, headers);
            if (log) {
                System.out.println(r.status + " " + method + " " + target);
            }
            write(s.getOutputStream(), r, !"HEAD".equals(method));
        } catch (IOException ignored) {
            // the client went away (e.g. a redirect check that reads only the headers)
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            b.write(c);
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        String line = new String(b.toByteArray(), StandardCharsets.UTF_8);
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static void write(OutputStream out, Response r, boolean withBody) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(r.status).append(' ').append(reason(r.status)).append("\r\n");
        sb.append("Content-Type: ").append(r.type).append("\r\n");
        sb.append("Content-Length: ").append(r.body.length).append("\r\n");
        for (Map.Entry<String, String> e : r.headers.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (withBody) {
            out.write(r.body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
        case 200: return "OK";
        case 206: return "Partial Content";
        case 302: return "Found";
        case 400: return "Bad Request";
        case 404: return "Not Found";
        case 405: return "Method Not Allowed";
        case 416: return "Range Not Satisfiable";
        default: return "Error";
        }
    }

    /** Splits the target (absolute URL in proxy form, or a plain path) and routes it. */
    Response respond(String method, String target, Map<String, String> headers) {
        String rest = target;
        int scheme = rest.indexOf("://");
        if (scheme > 0 && scheme < 8) {
            rest = rest.substring(scheme + 3);
            int slash = rest.indexOf('/');
            int question = rest.indexOf('?');
            int cut = slash < 0 ? question : (question < 0 ? slash : Math.min(slash, question));
            rest = cut < 0 ? "/" : rest.substring(cut);
        }
        int q = rest.indexOf('?');
        String path = q < 0 ? rest : rest.substring(0, q);
        String query = q < 0 ? "" : rest.substring(q + 1);
        if (!path.startsWith("/")) {
            path = "/" + path;
        }
        try {
            if (!"GET".equals(method) && !"HEAD".equals(method)) {
                return text(405, "only GET");
            }
            if (path.startsWith("/api/mobile/")) {
                Map<String, Object> data = requestData(query);
                Object answer;
                synchronized (this) {
                    answer = api(path.substring("/api/mobile/".length()), data);
                }
                return json(200, answer);
            }
            if (path.equals("/suggest/search")) {
                String term = "";
                for (String part : query.split("&")) {
                    if (part.startsWith("term=")) {
                        term = percentDecode(part.substring(5));
                    }
                }
                synchronized (this) {
                    return json(200, suggestions(term));
                }
            }
            return media(path, headers);
        } catch (NotFound e) {
            return json(404, error(404, e.getMessage()));
        } catch (IllegalArgumentException e) {
            return json(400, error(400, e.getMessage()));
        } catch (RuntimeException e) {
            return json(500, error(500, String.valueOf(e)));
        }
    }

    /**
     * The requestdata JSON as RequestManager sends it: raw, not URL-encoded, possibly followed by
     * "&..." (a request suffix). A URL-encoded JSON (starting with %7B) is accepted too.
     */
    static Map<String, Object> requestData(String query) {
        int i = 0;
        if (!query.startsWith("requestdata=")) {
            i = query.indexOf("&requestdata=");
            if (i < 0) {
                return new LinkedHashMap<String, Object>();
            }
            i++;
        }
        int start = i + "requestdata=".length();
        if (query.startsWith("%", start)) {
            int amp = query.indexOf('&', start);
            return asMap(Json.parse(percentDecode(amp < 0 ? query.substring(start) : query.substring(start, amp))));
        }
        Object data = Json.parsePrefix(query, start, new int[1]);
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("requestdata is not a JSON object");
        }
        return asMap(data);
    }

    private static Response json(int status, Object body) {
        Response r = new Response();
        r.status = status;
        r.body = Json.write(body).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Response text(int status, String body) {
        Response r = new Response();
        r.status = status;
        r.type = "text/plain; charset=utf-8";
        r.body = body.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    // ================================================================== media

    /** Images, audio, video and the redirects in front of downloads and video sources. */
    private Response media(String path, Map<String, String> headers) {
        String[] p = path.substring(1).split("/");
        if (p.length == 4 && p[0].equals("download") && p[1].equals("song")) {
            Map<String, Object> song = songs.get(p[2]);
            if (song == null || !bool(song, "downloadable") || !strings(song.get("qualities")).contains(p[3])) {
                throw new NotFound("no download " + p[2] + "/" + p[3]);
            }
            return redirect(audioUrl(p[2], p[3]));
        }
        if (p.length == 3 && p[0].equals("source")) {
            Map<String, Object> video = videos.get(p[1]);
            if (video == null || !strings(video.get("qualities")).contains(p[2])) {
                throw new NotFound("no video source " + p[1] + "/" + p[2]);
            }
            return redirect(STREAM_HOST + "/video/" + p[1] + "_" + p[2] + ".mp4");
        }
        if (p.length == 2 && (p[0].equals("audio") || p[0].equals("video"))) {
            int dot = p[1].lastIndexOf('.');
            int bar = p[1].lastIndexOf('_');
            if (dot > bar && bar > 0) {
                String id = p[1].substring(0, bar);
                String quality = p[1].substring(bar + 1, dot);
                Map<String, Object> item = index(p[0].equals("audio") ? "song" : "video").get(id);
                if (item != null && strings(item.get("qualities")).contains(quality)) {
                    String type = p[0].equals("video") ? "video/mp4"
                            : p[1].endsWith(".flac") ? "audio/flac" : "audio/mpeg";
                    return bytes(p[0].equals("audio") ? AUDIO : VIDEO, type, headers.get("range"));
                }
            }
            throw new NotFound("no stream " + path);
        }
        if (str(app, "link") != null && path.equals(URI.create(str(app, "link")).getPath())) {
            return bytes(PACKAGE, "application/vnd.android.package-archive", headers.get("range"));
        }
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png") || lower.endsWith(".gif")
                || lower.endsWith(".webp")) {
            Response r = new Response();
            r.type = "image/png";
            // Every image URL gets a one-colour 16x16 PNG, with each channel between 128 and 255
            // and set by the path's hash; a real image host returns the stored picture.
            r.body = png(0x808080 | (path.hashCode() & 0x7f7f7f));
            return r;
        }
        throw new NotFound("nothing at " + path);
    }

    private static Response redirect(String location) {
        Response r = text(302, location);
        r.headers.put("Location", location);
        return r;
    }

    /** Whole content, or from n on for "Range: bytes=n-" (also "bytes=n-m"): 206 with Content-Range. */
    private static Response bytes(byte[] all, String type, String range) {
        Response r = new Response();
        r.type = type;
        r.headers.put("Accept-Ranges", "bytes");
        r.body = all;
        if (range != null && range.startsWith("bytes=")) {
            String[] se = range.substring(6).split("-", -1);
            try {
                long from = se[0].trim().isEmpty() ? all.length - Long.parseLong(se[1].trim()) : Long.parseLong(se[0].trim());
                long to = se[0].trim().isEmpty() || se.length < 2 || se[1].trim().isEmpty()
                        ? all.length - 1 : Math.min(Long.parseLong(se[1].trim()), all.length - 1);
                if (from < 0 || from >= all.length || to < from) {
                    Response bad = text(416, "range not satisfiable");
                    bad.headers.put("Content-Range", "bytes */" + all.length);
                    return bad;
                }
                byte[] part = new byte[(int) (to - from + 1)];
                System.arraycopy(all, (int) from, part, 0, part.length);
                r.status = 206;
                r.body = part;
                r.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
            } catch (NumberFormatException ignored) {
                // a malformed range is ignored: the whole content
            }
        }
        return r;
    }

    static String audioUrl(String id, String quality) {
        return STREAM_HOST + "/audio/" + id + "_" + quality + (quality.equals("lossless") ? ".flac" : ".mp3");
    }

    // ================================================================== the API

    /**
     * Answers one API call. path is "group/action", d the requestdata. Lists page by start and
     * length and report numFound; unknown ids give the error the parser of that call reads.
     */
    private Object api(String path, Map<String, Object> d) {
        User user = null;
        boolean badToken = false;
        if (d.get("token") != null) {
            user = tokens.get(str(d, "token"));
            badToken = user == null;
        }
        String id = str(d, "id");
        switch (path) {

        // ---------------------------------------------------------- lists by genre
        case "playlist/getplaylistbygenre": {
            final long g = num(d, "id", 0);
            if (!knownGenre("album", g)) {
                return listError(404, badToken);
            }
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : albums.values()) {
                if (a.get("owner") == null && inGenre("album", a, g)) {
                    items.add(a);
                }
            }
            return list("album", sort("album", items, str(d, "sort")), d, user, badToken);
        }
        case "video/getvideobygenre": {
            long g = num(d, "id", 0);
            if (!knownGenre("video", g)) {
                throw new NotFound("no video genre " + g);
            }
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> v : videos.values()) {
                if (inGenre("video", v, g)) {
                    items.add(v);
                }
            }
            return list("video", sort("video", items, str(d, "sort")), d, user, badToken);
        }
        case "artist/getartistbygenre": {
            long g = num(d, "id", 0);
            if (!knownGenre("artist", g)) {
                throw new NotFound("no artist genre " + g);
            }
            String filter = decoded(d, "filter");
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : artists.values()) {
                String initial = fold(str(a, "name")).isEmpty() ? "" : fold(str(a, "name")).substring(0, 1);
                boolean letter = initial.length() == 1 && initial.charAt(0) >= 'a' && initial.charAt(0) <= 'z';
                boolean match = filter == null || filter.isEmpty()
                        || (filter.equalsIgnoreCase("other") ? !letter : initial.equalsIgnoreCase(filter));
                if (match && inGenre("artist", a, g)) {
                    items.add(a);
                }
            }
            return list("artist", sort("artist", items, str(d, "sort")), d, user, badToken);
        }
        case "video/getgenrelist": {
            List<Object> docs = new ArrayList<Object>(genres.get("video").values());
            return Json.obj("numFound", (long) docs.size(), "docs", docs);
        }

        // ---------------------------------------------------------- suggestions and comments
        case "video/getvideosuggest": {
            Map<String, Object> v = need(videos, id, "video");
            return list("video", related("video", v, videos), d, user, badToken);
        }
        case "playlist/getalbumsuggest": {
            Map<String, Object> a = albums.get(id);
            if (a == null) {
                return listError(404, badToken);
            }
            return list("album", related("album", a, albums), d, user, badToken);
        }
        case "comment/getcommentofalbum":
        case "comment/getcommentofvideo": {
            String kind = path.endsWith("video") ? "video" : "album";
            need(index(kind), id, kind);
            List<Map<String, Object>> all = comments.get(kind + ":" + id);
            return tokenEffects(Json.obj("numFound", (long) all.size(), "docs", page(all, d)), user, badToken);
        }
        case "comment/postcomment": {
            if (user == null) {
                return error(1003, "token");
            }
            String kind = "video".equals(str(d, "type")) ? "video" : "album";
            String content = decoded(d, "content");
            if (index(kind).get(id) == null) {
                return tokenEffects(error(404, "no " + kind + " " + id), user, false);
            }
            if (content == null || content.trim().isEmpty()) {
                return tokenEffects(error(400, "empty comment"), user, false);
            }
            comments.get(kind + ":" + id).add(0, commentJson(user.displayName, user.name, System.currentTimeMillis() / 1000, content));
            return tokenEffects(Json.obj("is_posted", true), user, false);
        }

        // ---------------------------------------------------------- single items
        case "video/getvideoinfo":
            return tokenEffects(videoJson(need(videos, id, "video"), user), user, badToken);
        case "playlist/getalbuminfo":
            return tokenEffects(albumJson(need(albums, id, "album"), user), user, badToken);
        case "playlist/getsonglist": {
            Map<String, Object> a = albums.get(id);
            if (a == null) {
                return listError(404, badToken);
            }
            return list("song", itemsOf(songs, strings(a.get("song_ids"))), d, user, badToken);
        }
        case "song/getlyrics": {
            Map<String, Object> s = songs.containsKey(id) ? songs.get(id) : need(videos, id, "song or video");
            return Json.obj("content", s.get("lyrics") == null ? "" : str(s, "lyrics"));
        }
        case "song/getsonginfo":
            return tokenEffects(songInfoJson(need(songs, id, "song"), user), user, badToken);

        // ---------------------------------------------------------- charts, top 100, topics
        case "charts/getchartslist": {
            Map<String, Object> docs = new LinkedHashMap<String, Object>();
            for (Map<String, Object> c : charts) {
                String type = str(c, "type");
                if (!docs.containsKey(type)) {
                    docs.put(type, new ArrayList<Object>());
                }
                @SuppressWarnings("unchecked")
                List<Object> group = (List<Object>) docs.get(type);
                group.add(Json.obj("charts_id", num(c, "id", 0), "title", str(c, "title"), "thumbnail", str(c, "thumbnail")));
            }
            return Json.obj("docs", docs);
        }
        case "charts/getchartsinfo": {
            long chartId = num(d, "id", -1);
            for (Map<String, Object> c : charts) {
                if (num(c, "id", 0) == chartId) {
                    String kind = str(c, "type");
                    return list(kind, itemsOf(index(kind), strings(c.get("items"))), d, user, badToken);
                }
            }
            // The same URL serves songs, videos and albums, so only an HTTP error reaches all three parsers.
            throw new NotFound("no chart " + chartId);
        }
        case "charts/gettopsong": {
            for (Map<String, Object> t : top100) {
                if (str(t, "id").equals(id)) {
                    return list("song", itemsOf(songs, strings(t.get("items"))), d, user, badToken);
                }
            }
            // Any other song genre: its songs by plays.
            long g;
            try {
                g = Long.parseLong(id == null ? "" : id.trim());
            } catch (NumberFormatException e) {
                return listError(404, badToken);
            }
            if (!knownGenre("album", g)) {
                return listError(404, badToken);
            }
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> s : songs.values()) {
                if (inGenre("album", s, g)) {
                    items.add(s);
                }
            }
            return list("song", sort("song", items, "total_play"), d, user, badToken);
        }
        case "song/gettopiclist": {
            List<Object> docs = new ArrayList<Object>();
            for (Map<String, Object> t : topics) {
                List<Object> items = new ArrayList<Object>();
                for (Map<String, Object> a : itemsOf(albums, strings(t.get("playlist_ids")))) {
                    items.add(Json.obj("playlist_id", str(a, "id"), "title", str(a, "title"), "artist", artistNames(a),
                            "cover", cover(a), "total_play", playsOf("album", a)));
                }
                docs.add(Json.obj("topic_name", str(t, "name"), "item", items));
            }
            return Json.obj("numFound", (long) docs.size(), "docs", docs);
        }

        // ---------------------------------------------------------- artists
        case "artist/getartistinfo": {
            Map<String, Object> a = findArtist(d);
            if (a == null) {
                throw new NotFound("no artist");
            }
            return artistDetailJson(a);
        }
        case "artist/getsongofartist":
        case "artist/getalbumofartist":
        case "artist/getvideoofartist": {
            String kind = path.endsWith("songofartist") ? "song" : path.endsWith("albumofartist") ? "album" : "video";
            Map<String, Object> a = findArtist(d);
            if (a == null) {
                if (kind.equals("video")) {
                    throw new NotFound("no artist");
                }
                return listError(404, badToken);
            }
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> item : index(kind).values()) {
                if (strings(item.get("artist_ids")).contains(str(a, "id"))
                        && (!kind.equals("album") || num(item, "is_album", 0) == 1)) {
                    items.add(item);
                }
            }
            return list(kind, sort(kind, items, "release_date"), d, user, badToken);
        }

        // ---------------------------------------------------------- search
        case "search/song":
        case "search/playlist":
        case "search/video": {
            String kind = path.endsWith("song") ? "song" : path.endsWith("video") ? "video" : "album";
            String q = decoded(d, "q");
            List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> item : index(kind).values()) {
                if (item.get("owner") == null && matches(q, str(item, "title") + " " + artistNames(item))) {
                    items.add(item);
                }
            }
            return list(kind, sort(kind, items, str(d, "sort")), d, user, badToken);
        }
        case "sync/getsonginfo": {
            String title = fold(decoded(d, "title"));
            String artist = fold(decoded(d, "artist"));
            for (Map<String, Object> s : songs.values()) {
                String names = fold(artistNames(s));
                if (fold(str(s, "title")).equals(title)
                        && (artist.isEmpty() || names.contains(artist) || artist.contains(names))) {
                    return localSongJson(s);
                }
            }
            throw new NotFound("no song titled " + title);
        }

        // ---------------------------------------------------------- account
        case "auth/usertoken": {
            User u = users.get(decoded(d, "user"));
            if (u == null || !u.password.equals(decoded(d, "pwd"))) {
                return Json.obj("msgCode", u == null ? "1001" : "1002",
                        "message", u == null ? "unknown user" : "wrong password");
            }
            String token = newToken();
            tokens.put(token, u);
            return Json.obj("token", token, "profile", Json.obj("userid", u.id, "username", u.name,
                    "avatar", IMAGE_HOST + u.avatar, "displayname", u.displayName, "is_vip", false, "vip_expire", 0L));
        }
        case "my/favouritesong":
        case "my/favouriteplaylist":
        case "my/favouritevideo": {
            String kind = path.endsWith("song") ? "song" : path.endsWith("video") ? "video" : "album";
            if (user == null) {
                return listError(1003, false);
            }
            return list(kind, itemsOf(index(kind), user.favourites.get(kind)), d, user, false);
        }
        case "my/playlist":
            if (user == null) {
                return listError(1003, false);
            }
            return list("album", itemsOf(albums, user.playlists), d, user, false);
        case "my/song":
            if (user == null) {
                return listError(1003, false);
            }
            return list("song", itemsOf(songs, user.uploads), d, user, false);
        case "my/downloadquota":
            if (user == null) {
                return error(1003, "token");
            }
            return tokenEffects(Json.obj("quota", user.downloadQuota), user, false);
        case "my/like":
        case "my/unlike":
        case "my/addfavourite":
        case "my/removefavouritesong":
        case "my/removefavouritevideo":
        case "my/removefavouriteplaylist": {
            String action = path.substring(3);
            String key = action.endsWith("like") ? "is_like" : "is_added";
            if (user == null) {
                return error(1003, "token");
            }
            String kind = str(d, "type");
            if (kind == null) {
                kind = action.endsWith("song") ? "song" : action.endsWith("video") ? "video" : "album";
            }
            if (!"song".equals(kind) && !"video".equals(kind) && !"album".equals(kind) || index(kind).get(id) == null) {
                return tokenEffects(error(404, "no " + kind + " " + id), user, false);
            }
            boolean state;
            if (action.equals("like") || action.equals("unlike")) {
                state = action.equals("like");
                if (state) {
                    user.likes.add(kind + ":" + id);
                } else {
                    user.likes.remove(kind + ":" + id);
                }
            } else {
                List<String> favs = user.favourites.get(kind);
                favs.remove(id);
                state = action.equals("addfavourite");
                if (state) {
                    favs.add(0, id);
                }
            }
            return tokenEffects(Json.obj(key, state), user, false);
        }
        case "my/addplaylistitem": {
            if (user == null) {
                return error(1003, "token");
            }
            String pid = str(d, "pid");
            if (!user.playlists.contains(pid)) {
                return tokenEffects(error(404, "no playlist " + pid + " of this user"), user, false);
            }
            if (songs.get(id) == null) {
                return tokenEffects(error(404, "no song " + id), user, false);
            }
            List<String> ids = strings(albums.get(pid).get("song_ids"));
            if (!ids.contains(id)) {
                ids.add(id);
            }
            albums.get(pid).put("song_ids", ids);
            return tokenEffects(Json.obj("is_added", true), user, false);
        }
        case "my/createplaylist": {
            if (user == null) {
                return error(1003, "token");
            }
            String title = decoded(d, "title");
            if (title == null || title.trim().isEmpty()) {
                return tokenEffects(error(400, "empty title"), user, false);
            }
            if (id != null && !id.isEmpty() && songs.get(id) == null) {
                return tokenEffects(error(404, "no song " + id), user, false);
            }
            String pid;
            do {
                pid = String.format("ZWU%05d", playlistSeq++);
            } while (albums.containsKey(pid));
            List<Object> ids = new ArrayList<Object>();
            if (id != null && !id.isEmpty()) {
                ids.add(id);
            }
            Map<String, Object> p = Json.obj("id", pid, "title", title.trim(), "song_ids", ids, "is_album", 0L,
                    "owner", user.name, "release_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            albums.put(pid, p);
            comments.put("album:" + pid, new ArrayList<Map<String, Object>>());
            user.playlists.add(0, pid);
            return tokenEffects(Json.obj("id", pid), user, false);
        }
        case "vip/activecode": {
            // VIP is a purchase: no code is ever valid here.
            Map<String, Object> answer = Json.obj("is_valid", false, "is_activated", false);
            if (user == null) {
                answer.putAll(error(1003, "token"));
            }
            return answer;
        }

        // ---------------------------------------------------------- app and device
        case "about/family": {
            String os = str(d, "os");
            List<Object> docs = new ArrayList<Object>();
            for (Map<String, Object> app : relatedApps) {
                if (os == null || os.equalsIgnoreCase(str(app, "os"))) {
                    docs.add(Json.obj("name", str(app, "name"), "image", str(app, "image"),
                            "package", str(app, "package"), "description", str(app, "description")));
                }
            }
            return Json.obj("numFound", (long) docs.size(), "docs", docs);
        }
        case "about/android":
            return Json.obj("version_code", num(app, "version_code", -1), "message", str(app, "message"),
                    "link", str(app, "link"), "required_version_codes", app.get("required_version_codes"));
        case "android/register": {
            String reg = str(d, "registration_id");
            if (reg == null || reg.isEmpty()) {
                return Json.obj("is_registed", false);
            }
            // Only checks that the id is not empty. Nothing is stored, so no push ever follows,
            // whereas registering with a real push backend keeps the id so that messages can be
            // sent to it.
            return Json.obj("is_registed", true);
        }
        case "log/loglisten": {
            String kind = str(d, "type") == null ? "song" : str(d, "type");
            if (!kind.equals("video") && !kind.equals("album")) {
                kind = "song";
            }
            if (index(kind).get(id) == null) {
                return error(404, "no " + kind + " " + id);
            }
            Long n = plays.get(kind + ":" + id);
            plays.put(kind + ":" + id, n == null ? 1L : n + 1);
            return Json.obj("is_logged", true, "total_play", playsOf(kind, index(kind).get(id)));
        }
        default:
            throw new NotFound("no API " + path);
        }
    }

    /** The search suggestions: up to five names per section that match the term. */
    private Object suggestions(String term) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        String[] kinds = {"song", "album", "artist", "video"};
        for (String kind : kinds) {
            List<Object> list = new ArrayList<Object>();
            for (Map<String, Object> item : index(kind).values()) {
                String name = kind.equals("artist") ? str(item, "name") : str(item, "title");
                if (list.size() < 5 && item.get("owner") == null && matches(term, name)) {
                    String avatar = kind.equals("artist") ? str(item, "avatar") : kind.equals("song") ? songThumb(item)
                            : kind.equals("album") ? cover(item) : str(item, "thumbnail");
                    list.add(Json.obj("name", name, "object_id", str(item, "id"), "avatar", IMAGE_HOST + avatar));
                }
            }
            answer.put(kind, Json.obj("list", list));
        }
        return answer;
    }

    // ================================================================== answers

    private Map<String, Object> list(String kind, List<Map<String, Object>> items, Map<String, Object> d, User user,
            boolean badToken) {
        List<Object> docs = new ArrayList<Object>();
        for (Map<String, Object> item : page(items, d)) {
            docs.add(kind.equals("song") ? songJson(item, user) : kind.equals("album") ? albumJson(item, user)
                    : kind.equals("video") ? videoJson(item, user) : artistJson(item));
        }
        return tokenEffects(Json.obj("numFound", (long) items.size(), "docs", docs), user, badToken);
    }

    /** An unknown token gets msgCode 1003; a known one gets its (never VIP) access block. */
    private static Map<String, Object> tokenEffects(Map<String, Object> answer, User user, boolean badToken) {
        if (badToken) {
            answer.putAll(error(1003, "unknown token"));
        } else if (user != null) {
            answer.put("userAccess", Json.obj("is_vip", false, "vip_expire", 0L));
        }
        return answer;
    }

    /** The error block that the parsers read ("is_error" before "msgCode"). */
    static Map<String, Object> error(int code, String message) {
        return Json.obj("response", Json.obj("is_error", true, "msgCode", (long) code, "message", message));
    }

    private static Map<String, Object> listError(int code, boolean badToken) {
        Map<String, Object> answer = error(badToken ? 1003 : code, badToken ? "unknown token" : "not found");
        answer.put("numFound", 0L);
        answer.put("docs", new ArrayList<Object>());
        return answer;
    }

    private Map<String, Object> songJson(Map<String, Object> s, User user) {
        String id = str(s, "id");
        return Json.obj("song_id", id, "title", str(s, "title"), "artist", artistNames(s),
                "artistId", join(strings(s.get("artist_ids"))), "album_id", str(s, "album_id"),
                "genre_name", genreName("album", s), "copyright", str(s, "copyright"),
                "download_status", bool(s, "downloadable") ? 1L : 0L,
                "like_this", liked(user, "song", id), "favourite_this", favourite(user, "song", id),
                "link", "/bai-hat/" + slug(str(s, "title")) + "/" + id + ".html", "thumbnail", songThumb(s),
                "total_play", playsOf("song", s), "likes", likesOf("song", s),
                "source", sources(s), "link_download", downloads(s));
    }

    private Map<String, Object> songInfoJson(Map<String, Object> s, User user) {
        String id = str(s, "id");
        Map<String, Object> album = albums.get(str(s, "album_id"));
        Map<String, Object> video = videos.get(str(s, "video_id"));
        List<String> artistIds = strings(s.get("artist_ids"));
        Map<String, Object> artist = artistIds.isEmpty() ? null : artists.get(artistIds.get(0));
        return Json.obj("song_id", id, "title", str(s, "title"), "artist", artistNames(s),
                "artist_id", join(artistIds), "download_status", bool(s, "downloadable") ? 1L : 0L,
                "copyright", str(s, "copyright"),
                "like_this", liked(user, "song", id), "favourite_this", favourite(user, "song", id),
                "album_id", album == null ? null : str(album, "id"), "album", album == null ? null : str(album, "title"),
                "album_cover", album == null ? null : cover(album),
                "thumbnail", artist == null ? "" : str(artist, "avatar"),
                "link", "/bai-hat/" + slug(str(s, "title")) + "/" + id + ".html",
                "source", sources(s), "link_download", downloads(s),
                "genre_name", genreName("album", s), "total_play", playsOf("song", s), "likes", likesOf("song", s),
                "video", video == null ? null : Json.obj("video_id", str(video, "id"), "title", str(video, "title"),
                        "thumbnail", str(video, "thumbnail")));
    }

    /** sync/getsonginfo: song_id comes before artist_id (the parser keeps the last under "artistId"). */
    private Map<String, Object> localSongJson(Map<String, Object> s) {
        Map<String, Object> album = albums.get(str(s, "album_id"));
        List<String> artistIds = strings(s.get("artist_ids"));
        Map<String, Object> artist = artistIds.isEmpty() ? null : artists.get(artistIds.get(0));
        return Json.obj("song_id", str(s, "id"), "title", str(s, "title"), "artist", artistNames(s),
                "artist_id", join(artistIds), "thumbnail", artist == null ? "" : str(artist, "avatar"),
                "album_id", album == null ? null : str(album, "id"), "album", album == null ? null : str(album, "title"),
                "album_cover", album == null ? null : cover(album),
                "lyrics", Json.obj("content", s.get("lyrics") == null ? "" : str(s, "lyrics")));
    }

    private Map<String, Object> albumJson(Map<String, Object> a, User user) {
        String id = str(a, "id");
        boolean isAlbum = num(a, "is_album", 0) == 1;
        return Json.obj("playlist_id", id, "title", str(a, "title"), "artist", artistNames(a),
                "artist_id", join(strings(a.get("artist_ids"))), "description", str(a, "description"),
                "genre_name", genreName("album", a), "thumbnail", cover(a), "cover", cover(a),
                "link", (isAlbum ? "/album/" : "/playlist/") + slug(str(a, "title")) + "/" + id + ".html",
                "likes", likesOf("album", a), "comments", (long) comments.get("album:" + id).size(),
                "total_play", playsOf("album", a), "song_count", (long) strings(a.get("song_ids")).size(),
                "like_this", liked(user, "album", id), "favourite_this", favourite(user, "album", id),
                "is_album", isAlbum ? 1L : 0L);
    }

    private Map<String, Object> videoJson(Map<String, Object> v, User user) {
        String id = str(v, "id");
        Map<String, Object> source = new LinkedHashMap<String, Object>();
        for (String q : strings(v.get("qualities"))) {
            source.put(q, VIDEO_HOST + "/source/" + id + "/" + q);
        }
        return Json.obj("video_id", id, "title", str(v, "title"), "artist", artistNames(v),
                "artist_id", join(strings(v.get("artist_ids"))), "genre_name", genreName("video", v),
                "link", "/video-clip/" + slug(str(v, "title")) + "/" + id + ".html", "thumbnail", str(v, "thumbnail"),
                "total_play", playsOf("video", v), "likes", likesOf("video", v),
                "comments", (long) comments.get("video:" + id).size(),
                "like_this", liked(user, "video", id), "favourite_this", favourite(user, "video", id),
                "source", source);
    }

    private static Map<String, Object> artistJson(Map<String, Object> a) {
        return Json.obj("artist_id", str(a, "id"), "name", str(a, "name"), "link", "/nghe-si/" + str(a, "alias"),
                "avatar", str(a, "avatar"));
    }

    private Map<String, Object> artistDetailJson(Map<String, Object> a) {
        return Json.obj("artist_id", str(a, "id"), "name", str(a, "name"), "alias", str(a, "alias"),
                "birthname", str(a, "birthname"), "birthday", str(a, "birthday"),
                "national_name", str(a, "national_name"), "genre_name", genreName("artist", a),
                "biography", str(a, "biography"), "link", "/nghe-si/" + str(a, "alias"), "avatar", str(a, "avatar"));
    }

    private static Map<String, Object> commentJson(String displayName, String userName, long time, String content) {
        return Json.obj("owner", Json.obj("displayName", displayName, "username", userName), "time", time,
                "content", content);
    }

    private static Map<String, Object> sources(Map<String, Object> s) {
        Map<String, Object> source = new LinkedHashMap<String, Object>();
        for (String q : strings(s.get("qualities"))) {
            if (!q.equals("lossless")) {
                source.put(q, audioUrl(str(s, "id"), q));
            }
        }
        return source;
    }

    /** Download links only for downloadable songs. */
    private static Map<String, Object> downloads(Map<String, Object> s) {
        if (!bool(s, "downloadable")) {
            return null;
        }
        Map<String, Object> links = new LinkedHashMap<String, Object>();
        for (String q : strings(s.get("qualities"))) {
            links.put(q, DOWNLOAD_HOST + "/download/song/" + str(s, "id") + "/" + q);
        }
        return links;
    }

    // ================================================================== catalog helpers

    /** "song", "album" (albums and playlists), "video" or "artist" → its items by id. */
    private Map<String, Map<String, Object>> index(String kind) {
        return kind.equals("song") ? songs : kind.equals("album") ? albums : kind.equals("video") ? videos : artists;
    }

    private static Map<String, Object> need(Map<String, Map<String, Object>> index, String id, String kind) {
        Map<String, Object> item = id == null ? null : index.get(id);
        if (item == null) {
            throw new NotFound("no " + kind + " " + id);
        }
        return item;
    }

    private static List<Map<String, Object>> itemsOf(Map<String, Map<String, Object>> index, List<String> ids) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (String id : ids) {
            if (index.get(id) != null) {
                items.add(index.get(id));
            }
        }
        return items;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> items, Map<String, Object> d) {
        long start = Math.max(0, num(d, "start", 0));
        long length = num(d, "length", 15);
        if (length < 0) {
            length = 15;
        }
        int from = (int) Math.min(start, items.size());
        int to = (int) Math.min(items.size(), from + length);
        return new ArrayList<Map<String, Object>>(items.subList(from, to));
    }

    /** Sorts by "release_date" (newest first), "hot" (most likes), "total_play" or "alphabet". */
    private List<Map<String, Object>> sort(final String kind, List<Map<String, Object>> items, String sort) {
        if (sort == null) {
            return items;
        }
        Comparator<Map<String, Object>> order;
        if (sort.equals("release_date")) {
            order = (a, b) -> String.valueOf(str(b, "release_date")).compareTo(String.valueOf(str(a, "release_date")));
        } else if (sort.equals("hot")) {
            order = (a, b) -> Long.compare(likesOf(kind, b), likesOf(kind, a));
        } else if (sort.equals("total_play")) {
            order = (a, b) -> Long.compare(playsOf(kind, b), playsOf(kind, a));
        } else if (sort.equals("alphabet")) {
            final String key = kind.equals("artist") ? "name" : "title";
            order = (a, b) -> fold(str(a, key)).compareTo(fold(str(b, key)));
        } else {
            return items;
        }
        List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(items);
        Collections.sort(sorted, order);
        return sorted;
    }

    /** Items of the same kind that share an artist or a genre, most played first. */
    private List<Map<String, Object>> related(String kind, Map<String, Object> item, Map<String, Map<String, Object>> index) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> other : index.values()) {
            if (other == item || other.get("owner") != null) {
                continue;
            }
            boolean shared = !Collections.disjoint(strings(other.get("artist_ids")), strings(item.get("artist_ids")))
                    || !Collections.disjoint(strings(other.get("genre_ids")), strings(item.get("genre_ids")));
            if (shared) {
                items.add(other);
            }
        }
        return sort(kind, items, "total_play");
    }

    private boolean knownGenre(String table, long id) {
        return id == 0 || genres.get(table).containsKey(id);
    }

    /** Genre 0 is every genre; a parent genre holds its children's items. */
    private boolean inGenre(String table, Map<String, Object> item, long id) {
        if (id == 0) {
            return true;
        }
        Map<Long, Map<String, Object>> t = genres.get(table);
        for (String g : strings(item.get("genre_ids"))) {
            Long current = Long.valueOf(g);
            for (int depth = 0; current != null && depth < 5; depth++) {
                if (current == id) {
                    return true;
                }
                Map<String, Object> genre = t.get(current);
                current = genre == null || genre.get("parent") == null ? null : num(genre, "parent", 0);
            }
        }
        return false;
    }

    private String genreName(String table, Map<String, Object> item) {
        List<String> ids = strings(item.get("genre_ids"));
        Map<String, Object> genre = ids.isEmpty() ? null : genres.get(table).get(Long.valueOf(ids.get(0)));
        return genre == null ? null : str(genre, "name");
    }

    /** By "id" (the catalog id, or the alias that a "nghe-si" link carries), else by "name" (the display name or alias, raw or Uri-encoded). */
    private Map<String, Object> findArtist(Map<String, Object> d) {
        String id = str(d, "id");
        if (id != null && !id.isEmpty()) {
            for (Map<String, Object> a : artists.values()) {
                if (id.equals(str(a, "alias"))) {
                    return a;
                }
            }
            return artists.get(id);
        }
        String name = str(d, "name");
        if (name == null) {
            return null;
        }
        for (String candidate : new String[] {fold(name), fold(percentDecode(name))}) {
            for (Map<String, Object> a : artists.values()) {
                if (fold(str(a, "name")).equals(candidate) || fold(str(a, "alias")).equals(candidate)) {
                    return a;
                }
            }
        }
        return null;
    }

    private String artistNames(Map<String, Object> item) {
        if (item.get("owner") != null) {
            return users.get(str(item, "owner")).displayName;
        }
        List<String> names = new ArrayList<String>();
        for (String id : strings(item.get("artist_ids"))) {
            if (artists.get(id) != null) {
                names.add(str(artists.get(id), "name"));
            }
        }
        return names.isEmpty() ? String.valueOf(item.get("artist") == null ? "" : item.get("artist")) : join(names, ", ");
    }

    /** A song's picture: its album's cover, else its first artist's avatar. */
    private String songThumb(Map<String, Object> s) {
        Map<String, Object> album = albums.get(str(s, "album_id"));
        if (album != null) {
            return cover(album);
        }
        List<String> ids = strings(s.get("artist_ids"));
        return ids.isEmpty() || artists.get(ids.get(0)) == null ? "" : str(artists.get(ids.get(0)), "avatar");
    }

    /** An album's cover; a user's playlist shows its first song's picture. */
    private String cover(Map<String, Object> a) {
        if (a.get("cover") != null) {
            return str(a, "cover");
        }
        for (String id : strings(a.get("song_ids"))) {
            if (songs.get(id) != null) {
                return songThumb(songs.get(id));
            }
        }
        return "covers/playlist.jpg";
    }

    private long playsOf(String kind, Map<String, Object> item) {
        Long n = plays.get(kind + ":" + str(item, "id"));
        return num(item, "total_play", 0) + (n == null ? 0 : n);
    }

    private long likesOf(String kind, Map<String, Object> item) {
        long n = num(item, "likes", 0);
        for (User u : users.values()) {
            if (u.likes.contains(kind + ":" + str(item, "id"))) {
                n++;
            }
        }
        return n;
    }

    private static boolean liked(User user, String kind, String id) {
        return user != null && user.likes.contains(kind + ":" + id);
    }

    private static boolean favourite(User user, String kind, String id) {
        return user != null && user.favourites.get(kind).contains(id);
    }

    private String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ================================================================== small helpers

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object o) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (o instanceof List) {
            for (Object x : (List<Object>) o) {
                if (x instanceof Map) {
                    list.add((Map<String, Object>) x);
                }
            }
        }
        return list;
    }

    /** A list of strings (numbers written as whole numbers); a fresh copy. */
    @SuppressWarnings("unchecked")
    static List<String> strings(Object o) {
        List<String> list = new ArrayList<String>();
        if (o instanceof List) {
            for (Object x : (List<Object>) o) {
                list.add(x instanceof Double ? String.valueOf(((Double) x).longValue()) : String.valueOf(x));
            }
        }
        return list;
    }

    static String str(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (v == null) {
            return null;
        }
        if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
            return String.valueOf(((Double) v).longValue());
        }
        return String.valueOf(v);
    }

    static long num(Map<String, Object> m, String key, long otherwise) {
        Object v = m.get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return Long.parseLong(((String) v).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return otherwise;
    }

    static boolean bool(Map<String, Object> m, String key) {
        return Boolean.TRUE.equals(m.get(key));
    }

    /** A field that the app Uri.encode's inside the JSON. */
    static String decoded(Map<String, Object> d, String key) {
        return percentDecode(str(d, key));
    }

    /** %XX (UTF-8) decoding that leaves '+' and malformed escapes alone. */
    static String percentDecode(String s) {
        if (s == null || s.indexOf('%') < 0) {
            return s;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    /** Lower case without accents (đ → d), for matching and alphabetical order. */
    static String fold(String s) {
        if (s == null) {
            return "";
        }
        String n = Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return n.replace('đ', 'd').replace('Đ', 'D').toLowerCase(Locale.ROOT).trim();
    }

    /** Every word of the query occurs in the text (case and accents ignored); an empty query matches nothing. */
    static boolean matches(String query, String text) {
        String q = fold(query);
        if (q.isEmpty()) {
            return false;
        }
        String t = fold(text);
        for (String word : q.split("\\s+")) {
            if (!t.contains(word)) {
                return false;
            }
        }
        return true;
    }

    static String slug(String title) {
        String s = fold(title).replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        return s.isEmpty() ? "item" : s;
    }

    /** Ids joined by commas, or null (left out of the answer) when there are none. */
    static String join(List<String> parts) {
        return parts.isEmpty() ? null : join(parts, ",");
    }

    static String join(List<String> parts, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(p);
        }
        return sb.toString();
    }

    // ================================================================== generated media bytes

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) {
        try {
            int size = 16;
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < size; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(packed);
            deflater.write(raw.toByteArray());
            deflater.close();
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(size);
            h.writeInt(size);
            h.write(new byte[] {8, 2, 0, 0, 0}); // 8 bits, RGB
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", packed.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    /** Silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono), 417 bytes each. */
    static byte[] silentMp3(int frames) {
        byte[] b = new byte[frames * 417];
        for (int i = 0; i < frames; i++) {
            int o = i * 417;
            b[o] = (byte) 0xff;
            b[o + 1] = (byte) 0xfb;
            b[o + 2] = (byte) 0x90;
            b[o + 3] = (byte) 0xc4;
        }
        return b;
    }

    /** An "ftyp" box followed by padding: enough for a video stream that nothing decodes. */
    static byte[] smallMp4() {
        byte[] b = new byte[2048];
        byte[] ftyp = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        System.arraycopy(ftyp, 0, b, 0, ftyp.length);
        int free = b.length - ftyp.length;
        b[24] = (byte) (free >>> 24);
        b[25] = (byte) (free >>> 16);
        b[26] = (byte) (free >>> 8);
        b[27] = (byte) free;
        b[28] = 'f';
        b[29] = 'r';
        b[30] = 'e';
        b[31] = 'e';
        return b;
    }
}
