/*
 * ensureStarted or main builds one instance, and start binds the HttpServer and sets baseUrl, from
 * which every file URL in the catalogue replies is built. handle routes each request by path alone
 * (the method matters only for /files/), reads the whole body first, and turns any exception into
 * a 500 carrying the exception text. Template lists are rebuilt from disk on each call, but zips
 * and their md5s are cached per folder name for the server's life, so edits under source/ show
 * only after a restart; template() fills the md5 by calling zip first.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The local replacement of the template server, over its data folder (stubs/server/data):
 * categories.json, buttons.json, version.json, kit-config.json, and one folder per template under
 * templates/ (template.json, cover, preview video, and source/ with config.json and the media the
 * engine reads). It answers the app's calls as the app sends them (POST, a JSON body, the
 * {code,msg,result} envelope), makes each template's zip from its source folder with its md5,
 * serves the files, and keeps what the app reports (events, feedback with its pictures, the kit's
 * config queries and metrics) in its records folder. The sign is not checked.
 */
public class LocalServer {
    /** The setting RetrofitClient reads (RetrofitClient.BASE_URL_PROPERTY). */
    public static final String BASE_URL_PROPERTY = "weplate.api.baseUrl";
    private static final int PAGE_SIZE = 10;

    private final File data;
    private final File records;
    private final Gson gson = new Gson();
    private final Map<String, byte[]> zips = new LinkedHashMap<>();
    private final Map<String, String> md5s = new LinkedHashMap<>();
    private HttpServer server;
    private String baseUrl;

    public LocalServer(File data, File records) {
        this.data = data;
        this.records = records;
    }

    /**
     * Starts one server for this JVM on a free port of 127.0.0.1 and points the app at it, unless
     * the setting already points somewhere. Returns the base URL.
     */
    public static synchronized String ensureStarted() throws IOException {
        String url = System.getProperty(BASE_URL_PROPERTY);
        if (url == null) {
            LocalServer server = new LocalServer(new File("stubs/server/data"), new File("target/stub-server"));
            url = server.start(0);
            System.setProperty(BASE_URL_PROPERTY, url);
        }
        return url;
    }

    public static File recordsDir() {
        return new File("target/stub-server");
    }

    /** Binds 127.0.0.1:port (0: a free one) and returns the base URL. */
    public String start(int port) throws IOException {
        records.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            switch (path) {
                case "/api/videoType/list":
                    reply(ex, ok(categories()));
                    return;
                case "/api/videoInfo/list":
                    templatesByType(ex, json(body));
                    return;
                case "/api/videoInfo/detail":
                    detail(ex, json(body));
                    return;
                case "/api/videoInfo/recommend":
                    recommend(ex, json(body));
                    return;
                case "/api/topButton/list":
                    reply(ex, ok(buttons()));
                    return;
                case "/v1/versionUpdate/check":
                    versionCheck(ex, json(body));
                    return;
                case "/v1/report/event":
                    append("events.jsonl", json(body).toString());
                    reply(ex, ok(null));
                    return;
                case "/v1/feedback/submit":
                    feedback(ex, body);
                    return;
                case "/v1/config":
                    JsonObject query = json(body);
                    append("kit-config-queries.jsonl", query.toString());
                    // The kit's query declares $kitVersion as required: without it there is no data.
                    reply(ex, query.has("variables") && query.getAsJsonObject("variables").has("kitVersion")
                            ? readJson("kit-config.json").getAsJsonObject()
                            : JsonParser.parseString("{\"errors\":[{\"message\":\"Variable $kitVersion of required type String! was not provided.\"}]}").getAsJsonObject());
                    return;
                case "/v1/sdk/metrics/operational":
                case "/v1/sdk/metrics/business":
                case "/v1/stories/app/view":
                    keep("metrics" + path.replace('/', '_') + "_" + System.nanoTime(), body);
                    send(ex, 200, "application/json", new byte[0]);
                    return;
                default:
                    send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ------------------------------------------------------------------ catalogue

    private JsonArray categories() throws IOException {
        List<JsonElement> list = new ArrayList<>();
        readJson("categories.json").getAsJsonArray().forEach(list::add);
        list.sort(Comparator.comparingInt((JsonElement c) -> -c.getAsJsonObject().get("weight").getAsInt()));
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    private JsonArray buttons() throws IOException {
        JsonArray result = new JsonArray();
        for (JsonElement e : readJson("buttons.json").getAsJsonArray()) {
            JsonObject button = e.getAsJsonObject().deepCopy();
            button.addProperty("imgUrl", fileUrl(button.get("img").getAsString()));
            button.remove("img");
            result.add(button);
        }
        return result;
    }

    /** Every template, newest (highest resId) first. */
    private List<JsonObject> templates() throws IOException {
        List<JsonObject> list = new ArrayList<>();
        File[] folders = new File(data, "templates").listFiles(File::isDirectory);
        Arrays.sort(folders);
        for (File folder : folders) {
            list.add(template(folder));
        }
        list.sort(Comparator.comparingLong((JsonObject t) -> -t.get("resId").getAsLong()));
        return list;
    }

    /**
     * A template as the app reads it (TemplateBean): its catalogue facts from template.json, its
     * modules from source/config.json, its files as URLs of this server and its zip's md5.
     */
    private JsonObject template(File folder) throws IOException {
        JsonObject facts = JsonParser.parseString(read(new File(folder, "template.json"))).getAsJsonObject();
        JsonObject config = JsonParser.parseString(read(new File(folder, "source/config.json"))).getAsJsonObject();
        JsonObject t = facts.deepCopy();
        String base = "templates/" + folder.getName() + "/";
        t.addProperty("author", fileUrl("author.png"));
        t.addProperty("previewImage", fileUrl(base + facts.get("cover").getAsString()));
        t.addProperty("previewVideo", fileUrl(base + "preview.mp4"));
        t.remove("cover");
        t.addProperty("width", config.get("width").getAsInt());
        t.addProperty("height", config.get("height").getAsInt());
        JsonArray modules = new JsonArray();
        for (JsonElement e : config.getAsJsonArray("layers")) {
            JsonArray rect = e.getAsJsonObject().getAsJsonArray("rect");
            JsonObject module = new JsonObject();
            module.addProperty("id", e.getAsJsonObject().get("key").getAsString());
            module.addProperty("width", rect.get(2).getAsInt() - rect.get(0).getAsInt());
            module.addProperty("height", rect.get(3).getAsInt() - rect.get(1).getAsInt());
            modules.add(module);
        }
        t.add("moduleList", modules);
        t.addProperty("needPicture", modules.size());
        zip(folder);
        t.addProperty("resourceUrl", fileUrl("templates/" + folder.getName() + ".zip"));
        t.addProperty("resourceMd5", md5s.get(folder.getName()));
        return t;
    }

    private void templatesByType(HttpExchange ex, JsonObject request) throws IOException {
        int typeId = request.get("typeId").getAsInt();
        int page = request.get("page").getAsInt();
        boolean known = false;
        for (JsonElement c : readJson("categories.json").getAsJsonArray()) {
            known |= c.getAsJsonObject().get("typeId").getAsInt() == typeId;
        }
        if (!known) {
            reply(ex, error(404, "no category " + typeId));
            return;
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject t : templates()) {
            for (JsonElement type : t.getAsJsonArray("typeIds")) {
                if (type.getAsInt() == typeId) {
                    list.add(t);
                }
            }
        }
        reply(ex, ok(page(list, page)));
    }

    /** The feed of the detail screen: the template itself, then the ones after it. */
    private void detail(HttpExchange ex, JsonObject request) throws IOException {
        long resId = request.get("resId").getAsLong();
        int page = request.get("page").getAsInt();
        List<JsonObject> all = templates();
        int at = indexOf(all, resId);
        if (at < 0) {
            reply(ex, error(404, "template " + resId + " not found"));
            return;
        }
        reply(ex, ok(page(all.subList(at, all.size()), page)));
    }

    /** Templates sharing a category with the given one. */
    private void recommend(HttpExchange ex, JsonObject request) throws IOException {
        long resId = request.get("resId").getAsLong();
        List<JsonObject> all = templates();
        int at = indexOf(all, resId);
        if (at < 0) {
            reply(ex, error(404, "template " + resId + " not found"));
            return;
        }
        JsonArray types = all.get(at).getAsJsonArray("typeIds");
        JsonArray result = new JsonArray();
        for (JsonObject t : all) {
            boolean shares = false;
            for (JsonElement type : t.getAsJsonArray("typeIds")) {
                shares |= types.contains(type);
            }
            if (shares && t.get("resId").getAsLong() != resId) {
                result.add(t);
            }
        }
        reply(ex, ok(result));
    }

    private void versionCheck(HttpExchange ex, JsonObject request) throws IOException {
        JsonObject latest = readJson("version.json").getAsJsonObject();
        int versionCode = request.has("versionCode") ? request.get("versionCode").getAsInt() : 0;
        JsonObject result = new JsonObject();
        result.addProperty("needUpdate", versionCode < latest.get("versionCode").getAsInt());
        result.addProperty("versionName", latest.get("versionName").getAsString());
        reply(ex, ok(result));
    }

    private static int indexOf(List<JsonObject> templates, long resId) {
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).get("resId").getAsLong() == resId) {
                return i;
            }
        }
        return -1;
    }

    /** Page 1 is the first PAGE_SIZE entries; a page past the end is empty. */
    private static JsonArray page(List<JsonObject> list, int page) {
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(list.size(), page * PAGE_SIZE); i++) {
            result.add(list.get(i));
        }
        return result;
    }

    // ------------------------------------------------------------------ feedback

    /** Keeps the "body" part and the "pic" parts of the multipart request in a folder of its own. */
    private void feedback(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        File dir = new File(records, "feedback/" + System.currentTimeMillis() + "_" + System.nanoTime());
        dir.mkdirs();
        boolean hasBody = false;
        int pics = 0;
        for (byte[] part : split(body, boundary.getBytes(StandardCharsets.ISO_8859_1))) {
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (headerEnd < 0) {
                continue;
            }
            String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(part, headerEnd + 4, part.length - 2);
            if (headers.contains("name=\"body\"")) {
                JsonParser.parseString(new String(content, StandardCharsets.UTF_8));
                Files.write(new File(dir, "body.json").toPath(), content);
                hasBody = true;
            } else if (headers.contains("name=\"pic\"")) {
                Files.write(new File(dir, "pic" + (++pics) + "_" + fileName(headers)).toPath(), content);
            }
        }
        reply(ex, hasBody ? ok(null) : error(400, "no body part"));
    }

    private static String fileName(String headers) {
        int at = headers.indexOf("filename=\"");
        String name = at < 0 ? "pic" : headers.substring(at + 10, headers.indexOf('"', at + 10));
        return new File(name).getName();
    }

    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int start = at + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) {
                break;
            }
            parts.add(Arrays.copyOfRange(body, start, next));
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ files

    private void serveFile(HttpExchange ex, String name) throws IOException {
        if (name.contains("..")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        if (name.startsWith("templates/") && name.endsWith(".zip")) {
            File folder = new File(data, name.substring(0, name.length() - 4));
            if (folder.isDirectory()) {
                send(ex, 200, "application/zip", zip(folder));
                return;
            }
        }
        File file = new File(data, name);
        if (!file.isFile()) {
            send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
                : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".json") ? "application/json" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    /**
     * The template's zip: its source folder as "source/...", entries in name order with a fixed
     * time, so the same files always give the same md5.
     */
    private synchronized byte[] zip(File folder) throws IOException {
        byte[] zip = zips.get(folder.getName());
        if (zip != null) {
            return zip;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(out)) {
            addToZip(zos, new File(folder, "source"), "source/");
        }
        zip = out.toByteArray();
        zips.put(folder.getName(), zip);
        md5s.put(folder.getName(), md5(zip));
        return zip;
    }

    private static void addToZip(ZipOutputStream zos, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                addToZip(zos, f, prefix + f.getName() + "/");
                continue;
            }
            ZipEntry entry = new ZipEntry(prefix + f.getName());
            entry.setTime(946684800000L);
            zos.putNextEntry(entry);
            zos.write(Files.readAllBytes(f.toPath()));
            zos.closeEntry();
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ helpers

    private String fileUrl(String name) {
        return baseUrl + "/files/" + name;
    }

    private String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    private JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(read(new File(data, name)));
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private synchronized void append(String name, String line) throws IOException {
        Files.write(new File(records, name).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private void keep(String name, byte[] body) throws IOException {
        Files.write(new File(records, name).toPath(), body);
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", 0);
        envelope.addProperty("msg", "ok");
        if (result != null) {
            envelope.add("result", result);
        }
        return envelope;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        return envelope;
    }

    private void reply(HttpExchange ex, JsonObject envelope) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs the server alone: {@code LocalServer [port]} (0 or none: a free port); Ctrl-C stops it. */
    public static void main(String[] args) throws IOException {
        LocalServer server = new LocalServer(new File("stubs/server/data"), recordsDir());
        String url = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("template server at " + url + " (records in " + recordsDir() + ")");
    }
}
