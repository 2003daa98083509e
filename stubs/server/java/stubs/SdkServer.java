/*
 * Each request reaches one synchronized handler that routes on the path. Paths starting with
 * "image/" get the popup bytes. Paths starting with "tj/" are decoded and their events are stored
 * in the order they come. Every other path is parsed as JSON and answered from the maps that the
 * Java API methods fill. Any exception turns into a 500 reply with no body.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.veldezo.zendanix.sdk.base.constant.Constants;
import com.veldezo.zendanix.sdk.base.encrypt.SignUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import mobi.zendanix.tj.crypto.DataCodec;

/**
 * Stand-in for the SDK's game server and the statistics server (neither can be had here): a small
 * HTTP server on 127.0.0.1, in memory. It answers each request of the Cmd classes and of the
 * statistics SDK from its own state, which its caller (a test, the start) sets through the Java
 * API below; it also stands in for the SMS gateway (sendSmsCode) and the carrier's number lookup
 * (setDevicePhone).
 */
public class SdkServer {

    /**
     * The port of the manifest's zendanix_server_url.
     */
    public static final int PORT = 18321;

    private static SdkServer instance;

    private static final Gson GSON = new Gson();

    private HttpServer http;
    private final Random random = new Random();
    private final JsonObject switches = new JsonObject();
    private final Map<String, JsonObject> accounts = new HashMap<String, JsonObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> devicePhones = new HashMap<String, String>();
    private final Map<String, String> deviceKeys = new HashMap<String, String>();
    private final Map<String, Integer> vipGifts = new HashMap<String, Integer>();
    private final Set<String> activationCodes = new HashSet<String>();
    private JsonObject notice;
    private JsonObject loginPop;
    private byte[] popupImage;
    /**
     * The decoded statistics events and crash reports, each with its batch.
     */
    public final List<JsonObject> events = new ArrayList<JsonObject>();

    /**
     * The running server, started empty when none runs.
     */
    public static synchronized SdkServer get() throws Exception {
        if (instance == null) {
            instance = new SdkServer();
            instance.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            instance.http.createContext("/", instance::handle);
            instance.http.start();
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    public synchronized void setSwitch(String name, String value) {
        switches.addProperty(name, value);
    }

    /**
     * A new account; the returned object is the server's own, so more fields may be set on it.
     */
    public synchronized JsonObject addAccount(String loginAccount, String password) {
        JsonObject account = GSON.toJsonTree(Map.of("loginAccount", loginAccount, "password", password,
                "coreUser", "cu" + (accounts.size() + 1), "openId", UUID.randomUUID().toString(),
                "loginAuth", UUID.randomUUID().toString(), "registerTime", "" + System.currentTimeMillis())).getAsJsonObject();
        accounts.put(loginAccount, account);
        return account;
    }

    public synchronized JsonObject account(String loginAccount) {
        return accounts.get(loginAccount);
    }

    /**
     * The SMS gateway: a code for the phone, valid once, delivered by printing it.
     */
    public synchronized String sendSmsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("[SMS] " + phone + ": " + code);
        return code;
    }

    public synchronized void setDevicePhone(String deviceId, String phone) {
        devicePhones.put(deviceId, phone);
    }

    public synchronized void setVipGifts(String coreUser, int count) {
        vipGifts.put(coreUser, count);
    }

    public synchronized void addActivationCode(String code) {
        activationCodes.add(code);
    }

    public synchronized void setNotice(String id, String popUpmode, String overtime, String title, String content) {
        notice = GSON.toJsonTree(Map.of("id", id, "content", Map.of("popUpmode", popUpmode, "overtime", overtime,
                "title", title, "content", content))).getAsJsonObject();
    }

    public synchronized void setLoginPop(String title, String link, byte[] image) {
        loginPop = GSON.toJsonTree(Map.of("linkTaxomony", "1", "link", link, "title", title, "imageUrlArr",
                Map.of("imageUrlImg", "http://127.0.0.1:" + PORT + "/image/popup.png"))).getAsJsonObject();
        popupImage = image;
    }

    public synchronized List<JsonObject> events(String name) {
        return events.stream().filter(event -> name.equals(event.get("name").getAsString())).collect(Collectors.toList());
    }

    private synchronized void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            String body = read(exchange.getRequestBody());
            if (path.startsWith("image/")) {
                reply(exchange, popupImage);
            } else if (path.startsWith("tj/")) {
                JsonObject batch = JsonParser.parseString(DataCodec.decode(body)).getAsJsonObject();
                for (JsonElement event : batch.getAsJsonArray("events")) {
                    event.getAsJsonObject().add("batch", batch);
                    events.add(event.getAsJsonObject());
                }
                reply(exchange, "{}".getBytes("UTF-8"));
            } else {
                reply(exchange, answer(path, JsonParser.parseString(body).getAsJsonObject()).toString().getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String path, JsonObject request) {
        String deviceId = text(request, "deviceId");
        JsonObject account = accounts.get(text(request, "loginAccount"));
        switch (path) {
            case "init":
                return data(switches);
            case "login":
                if (account == null || !(text(request, "password").isEmpty()
                        ? text(request, "loginAuth").equals(text(account, "loginAuth"))
                        : text(request, "password").equals(text(account, "password")))) {
                    return error("U_024", "用户名或密码错误");
                }
                return user(account, false);
            case "loginMobile":
                String phone = text(request, "phone");
                if (phone.isEmpty() || !text(request, "verifyCode").equals(smsCodes.get(phone))) {
                    return error("U_031", "验证码错误");
                }
                smsCodes.remove(phone);
                return phoneUser(phone);
            case "sendSmsCode":
                if (text(request, "phone").isEmpty()) {
                    return error("U_030", "请输入手机号");
                }
                sendSmsCode(text(request, "phone"));
                return error("0", "");
            case "register":
                if (account != null) {
                    return error("U_002", "账号已存在");
                }
                if (text(request, "loginAccount").length() < 4 || text(request, "password").length() < 6) {
                    return error("U_003", "账号至少4位，密码至少6位");
                }
                account = addAccount(text(request, "loginAccount"), text(request, "password"));
                account.addProperty("email", text(request, "email"));
                return user(account, true);
            case "gatewayAuth":
                if (!SignUtil.sign(deviceId + text(request, "time") + Constants.SIGN_KEY).equals(text(request, "sign"))) {
                    return error("1", "签名错误");
                }
                if (!devicePhones.containsKey(deviceId)) {
                    return error("2", "无法获取本机号码");
                }
                deviceKeys.put(deviceId, text(request, "key"));
                JsonObject result = error("0", "");
                result.addProperty("phone", devicePhones.get(deviceId));
                return result;
            case "registerFast":
                String number = text(request, "phone");
                if (!deviceKeys.containsKey(deviceId) || !number.equals(devicePhones.get(deviceId))
                        || !SignUtil.sign(deviceId + number + text(request, "time") + deviceKeys.get(deviceId))
                        .equals(text(request, "sign"))) {
                    return error("U_040", "签名错误");
                }
                return phoneUser(number);
            case "vipGift":
                JsonObject gifts = new JsonObject();
                Integer count = vipGifts.get(text(request, "coreUser"));
                gifts.addProperty("count", count == null ? 0 : count);
                return data(gifts);
            case "notice":
                return notice == null ? error("1", "没有公告") : data(notice);
            case "loginPop":
                return loginPop == null ? error("1", "没有弹窗") : data(loginPop);
            case "activateCode":
                return activationCodes.contains(text(request, "activateCode")) ? error("0", "") : error("1", "激活码无效");
            case "bindPhone":
            case "realName":
                JsonObject owner = null;
                for (JsonObject candidate : accounts.values()) {
                    if (text(candidate, "coreUser").equals(text(request, "coreUser"))
                            && text(candidate, "sessionId").equals(text(request, "sessionId"))) {
                        owner = candidate;
                    }
                }
                if (owner == null) {
                    return error("U_010", "登录已失效，请重新登录");
                }
                if (path.equals("realName")) {
                    if (text(request, "realName").isEmpty() || !text(request, "idNum").matches("\\d{17}[\\dXx]")) {
                        return error("R_001", "姓名或身份证号不正确");
                    }
                    owner.addProperty("userRealName", text(request, "realName"));
                    owner.addProperty("idNum", text(request, "idNum"));
                    return error("0", "");
                }
                String bind = text(request, "phone");
                boolean verified = text(request, "verifyCode").isEmpty()
                        ? deviceKeys.containsKey(deviceId) && bind.equals(devicePhones.get(deviceId))
                        : text(request, "verifyCode").equals(smsCodes.get(bind));
                if (!verified) {
                    return error("U_031", "验证码错误");
                }
                smsCodes.remove(bind);
                owner.addProperty("mobile", bind);
                return error("0", "");
            default:
                return error("404", "unknown request " + path);
        }
    }

    /**
     * The account of the phone (its loginAccount), made on its first login.
     */
    private JsonObject phoneUser(String phone) {
        JsonObject account = accounts.get(phone);
        boolean created = account == null;
        if (created) {
            account = addAccount(phone, "");
            account.addProperty("phone", phone);
            account.addProperty("mobile", phone);
        }
        return user(account, created);
    }

    /**
     * A new session; the answer is the account without its password.
     */
    private JsonObject user(JsonObject account, boolean created) {
        account.addProperty("sessionId", UUID.randomUUID().toString());
        JsonObject data = account.deepCopy();
        data.remove("password");
        data.addProperty("isRegister", String.valueOf(created));
        account.addProperty("lastLoginTime", String.valueOf(System.currentTimeMillis()));
        return data(data);
    }

    private static JsonObject data(JsonObject data) {
        JsonObject result = error("0", "");
        result.add("data", data);
        return result;
    }

    private static JsonObject error(String code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("message", message);
        return result;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, byte[] body) throws Exception {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
