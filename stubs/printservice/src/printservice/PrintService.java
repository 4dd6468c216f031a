// Stand-in for the campus print service that the app talks to on www.docservice.example,
// www.campus-docs.example and www.printshop.example, port 8090 (stubs/hosts points those names at
// 127.0.0.1). It can't be had here, so this small server answers the app's endpoints as
// {"Code": ..., "ResVa": ...} from its own state: accounts (seeded from data/accounts.json, then
// registered and changed), files received, and the schools, banners and version of data/.
package printservice;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PrintService {
    public static final int PORT = 8090;
    public static final String COOPERATION = "还有其他校区，等待你来加入!";
    private static final File DATA = new File("stubs/printservice/data");
    private static final int MIN_LENGTH = 6;
    private static PrintService running;

    private final HttpServer server;
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, byte[]> received = new ConcurrentHashMap<>();

    public static synchronized PrintService start() throws IOException {
        if (running == null) {
            running = new PrintService();
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    private PrintService() throws IOException {
        for (Object account : JSON.parseArray(read("accounts.json"))) {
            accounts.put(((JSONObject) account).getString("account"), (JSONObject) account);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** The bytes of a received file, by the name it was uploaded under. */
    public byte[] received(String fileName) {
        return received.get(fileName);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] body = readAll(exchange.getRequestBody());
        File file = new File(DATA, name);
        if ((name.endsWith(".png") || name.endsWith(".apk")) && file.isFile()) {
            send(exchange, Files.readAllBytes(file.toPath()), "application/octet-stream");
            return;
        }
        Map<String, String> form = form(new String(body, StandardCharsets.UTF_8), exchange.getRequestURI().getRawQuery());
        JSONObject answer;
        switch (name) {
            case "LogUser.ashx":
                answer = login(form.get("account"), form.get("password"));
                break;
            case "ReqUser.ashx":
                answer = register(form.get("account"), form.get("password"));
                break;
            case "UpdatePassword.ashx":
                answer = updatePassword(form.get("account"), form.get("password"), form.get("newpassword"));
                break;
            case "GetVerson.ashx":
                answer = answer(200, JSON.parseObject(read("version.json")));
                break;
            case "uploadFile.ashx":
                answer = upload(body, exchange.getRequestHeaders().getFirst("Content-Type"));
                break;
            case "GetSchools.ashx":
                answer = answer(200, schools(form.get("city")));
                break;
            case "CityKikeSelect.ashx":
                answer = answer(200, cities(form.get("city")));
                break;
            case "GuangGao.ashx":
                answer = answer(200, JSON.parseArray(read("banners.json")));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        send(exchange, answer.toJSONString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private JSONObject login(String account, String password) {
        JSONObject user = account == null ? null : accounts.get(account);
        if (user == null || !user.getString("password").equals(password)) {
            return answer(-1, "账号或密码错误");
        }
        JSONObject info = new JSONObject();
        info.put("Integral", user.getString("Integral"));
        info.put("Balance", user.getString("Balance"));
        return answer(200, info);
    }

    private JSONObject register(String account, String password) {
        if (account == null || password == null || account.length() < MIN_LENGTH || password.length() < MIN_LENGTH) {
            return answer(-1, "账号或密码太短");
        }
        JSONObject user = new JSONObject();
        user.put("account", account);
        user.put("password", password);
        user.put("Integral", "0");
        user.put("Balance", "0.00");
        return accounts.putIfAbsent(account, user) == null ? answer(200, "") : answer(-2, "已有此账号");
    }

    private JSONObject updatePassword(String account, String password, String newPassword) {
        JSONObject user = account == null ? null : accounts.get(account);
        if (user == null || !user.getString("password").equals(password)) {
            return answer(-1, "原始密码错误");
        }
        if (newPassword == null || newPassword.length() < MIN_LENGTH) {
            return answer(-1, "新密码太短");
        }
        user.put("password", newPassword);
        return answer(200, "");
    }

    /** Stores the multipart part "files" under its file name; an empty file is refused. */
    private JSONObject upload(byte[] body, String contentType) {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!boundary.find()) {
            return answer(-1, "不是文件上传");
        }
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Pattern disposition = Pattern.compile("name=\"files\"; filename=\"([^\"]*)\"");
        for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher file = disposition.matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (file.find()) {
                byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (content.length == 0) {
                    return answer(-1, "文件为空");
                }
                String fileName = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                received.put(fileName, content);
                JSONObject result = new JSONObject();
                result.put("FileName", fileName);
                result.put("Size", content.length);
                return answer(200, result);
            }
        }
        return answer(-1, "没有文件");
    }

    /** The schools of a city and the invitation to other campuses; without a city, the cities. */
    private JSONArray schools(String city) throws IOException {
        if (city == null || city.isEmpty()) {
            return cities("");
        }
        JSONArray schools = schoolsByCity().getJSONArray(city);
        JSONArray result = schools == null ? new JSONArray() : schools;
        JSONObject cooperation = new JSONObject();
        cooperation.put("Id", "-1");
        cooperation.put("Name", COOPERATION);
        result.add(cooperation);
        return result;
    }

    private JSONArray cities(String like) throws IOException {
        JSONArray result = new JSONArray();
        for (String city : schoolsByCity().keySet()) {
            if (like == null || city.contains(like)) {
                JSONObject entry = new JSONObject();
                entry.put("Name", city);
                result.add(entry);
            }
        }
        return result;
    }

    private static JSONObject schoolsByCity() throws IOException {
        return JSON.parseObject(read("schools.json"), Feature.OrderedField);
    }

    private static JSONObject answer(int code, Object resVa) {
        JSONObject answer = new JSONObject();
        answer.put("Code", code);
        answer.put("ResVa", resVa instanceof String ? resVa : JSON.toJSONString(resVa));
        return answer;
    }

    private static Map<String, String> form(String body, String query) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String source : new String[]{query, body}) {
            if (source == null || source.startsWith("--")) {
                continue;
            }
            for (String pair : source.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    private static String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, byte[] data, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
