/*
 * Stand-in for the app's backend (the presentation server the app talks to), which cannot be
 * had here. Written from what the app's request classes send and read: it runs on loopback,
 * activates device ids and gives them sessions, serves the template and the settings, checks the
 * login PIN, serves the menu and the pages from the page-definition JSON files in pages/, answers
 * a submitted form with its outcome page (or an error page) computed from the submitted values,
 * serves the image repository from images/, records push registrations (async_dict) and the
 * pushes the app reports, with their list page, answers the receipt page with a PDF, and serves
 * the news page with its feed built as an RSS document from the page's news entries.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.arguments=PORT
 * (PORT 0 or none = a free port; the base URL is printed).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {

    /** Path under which the app's base URL points (the path part of the code's base URLs). */
    public static final String BASE_PATH = "/presentation/app/";

    /** Placeholder the app skips when the server has no pinned hashes to send. */
    private static final String NO_PINS = "$C_R_C_PNG_HASH";

    /** One activated device: its session, the MAC of the last reply and its account. */
    public static class DeviceSession {
        public final String deviceId;
        public final String sessionId;
        public String lang;
        public int reqId;
        public String mac;
        /** Every MAC sent in this session: the app keeps the one of its menu page for its later GETs. */
        public final java.util.Set<String> macs = ConcurrentHashMap.newKeySet();
        public boolean loggedIn;
        public BigDecimal balance;

        DeviceSession(String deviceId, String sessionId, BigDecimal balance) {
            this.deviceId = deviceId;
            this.sessionId = sessionId;
            this.balance = balance;
        }
    }

    private final File dir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final byte[] macKey = new byte[32];
    private final Map<String, DeviceSession> sessions = new ConcurrentHashMap<>();
    /** Push registrations received, by device id: the async_dict rows as sent. */
    public final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<>();
    /** Pinned certificate hashes sent with each session; null: the "pins" of pages/server.json. */
    public volatile List<String> pins;
    private HttpServer server;

    public BackendServer(File dir) {
        this.dir = dir;
        new SecureRandom().nextBytes(macKey);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dir = new File(args.length > 1 ? args[1] : "stubs/backend");
        BackendServer s = new BackendServer(dir);
        s.start(port);
        System.out.println("Backend stand-in listening on " + s.baseUrl());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The URL the app's base URL setting must hold to talk to this server. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    public DeviceSession sessionOf(String deviceId) {
        for (DeviceSession s : sessions.values()) {
            if (s.deviceId.equals(deviceId)) return s;
        }
        return null;
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith(BASE_PATH)) path = path.substring(BASE_PATH.length());
            else if (path.startsWith("/")) path = path.substring(1);
            List<String> seg = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) seg.add(URLDecoder.decode(s, "UTF-8"));
            }
            String method = ex.getRequestMethod();
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            JsonObject in = null;
            if (!body.trim().isEmpty()) {
                try {
                    in = JsonParser.parseString(body).getAsJsonObject();
                } catch (RuntimeException e) {
                    sendJson(ex, 400, errorPage("request", null, List.of("Richiesta non valida")));
                    return;
                }
            }
            if (seg.isEmpty()) {
                sendJson(ex, 404, errorPage("request", null, List.of("Pagina non trovata")));
                return;
            }
            route(ex, method, seg, in);
        } catch (RuntimeException e) {
            sendJson(ex, 500, errorPage("request", null, List.of("Errore interno: " + e.getMessage())));
        }
    }

    private void route(HttpExchange ex, String method, List<String> seg, JsonObject in) throws IOException {
        String first = seg.get(0);
        if (in != null && findSection(in, "async_dict") != null) {
            register(ex, in);
        } else if ("GET".equals(method) && "activation".equals(first)) {
            activate(ex, seg);
        } else if ("GET".equals(method) && "template".equals(first)) {
            sendJson(ex, 200, template(ex));
        } else if ("GET".equals(method) && "settings".equals(first)) {
            settings(ex, seg);
        } else if ("GET".equals(method) && "imageRepository".equals(first)) {
            imageRepository(ex, seg);
        } else if ("GET".equals(method) && "images".equals(first) && seg.size() == 2) {
            image(ex, seg.get(1));
        } else if ("GET".equals(method) && "menu".equals(first)) {
            menu(ex);
        } else if ("PUT".equals(method) && "login".equals(first)) {
            login(ex, in);
        } else if ("GET".equals(method) && "web_estratto".equals(first)) {
            webStatement(ex, seg);
        } else if (("PUT".equals(method) || "POST".equals(method)) && in != null && CAROUSELS.contains(first)) {
            carousel(ex, first, in);
        } else if ("PUT".equals(method) && "firma".equals(first) && in != null) {
            signature(ex, in);
        } else if ("PUT".equals(method) && "ricevuta".equals(first) && in != null) {
            receipt(ex, in);
        } else if ("PUT".equals(method) && in != null && posField(in) != null) {
            posOutcome(ex, first, in);
        } else if (answersWidgetAction(ex, method, seg, in)) {
            // the token check and the document photo (handlers at the end)
        } else if (answersPush(ex, method, seg, in)) {
            // the report of the pushes and their list (handlers at the end)
        } else if (("PUT".equals(method) || "POST".equals(method)) && in != null) {
            submit(ex, first, in);
        } else if ("GET".equals(method) && "notizie".equals(first)) {
            newsPage(ex, seg);
        } else if ("GET".equals(method)) {
            page(ex, first, seg);
        } else {
            sendJson(ex, 405, errorPage(first, null, List.of("Metodo non ammesso")));
        }
    }

    // ------------------------------------------------------------------ activation and session

    /** activation/{id}/{lang} or activation/fromUser/{user}/{lang}. */
    private void activate(HttpExchange ex, List<String> seg) throws IOException {
        boolean fromUser = seg.size() > 1 && "fromUser".equals(seg.get(1));
        int idIndex = fromUser ? 2 : 1;
        String id = seg.size() > idIndex ? seg.get(idIndex) : null;
        String lang = seg.size() > idIndex + 1 ? seg.get(idIndex + 1) : "it";
        JsonObject device = findDevice(id, fromUser);
        if (device == null) {
            sendJson(ex, 200, errorPage("activation", null, List.of("Codice di attivazione non valido")));
            return;
        }
        String deviceId = device.get("device_id").getAsString();
        DeviceSession old = sessionOf(deviceId);
        if (old != null) sessions.remove(old.sessionId);
        DeviceSession s = new DeviceSession(deviceId, newSessionId(),
                new BigDecimal(device.get("balance").getAsString()));
        s.lang = lang;
        sessions.put(s.sessionId, s);
        ex.getResponseHeaders().add("Set-Cookie", "SID=" + s.sessionId + "; Path=/");
        sendJson(ex, 200, presentation(s, lang, hostBase(ex)));
    }

    private JsonObject findDevice(String id, boolean fromUser) throws IOException {
        if (id == null) return null;
        JsonArray devices = readJson("pages/devices.json").getAsJsonObject().getAsJsonArray("devices");
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            String key = fromUser ? "user" : "device_id";
            if (d.has(key) && id.equals(d.get(key).getAsString())) return d;
        }
        return null;
    }

    private JsonObject findDeviceById(String deviceId) throws IOException {
        return findDevice(deviceId, false);
    }

    private String newSessionId() {
        byte[] b = new byte[12];
        new SecureRandom().nextBytes(b);
        return hex(b);
    }

    /** The settings reply: dictRows abi, kabi, ambjris_url, h_irep, h_templ. */
    private JsonObject presentation(DeviceSession s, String lang, String base) throws IOException {
        JsonObject server = readJson("pages/server.json").getAsJsonObject();
        Map<String, String> rows = new LinkedHashMap<>();
        rows.put("abi", server.get("abi").getAsString());
        if (s != null) rows.put("kabi", s.deviceId);
        rows.put("ambjris_url", base);
        rows.put("h_irep", repositoryHash());
        rows.put("h_templ", sha256Hex(Files.readAllBytes(new File(dir, "pages/template.json").toPath())));
        JsonObject reply = new JsonObject();
        reply.addProperty("function_name", "ambjris_url_presentation");
        JsonObject field = new JsonObject();
        field.addProperty("name", "ambjris_url_presentation");
        JsonArray dict = new JsonArray();
        for (Map.Entry<String, String> r : rows.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("key", r.getKey());
            row.addProperty("value", r.getValue());
            dict.add(row);
        }
        field.add("dictRows", dict);
        reply.add("function", wrapFields(List.of(field)));
        if (s != null) stamp(reply, s);
        return reply;
    }

    /** Puts the session and a fresh MAC into a reply, and remembers the MAC. */
    private void stamp(JsonObject reply, DeviceSession s) throws IOException {
        s.reqId++;
        s.mac = hmac(s.sessionId + ":" + s.reqId);
        s.macs.add(s.mac);
        JsonObject session = new JsonObject();
        session.addProperty("sess_id", s.sessionId);
        session.addProperty("req_id", Integer.toString(s.reqId));
        session.addProperty("lang", s.lang);
        List<String> list = new ArrayList<>();
        if (pins != null) {
            list.addAll(pins);
        } else {
            for (JsonElement p : readJson("pages/server.json").getAsJsonObject().getAsJsonArray("pins")) list.add(p.getAsString());
        }
        session.addProperty("c_r_c_png", list.isEmpty() ? NO_PINS : String.join(";", list));
        reply.add("session", session);
        reply.addProperty("mac", s.mac);
    }

    /** Session from the path segments sess/mac at index i, i+1; the MAC must be one sent in that session. */
    private DeviceSession sessionFromPath(List<String> seg, int i) {
        if (seg.size() < i + 2) return null;
        DeviceSession s = sessions.get(seg.get(i));
        return s != null && s.macs.contains(seg.get(i + 1)) ? s : null;
    }

    /** Session from the envelope a PUT carries; the MAC must be one sent in that session (a page's widgets keep its own). */
    private DeviceSession sessionFromBody(JsonObject in) {
        if (in == null || !in.has("session") || !in.get("session").isJsonObject()) return null;
        JsonElement id = in.getAsJsonObject("session").get("sess_id");
        if (id == null || id.isJsonNull()) return null;
        DeviceSession s = sessions.get(id.getAsString());
        String mac = in.has("mac") && !in.get("mac").isJsonNull() ? in.get("mac").getAsString() : null;
        return s != null && mac != null && s.macs.contains(mac) ? s : null;
    }

    // ------------------------------------------------------------------ template, menu, pages

    private JsonObject template(HttpExchange ex) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir, "pages/template.json").toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text.replace("${base_url}", hostBase(ex))).getAsJsonObject();
    }

    /** The base URL as the client addressed this server. */
    private static String hostBase(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + BASE_PATH;
    }

    /** GET {page}[/{sess}/{mac}][/segments]: a page that needs login gets the login page without a valid session. */
    private void page(HttpExchange ex, String name, List<String> seg) throws IOException {
        if (!name.matches("[A-Za-z0-9_]+") || !new File(dir, "pages/" + name + ".json").isFile()
                || name.endsWith("_esito") || "devices".equals(name) || "server".equals(name)) {
            sendJson(ex, 404, errorPage(name, null, List.of("Pagina non trovata")));
            return;
        }
        DeviceSession s = sessionFromPath(seg, 1);
        JsonObject page = loadPage(name);
        if (needsLogin(page) && (s == null || !s.loggedIn)) {
            page = loadPage("login");
        }
        page.remove("requires_login");
        if (s != null) page = fill(page, s, Map.of("token_key", tokenKey(s)));
        sendJson(ex, 200, page);
    }

    /**
     * settings/{kabi} (or settings/sess/mac): the first page the launcher builds, in the session the
     * device's activation opened: home, or the login page before login; the activation page for a
     * device that no activation knows.
     */
    private void settings(HttpExchange ex, List<String> seg) throws IOException {
        DeviceSession s = sessionFromPath(seg, 1);
        if (s == null && seg.size() == 2) s = sessionOf(seg.get(1));
        JsonObject page = loadPage(s == null ? "activation" : "home");
        if (s != null && needsLogin(page) && !s.loggedIn) {
            page = loadPage("login");
        }
        page.remove("requires_login");
        if (s != null) page = fill(page, s, Map.of("token_key", tokenKey(s)));
        sendJson(ex, 200, page);
    }

    /** The device's token key (devices.json token_key, "" if none), which home's start-up macro sets where the token page reads it. */
    private String tokenKey(DeviceSession s) throws IOException {
        JsonObject device = findDeviceById(s.deviceId);
        return device != null && device.has("token_key") ? device.get("token_key").getAsString() : "";
    }

    /** Without a logged-in session, a page that needs login is answered with the login page; true when it was sent. */
    private boolean sentLogin(HttpExchange ex, DeviceSession s, boolean required) throws IOException {
        if (!required || (s != null && s.loggedIn)) return false;
        JsonObject login = loadPage("login");
        if (s != null) stamp(login, s);
        sendJson(ex, 200, login);
        return true;
    }

    private boolean needsLogin(JsonObject page) {
        return page.has("requires_login") && page.get("requires_login").getAsBoolean();
    }

    private JsonObject loadPage(String name) throws IOException {
        return readJson("pages/" + name + ".json").getAsJsonObject();
    }

    // ------------------------------------------------------------------ login and forms

    /** PUT login/{abi}: the login_richiesta envelope with the field "pin" filled in. */
    private void login(HttpExchange ex, JsonObject in) throws IOException {
        if (in != null && in.has("function_name") && "auth_plainpay".equals(in.get("function_name").getAsString())) {
            signIn(ex, in);
            return;
        }
        DeviceSession s = sessionFromBody(in);
        if (s == null) {
            sendJson(ex, 200, errorPage("login", null, List.of("Sessione non valida: attivare il dispositivo")));
            return;
        }
        Map<String, String> values = filledValues(in);
        JsonObject device = findDeviceById(s.deviceId);
        String pin = values.get("pin");
        if (pin == null || !pin.equals(device.get("pin").getAsString())) {
            s.loggedIn = false;
            sendJson(ex, 200, refused(loadPage("login"), "pin", "PIN errato", s));
            return;
        }
        s.loggedIn = true;
        JsonObject home = loadPage("home");
        home.remove("requires_login");
        // the reply to a login carries the menu, and first the page to open after it
        home.getAsJsonObject("function").add("menu", loadPage("menu").getAsJsonObject("function").get("menu"));
        JsonArray info = new JsonArray();
        info.add(info("go_to_function_id_menu", "home"));
        info.addAll(home.getAsJsonObject("output").getAsJsonArray("info"));
        home.getAsJsonObject("output").add("info", info);
        values.put("token_key", tokenKey(s));
        sendJson(ex, 200, fill(home, s, values));
    }

    /**
     * PUT/POST of a filled form: the page definition pages/{name}.json gives the checks of each
     * field (mandatory, minlength/maxlength, minvalue/maxvalue, type iban/money); the outcome
     * page pages/{name}_esito.json is filled with the submitted values, and a "debit" field
     * named by the definition is taken from the balance.
     */
    private void submit(HttpExchange ex, String pathName, JsonObject in) throws IOException {
        String name = in.has("function_name") && !in.get("function_name").isJsonNull()
                ? in.get("function_name").getAsString() : pathName;
        File def = new File(dir, "pages/" + name + ".json");
        File outcome = new File(dir, "pages/" + name + "_esito.json");
        if (!name.matches("[A-Za-z0-9_]+") || !def.isFile() || !outcome.isFile()) {
            sendJson(ex, 404, errorPage(name, sessionFromBody(in), List.of("Funzione non disponibile")));
            return;
        }
        DeviceSession s = sessionFromBody(in);
        JsonObject definition = loadPage(name);
        if (sentLogin(ex, s, needsLogin(definition))) return;
        Map<String, String> values = filledValues(in);
        List<String> errors = errors(definition, values);
        BigDecimal debit = null;
        if (errors.isEmpty() && definition.has("debit") && s != null) {
            debit = new BigDecimal(values.get(definition.get("debit").getAsString()).replace(',', '.'));
            if (debit.compareTo(s.balance) > 0) errors.add("Saldo insufficiente");
        }
        if (!errors.isEmpty()) {
            sendJson(ex, 200, errorPage(name, s, errors));
            return;
        }
        if (debit != null) s.balance = s.balance.subtract(debit);
        Map<String, String> vars = new LinkedHashMap<>(values);
        // a field sent with no value (the intro a remembered device skips) is empty in the outcome
        for (JsonObject f : fields(definition)) if (f.has("name")) vars.putIfAbsent(f.get("name").getAsString(), "");
        if (s != null) vars.put("balance", s.balance.setScale(2).toPlainString());
        vars.put("operation_id", sha256Hex((name + values + (s != null ? s.sessionId + s.reqId : ""))
                .getBytes(StandardCharsets.UTF_8)).substring(0, 12).toUpperCase());
        sendJson(ex, 200, fill(loadPage(name + "_esito"), s, vars));
    }

    /** The refusals of the submitted values by the checks of the definition's fields. */
    private List<String> errors(JsonObject definition, Map<String, String> values) {
        List<String> errors = new ArrayList<>();
        for (JsonObject f : fields(definition)) {
            if (f.has("name")) check(f, values.get(f.get("name").getAsString()), errors);
        }
        return errors;
    }

    private void check(JsonObject f, String value, List<String> errors) {
        String label = f.has("label") ? f.get("label").getAsString() : f.get("name").getAsString();
        boolean empty = value == null || value.trim().isEmpty();
        if (empty) {
            if (f.has("mandatory") && "1".equals(f.get("mandatory").getAsString())) errors.add(label + ": obbligatorio");
            return;
        }
        if (f.has("minlength") && value.length() < f.get("minlength").getAsInt()) errors.add(label + ": troppo corto");
        if (f.has("maxlength") && value.length() > f.get("maxlength").getAsInt()) errors.add(label + ": troppo lungo");
        String type = f.has("type") ? f.get("type").getAsString() : "";
        if ("money".equals(type) || "numeric".equals(type) || f.has("minvalue") || f.has("maxvalue")) {
            BigDecimal n;
            try {
                n = new BigDecimal(value.replace(',', '.'));
            } catch (NumberFormatException e) {
                errors.add(label + ": non numerico");
                return;
            }
            if (f.has("minvalue") && n.compareTo(new BigDecimal(f.get("minvalue").getAsString())) < 0) errors.add(label + ": sotto il minimo");
            if (f.has("maxvalue") && n.compareTo(new BigDecimal(f.get("maxvalue").getAsString())) > 0) errors.add(label + ": sopra il massimo");
        }
        if ("iban".equals(type) && !ibanValid(value)) errors.add(label + ": IBAN non valido");
    }

    /** ISO 13616 check digits (mod 97). */
    static boolean ibanValid(String iban) {
        String s = iban.replace(" ", "").toUpperCase();
        if (!s.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}")) return false;
        String r = s.substring(4) + s.substring(0, 4);
        StringBuilder digits = new StringBuilder();
        for (char c : r.toCharArray()) digits.append(Character.isDigit(c) ? String.valueOf(c) : String.valueOf(c - 'A' + 10));
        return new java.math.BigInteger(digits.toString()).mod(java.math.BigInteger.valueOf(97)).intValue() == 1;
    }

    /** Replaces ${name} in every string of the page with the values, and stamps the session. */
    private JsonObject fill(JsonObject page, DeviceSession s, Map<String, String> vars) throws IOException {
        String text = gson.toJson(page);
        for (Map.Entry<String, String> v : vars.entrySet()) {
            text = text.replace("${" + v.getKey() + "}", jsonEscape(v.getValue()));
        }
        JsonObject filled = JsonParser.parseString(text).getAsJsonObject();
        if (s != null) stamp(filled, s);
        return filled;
    }

    /** The error page: function "{name}_esito", output esito KO, one label per error. */
    private JsonObject errorPage(String name, DeviceSession s, List<String> errors) throws IOException {
        JsonObject page = JsonParser.parseString(gson.toJson(loadPage("error"))).getAsJsonObject();
        page.addProperty("function_name", name + "_esito");
        List<JsonObject> labels = new ArrayList<>();
        for (String e : errors) {
            JsonObject l = new JsonObject();
            l.addProperty("element", "label");
            l.addProperty("type", "label");
            l.addProperty("label", e);
            l.addProperty("error_msg", e);
            labels.add(l);
        }
        JsonArray set = page.getAsJsonObject("function").getAsJsonObject("function_elements").getAsJsonArray("fieldsets");
        set.get(0).getAsJsonObject().add("fieldsrows", wrapFields(labels).getAsJsonObject("function_elements")
                .getAsJsonArray("fieldsets").get(0).getAsJsonObject().get("fieldsrows"));
        JsonObject output = new JsonObject();
        JsonArray info = new JsonArray();
        info.add(info("esito", "KO"));
        info.add(info("errori", String.join("; ", errors)));
        output.add("info", info);
        page.add("output", output);
        if (s != null) stamp(page, s);
        return page;
    }

    // ------------------------------------------------------------------ images

    /** imageRepository/hash/{seg}: the hash of the list; imageRepository/{seg}: name, size d, date m. */
    private void imageRepository(HttpExchange ex, List<String> seg) throws IOException {
        JsonObject reply = new JsonObject();
        JsonObject output = new JsonObject();
        JsonArray info = new JsonArray();
        if (seg.size() > 1 && "hash".equals(seg.get(1))) {
            reply.addProperty("function_name", "imageRepository_hash");
            info.add(info("hash", repositoryHash()));
        } else {
            reply.addProperty("function_name", "imageRepository");
            for (File f : images()) {
                JsonObject item = info(f.getName(), "images/" + f.getName());
                JsonArray props = new JsonArray();
                props.add(info("d", Long.toString(f.length())));
                props.add(info("m", new SimpleDateFormat("yyyyMMddHHmm").format(new Date(f.lastModified()))));
                item.add("info", props);
                info.add(item);
            }
        }
        output.add("info", info);
        reply.add("output", output);
        sendJson(ex, 200, reply);
    }

    private void image(HttpExchange ex, String name) throws IOException {
        for (File f : images()) {
            if (f.getName().equals(name)) {
                byte[] bytes = Files.readAllBytes(f.toPath());
                ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(bytes);
                }
                return;
            }
        }
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }

    private List<File> images() {
        File[] files = new File(dir, "images").listFiles(File::isFile);
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    private String repositoryHash() throws IOException {
        MessageDigest md = sha256();
        for (File f : images()) {
            md.update(f.getName().getBytes(StandardCharsets.UTF_8));
            md.update(Files.readAllBytes(f.toPath()));
        }
        return hex(md.digest());
    }

    // ------------------------------------------------------------------ push registration

    /** A PUT carrying the async_dict section: its rows are recorded; the reply is "0". */
    private void register(HttpExchange ex, JsonObject in) throws IOException {
        JsonObject section = findSection(in, "async_dict");
        Map<String, String> rows = new LinkedHashMap<>();
        if (section.has("dictRows") && section.get("dictRows").isJsonArray()) {
            for (JsonElement e : section.getAsJsonArray("dictRows")) {
                JsonObject r = e.getAsJsonObject();
                if (r.has("key") && r.has("value") && !r.get("value").isJsonNull()) {
                    rows.put(r.get("key").getAsString(), r.get("value").getAsString());
                }
            }
        }
        String devId = rows.get("dev_id");
        String regId = rows.get("reg_id");
        if (devId == null || devId.isEmpty() || regId == null || regId.isEmpty()) {
            sendText(ex, "1");
            return;
        }
        registrations.put(devId, rows);
        sendText(ex, "0");
    }

    // ------------------------------------------------------------------ envelope helpers

    private static List<JsonObject> fields(JsonObject envelope) {
        List<JsonObject> out = new ArrayList<>();
        try {
            JsonArray sets = envelope.getAsJsonObject("function").getAsJsonObject("function_elements").getAsJsonArray("fieldsets");
            for (JsonElement set : sets) {
                JsonArray rows = set.getAsJsonObject().getAsJsonArray("fieldsrows");
                if (rows == null) continue;
                for (JsonElement row : rows) {
                    JsonArray fs = row.getAsJsonObject().getAsJsonArray("row");
                    if (fs == null) continue;
                    for (JsonElement f : fs) out.add(f.getAsJsonObject());
                }
            }
        } catch (RuntimeException e) {
            // an envelope without fieldsets has no fields
        }
        return out;
    }

    /** name → filled_value of every field of the envelope. */
    private static Map<String, String> filledValues(JsonObject envelope) {
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonObject f : fields(envelope)) {
            if (f.has("name") && f.has("filled_value") && !f.get("filled_value").isJsonNull()) {
                values.put(f.get("name").getAsString(), f.get("filled_value").getAsString());
            }
        }
        return values;
    }

    private static JsonObject findSection(JsonObject envelope, String name) {
        for (JsonObject f : fields(envelope)) {
            if (f.has("name") && name.equals(f.get("name").getAsString())) return f;
        }
        return null;
    }

    private static JsonObject wrapFields(List<JsonObject> fieldList) {
        JsonArray rowFields = new JsonArray();
        for (JsonObject f : fieldList) rowFields.add(f);
        JsonObject row = new JsonObject();
        row.add("row", rowFields);
        JsonArray rows = new JsonArray();
        rows.add(row);
        JsonObject set = new JsonObject();
        set.addProperty("subtype", "fieldset");
        set.addProperty("fieldset_label", "");
        set.add("fieldsrows", rows);
        JsonArray sets = new JsonArray();
        sets.add(set);
        JsonObject elements = new JsonObject();
        elements.add("fieldsets", sets);
        JsonObject function = new JsonObject();
        function.add("function_elements", elements);
        return function;
    }

    private static JsonObject info(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    // ------------------------------------------------------------------ io and crypto

    private JsonElement readJson(String rel) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dir, rel).toPath()), StandardCharsets.UTF_8));
    }

    private void sendJson(HttpExchange ex, int status, JsonObject reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private void sendText(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String jsonEscape(String s) {
        String quoted = new Gson().toJson(s);
        return quoted.substring(1, quoted.length() - 1);
    }

    private String hmac(String data) {
        try {
            Mac m = Mac.getInstance("HmacSHA256");
            m.init(new SecretKeySpec(macKey, "HmacSHA256"));
            return hex(m.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sha256Hex(byte[] data) {
        return hex(sha256().digest(data));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    // ------------------------------------------------------------------ web container

    /**
     * web_estratto/{sess}/{mac}: the address of the statement page of that session, as text (what
     * a web container loads); web_estratto/{sess}/{mac}/pagina: that page, the account's balance
     * after login. Without a valid session the address is empty.
     */
    private void webStatement(HttpExchange ex, List<String> seg) throws IOException {
        DeviceSession s = sessionFromPath(seg, 1);
        if (seg.size() == 3) {
            sendText(ex, s == null ? "" : hostBase(ex) + "web_estratto/" + seg.get(1) + "/" + seg.get(2) + "/pagina");
            return;
        }
        String body = s == null || !s.loggedIn ? "<p>Accesso richiesto</p>"
                : "<h3>Estratto conto</h3><p>Saldo disponibile " + s.balance.setScale(2).toPlainString() + " EUR</p>";
        byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ------------------------------------------------------------------ carousels

    /** Pages with a carousel (widget_personalizza_tagli, widget_crossmoney) whose value gets a total. */
    private static final List<String> CAROUSELS = List.of("tagli", "ricariche");

    /**
     * A page with a carousel, whose value is one number per dictRow ("2|0|1"): its total and its
     * detail are added to the sent fields as "totale" and "dettaglio" (for the banknote
     * denominations, each count times its dictRow's key; else the sum of the amounts); a total that
     * is not the page's "importo" is refused. Then it goes on as any form.
     */
    private void carousel(HttpExchange ex, String name, JsonObject in) throws IOException {
        Map<String, String> values = filledValues(in);
        BigDecimal total = BigDecimal.ZERO;
        List<String> detail = new ArrayList<>();
        for (JsonObject f : fields(loadPage(name))) {
            String value = f.has("name") ? values.get(f.get("name").getAsString()) : null;
            if (value == null || !f.has("dictRows")) continue;
            boolean notes = "widget_personalizza_tagli".equals(f.get("element").getAsString());
            String[] parts = value.split("\\|");
            JsonArray rows = f.getAsJsonArray("dictRows");
            for (int i = 0; i < parts.length && i < rows.size(); i++) {
                if (parts[i].trim().isEmpty()) continue;
                BigDecimal n = new BigDecimal(parts[i].trim());
                String key = rows.get(i).getAsJsonObject().get("key").getAsString();
                total = total.add(notes ? n.multiply(new BigDecimal(key)) : n);
                if (n.signum() != 0) detail.add(notes ? n + " da " + key : key + " " + n);
            }
        }
        String amount = values.get("importo");
        if (amount != null && amount.matches("[0-9]+([.,][0-9]+)?")
                && total.compareTo(new BigDecimal(amount.replace(',', '.'))) != 0) {
            sendJson(ex, 200, errorPage(name, sessionFromBody(in), List.of("I tagli scelti fanno " + total + " EUR, non " + amount + " EUR")));
            return;
        }
        JsonArray sent = in.getAsJsonObject("function").getAsJsonObject("function_elements").getAsJsonArray("fieldsets")
                .get(0).getAsJsonObject().getAsJsonArray("fieldsrows");
        for (String[] added : new String[][]{{"totale", total.toPlainString()}, {"dettaglio", String.join(", ", detail)}}) {
            JsonObject f = new JsonObject();
            f.addProperty("name", added[0]);
            f.addProperty("filled_value", added[1]);
            JsonArray row = new JsonArray();
            row.add(f);
            JsonObject r = new JsonObject();
            r.add("row", row);
            sent.add(r);
        }
        submit(ex, name, in);
    }

    // ------------------------------------------------------------------ signature

    /**
     * PUT firma: the signature page with its widget_signature field filled with the pad's image
     * (Base64 JPEG). The outcome gives the image's size and how many of its points differ from the
     * pad's background (the corner pixel); an image that is missing, unreadable or blank gets the
     * error page.
     */
    private void signature(HttpExchange ex, JsonObject in) throws IOException {
        DeviceSession s = sessionFromBody(in);
        if (sentLogin(ex, s, needsLogin(loadPage("firma")))) return;
        String data = null;
        for (JsonObject f : fields(in)) {
            if (f.has("element") && "widget_signature".equals(f.get("element").getAsString())
                    && f.has("filled_value") && !f.get("filled_value").isJsonNull()) {
                data = f.get("filled_value").getAsString();
            }
        }
        byte[] bytes = null;
        java.awt.image.BufferedImage image = null;
        try {
            bytes = java.util.Base64.getMimeDecoder().decode(data != null ? data : "");
            image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        } catch (IllegalArgumentException e) {
            // not Base64: no image
        }
        if (image == null) {
            sendJson(ex, 200, errorPage("firma", s, List.of("Immagine della firma non valida")));
            return;
        }
        int background = image.getRGB(0, 0);
        int drawn = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int p = image.getRGB(x, y);
                int d = Math.abs((p >> 16 & 0xff) - (background >> 16 & 0xff)) + Math.abs((p >> 8 & 0xff) - (background >> 8 & 0xff))
                        + Math.abs((p & 0xff) - (background & 0xff));
                if (d > 96) drawn++;
            }
        }
        if (drawn == 0) {
            sendJson(ex, 200, errorPage("firma", s, List.of("Firma vuota: disegnare la firma prima di inviarla")));
            return;
        }
        Map<String, String> vars = new LinkedHashMap<>();
        vars.put("larghezza", Integer.toString(image.getWidth()));
        vars.put("altezza", Integer.toString(image.getHeight()));
        vars.put("kb", String.format(java.util.Locale.ITALY, "%.1f", bytes.length / 1024.0));
        vars.put("punti", Integer.toString(drawn));
        vars.put("operation_id", sha256Hex(bytes).substring(0, 12).toUpperCase());
        sendJson(ex, 200, fill(loadPage("firma_esito"), s, vars));
    }

    // ------------------------------------------------------------------ POS terminal outcomes

    /** The field of a submitted page whose macro ran an action of the terminal's payment app. */
    private static JsonObject posField(JsonObject envelope) {
        for (JsonObject f : fields(envelope)) {
            if (f.has("macro") && f.get("macro").getAsString().matches("pospay|posDeleteLog|print")) return f;
        }
        return null;
    }

    /**
     * The outcome of a POS action, from the rows the app added to the action's field: the payment
     * app's "response" row (result, message, result code, transaction id), the terminals of a
     * picked terminal file, or the code of a failed pick (total_type); they fill
     * pages/{name}_esito.json.
     */
    private void posOutcome(HttpExchange ex, String pathName, JsonObject in) throws IOException {
        String name = in.has("function_name") ? in.get("function_name").getAsString() : pathName;
        DeviceSession s = sessionFromBody(in);
        if (!name.matches("[A-Za-z0-9_]+") || !new File(dir, "pages/" + name + "_esito.json").isFile()) {
            sendJson(ex, 404, errorPage(name, s, List.of("Funzione non disponibile")));
            return;
        }
        if (sentLogin(ex, s, needsLogin(loadPage(name)))) return;
        JsonObject field = posField(in);
        Map<String, String> vars = new LinkedHashMap<>(filledValues(in));
        vars.put("esito", "KO");
        vars.put("messaggio", "");
        vars.put("transazione", "");
        vars.put("codice", field.has("total_type") ? field.get("total_type").getAsString() : "");
        List<String> terminals = new ArrayList<>();
        if (field.has("dictRows")) {
            for (JsonElement e : field.getAsJsonArray("dictRows")) {
                JsonObject row = e.getAsJsonObject();
                if (row.has("id") && "response".equals(row.get("id").getAsString())) {
                    vars.put("esito", row.has("key") ? row.get("key").getAsString() : "KO");
                    vars.put("messaggio", row.has("value") ? row.get("value").getAsString() : "");
                    vars.put("codice", row.has("type_value") ? row.get("type_value").getAsString() : "");
                    vars.put("transazione", row.has("image_url") ? row.get("image_url").getAsString() : "");
                } else if (row.has("id") && row.has("key")) {
                    terminals.add(row.get("key").getAsString());
                }
            }
        }
        if (!terminals.isEmpty()) vars.put("esito", "OK");
        vars.put("terminali", String.join(", ", terminals));
        sendJson(ex, 200, fill(loadPage(name + "_esito"), s, vars));
    }

    // ------------------------------------------------------------------ news feed

    /**
     * GET notizie[/sess/mac]: the news page. Its feed field carries, URL-encoded, the RSS document
     * built from the page's "news" entries, and the base its "../images/..." links resolve against.
     */
    private void newsPage(HttpExchange ex, List<String> seg) throws IOException {
        JsonObject page = loadPage("notizie");
        StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<rss version=\"2.0\"><channel><title>Notizie</title>");
        for (JsonElement e : page.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            rss.append("<item><title>").append(xmlEscape(n.get("title").getAsString()))
                    .append("</title><description>").append(xmlEscape(n.get("description").getAsString()))
                    .append("</description></item>");
        }
        rss.append("</channel></rss>");
        page.remove("news");
        String base = hostBase(ex);
        Map<String, String> vars = new LinkedHashMap<>();
        vars.put("rss", java.net.URLEncoder.encode(rss.toString(), "UTF-8"));
        vars.put("image_base", base.substring(0, base.length() - 1));
        sendJson(ex, 200, fill(page, sessionFromPath(seg, 1), vars));
    }

    private static String xmlEscape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ------------------------------------------------------------------ side menu, refused values

    /** The side menu; a device that no activation knows (no session cookie) also gets the activation entry. */
    private void menu(HttpExchange ex) throws IOException {
        JsonObject menu = loadPage("menu");
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        String sid = cookie != null && cookie.matches(".*SID=\"?[0-9a-f]+.*") ? cookie.replaceAll(".*SID=\"?([0-9a-f]+).*", "$1") : null;
        if (sid == null || !sessions.containsKey(sid)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("label", "Attivazione");
            entry.addProperty("url", "activation");
            entry.addProperty("keywords", "attivazione codice qr");
            entry.add("menuChild", new JsonArray());
            menu.getAsJsonObject("function").getAsJsonObject("menu").getAsJsonObject("menu_top").getAsJsonArray("menuGroup").add(entry);
        }
        sendJson(ex, 200, menu);
    }

    /** The page again, its field {name} showing the message under it, as the app shows a refused value. */
    private JsonObject refused(JsonObject page, String name, String message, DeviceSession s) throws IOException {
        for (JsonObject f : fields(page)) {
            if (f.has("name") && name.equals(f.get("name").getAsString())) f.addProperty("sublabel", message);
        }
        page.remove("requires_login");
        stamp(page, s);
        return page;
    }

    /**
     * The app's own sign-in page (a deep-link start): user code and PIN of a known device open its
     * session, and the answer is the page of the link's request, its QR code (scheme_params ?qr=).
     */
    private void signIn(HttpExchange ex, JsonObject in) throws IOException {
        Map<String, String> values = filledValues(in);
        JsonObject device = findDevice(values.get("userid"), true);
        if (device == null || !device.get("pin").getAsString().equals(values.get("passwd"))) {
            sendJson(ex, 200, errorPage("auth_plainpay", null, List.of("Codice utente o PIN errato")));
            return;
        }
        DeviceSession s = sessionOf(device.get("device_id").getAsString());
        if (s == null) {
            s = new DeviceSession(device.get("device_id").getAsString(), newSessionId(), new BigDecimal(device.get("balance").getAsString()));
            s.lang = "it";
            sessions.put(s.sessionId, s);
        }
        s.loggedIn = true;
        String link = values.getOrDefault("scheme_params", "");
        String qr = link.matches(".*[?&]qr=[^&]+.*") ? link.replaceAll(".*[?&]qr=([^&]+).*", "$1") : "";
        sendJson(ex, 200, fill(loadPage("pagamento_qr"), s, Map.of("user", values.get("userid"), "qr", qr)));
    }

    // ------------------------------------------------------------------ widget pages' actions

    /**
     * PUT token: the code typed on the token page is checked against the device's token key
     * (devices.json token_key, the key its token view generates from: TOTP, HMAC-SHA1, 30 s,
     * 6 digits; this step or the one before). GET documento/{sess}/{mac}/{photo}: the photo the
     * document scan cropped (URL-safe Base64 JPEG) is read and its size answered.
     */
    private boolean answersWidgetAction(HttpExchange ex, String method, List<String> seg, JsonObject in) throws IOException {
        if ("PUT".equals(method) && "token".equals(seg.get(0)) && in != null) {
            DeviceSession s = sessionFromBody(in);
            if (s == null || !s.loggedIn) {
                sendJson(ex, 200, errorPage("token", s, List.of("Accesso richiesto")));
                return true;
            }
            Map<String, String> vars = new LinkedHashMap<>(filledValues(in));
            JsonObject device = findDeviceById(s.deviceId);
            String otp = vars.getOrDefault("otp", "");
            long step = System.currentTimeMillis() / 30000;
            boolean valid = device.has("token_key") && (otp.equals(totp(device.get("token_key").getAsString(), step))
                    || otp.equals(totp(device.get("token_key").getAsString(), step - 1)));
            vars.put("esito", valid ? "OK" : "KO");
            vars.put("verifica", valid ? "e' valido" : "non e' valido");
            sendJson(ex, 200, fill(loadPage("token_esito"), s, vars));
            return true;
        }
        if ("GET".equals(method) && "documento".equals(seg.get(0)) && seg.size() == 4) {
            DeviceSession s = sessionFromPath(seg, 1);
            java.awt.image.BufferedImage photo = null;
            try {
                photo = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getUrlDecoder().decode(seg.get(3))));
            } catch (IllegalArgumentException e) {
                // not Base64: no photo
            }
            if (s == null || !s.loggedIn || photo == null) {
                sendJson(ex, 200, errorPage("documento", s, List.of(photo == null ? "Foto non leggibile" : "Accesso richiesto")));
                return true;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            vars.put("larghezza", Integer.toString(photo.getWidth()));
            vars.put("altezza", Integer.toString(photo.getHeight()));
            sendJson(ex, 200, fill(loadPage("documento_esito"), s, vars));
            return true;
        }
        return false;
    }

    /** RFC 6238 code of the key at the 30 s step; its characters' bytes are the secret, as the app takes a macro key. */
    static String totp(String key, long step) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0x0f;
            int bin = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", bin % 1000000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ PDF receipt

    /**
     * PUT ricevuta: the receipt page's values, checked as any form's, come back as a PDF document
     * (application/pdf, which the app saves in a folder the user picks and then opens): holder,
     * reason, date, the account's balance and an operation code computed from them.
     */
    private void receipt(HttpExchange ex, JsonObject in) throws IOException {
        DeviceSession s = sessionFromBody(in);
        JsonObject definition = loadPage("ricevuta");
        if (sentLogin(ex, s, needsLogin(definition))) return;
        Map<String, String> values = filledValues(in);
        List<String> errors = errors(definition, values);
        if (!errors.isEmpty()) {
            sendJson(ex, 200, errorPage("ricevuta", s, errors));
            return;
        }
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm").format(new Date());
        List<String> lines = List.of("Ricevuta", "Intestatario: " + values.get("intestatario"),
                "Causale: " + values.getOrDefault("causale", ""), "Data: " + date,
                "Saldo disponibile: " + s.balance.setScale(2).toPlainString() + " EUR",
                "Codice operazione: " + sha256Hex((values + date + s.sessionId).getBytes(StandardCharsets.UTF_8)).substring(0, 12).toUpperCase());
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (org.apache.pdfbox.pdmodel.PDDocument doc = new org.apache.pdfbox.pdmodel.PDDocument()) {
            org.apache.pdfbox.pdmodel.PDPage page = new org.apache.pdfbox.pdmodel.PDPage(org.apache.pdfbox.pdmodel.common.PDRectangle.A4);
            doc.addPage(page);
            try (org.apache.pdfbox.pdmodel.PDPageContentStream text = new org.apache.pdfbox.pdmodel.PDPageContentStream(doc, page)) {
                text.beginText();
                text.setFont(org.apache.pdfbox.pdmodel.font.PDType1Font.HELVETICA, 12);
                text.setLeading(18);
                text.newLineAtOffset(60, 760);
                for (String line : lines) {
                    // the standard font's encoding has Latin-1's letters only
                    text.showText(line.replaceAll("[^\\x20-\\x7E\\xA0-\\xFF]", "?"));
                    text.newLine();
                }
                text.endText();
            }
            doc.save(pdf);
        }
        byte[] bytes = pdf.toByteArray();
        ex.getResponseHeaders().set("Content-Type", "application/pdf");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ------------------------------------------------------------------ push report and list

    /** The pushes each device reported (its pending pushes, sent on resume), by device id: their payloads as sent. */
    public final Map<String, List<JsonObject>> reportedPushes = new ConcurrentHashMap<>();

    /**
     * notifiche_push, the theme's pushnotification_list_url. PUT: the app's report of the pushes
     * that arrived while it was in the background, its field pushData carrying their payloads as
     * Base64 JSON; they are recorded for the session's device and acknowledged (async_response,
     * the count and ids recorded). GET notifiche_push/{sess}/{mac} (the Details of a push): the
     * page listing the pushes that device reported.
     */
    private boolean answersPush(HttpExchange ex, String method, List<String> seg, JsonObject in) throws IOException {
        if (!"notifiche_push".equals(seg.get(0))) return false;
        if ("PUT".equals(method) && in != null) {
            DeviceSession s = sessionFromBody(in);
            JsonObject report = findSection(in, "pushData");
            if (s == null || report == null || !report.has("action")) {
                sendJson(ex, 200, errorPage("notifiche_push", s, List.of(s == null ? "Sessione non valida" : "Nessuna notifica")));
                return true;
            }
            String json = new String(java.util.Base64.getDecoder().decode(report.get("action").getAsString()), StandardCharsets.UTF_8);
            List<JsonObject> pushes = new java.util.concurrent.CopyOnWriteArrayList<>();
            List<String> ids = new ArrayList<>();
            for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
                pushes.add(e.getAsJsonObject());
                ids.add(e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id").getAsString() : "");
            }
            reportedPushes.merge(s.deviceId, pushes, (earlier, added) -> {
                earlier.addAll(added);
                return earlier;
            });
            JsonObject ack = new JsonObject();
            ack.addProperty("name", "pushData");
            ack.addProperty("label", ids.size() + " notifiche registrate: " + String.join(", ", ids));
            JsonObject page = new JsonObject();
            page.addProperty("function_name", "async_response");
            page.add("function", wrapFields(List.of(ack)));
            stamp(page, s);
            sendJson(ex, 200, page);
            return true;
        }
        if (!"GET".equals(method)) return false;
        DeviceSession s = sessionFromPath(seg, 1);
        if (sentLogin(ex, s, true)) return true;
        JsonObject page = loadPage("notifiche_push");
        JsonArray rows = page.getAsJsonObject("function").getAsJsonObject("function_elements").getAsJsonArray("fieldsets")
                .get(0).getAsJsonObject().getAsJsonArray("fieldsrows");
        for (JsonObject p : reportedPushes.getOrDefault(s.deviceId, List.of())) {
            JsonObject l = new JsonObject();
            l.addProperty("element", "label");
            l.addProperty("type", "label");
            l.addProperty("label", (p.has("title") ? p.get("title").getAsString() + ": " : "") + (p.has("body") ? p.get("body").getAsString() : ""));
            JsonArray fieldsOfRow = new JsonArray();
            fieldsOfRow.add(l);
            JsonObject row = new JsonObject();
            row.add("row", fieldsOfRow);
            rows.add(row);
        }
        stamp(page, s);
        sendJson(ex, 200, page);
        return true;
    }
}
