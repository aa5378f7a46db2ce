/*
 * Stand-in for the brand's membership server (the CMS that MRMService talks to at config.json's
 * apiUrl), which is not to be had here. Written from the app's requests and models: the same
 * endpoints, JSON names and BaseResponse answers ({"status":1,"message":..,"data":..}; errors
 * HTTP 400/401/403/404 with {"status":0,"message":..} in the request's language). State is kept
 * in memory; content comes from data.json beside this file; images are made here as solid-colour
 * PNGs. Activation codes are "mailed" by printing them to stdout.
 * Use: MembershipServer.start() (idempotent), stop(), reset() (reloads data.json, forgets new
 * members), lastActivationCode(email); main() starts it and keeps running.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class MembershipServer implements HttpHandler {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static MembershipServer instance;

    private final HttpServer mHttp;
    private final int mPort;
    private final Random mRandom = new Random();
    private JsonObject mData;
    private Map<String, Member> mMembers;
    private Map<String, String> mDevices;
    private int mNextUserId;
    private int mNextReference;

    /**
     * A member as /member answers it; user_id, token and code are removed from that answer.
     */
    static class Member {
        String user_id, token, code;
        int status, point;
        String member_number, name, birthday, email, phone, field6, field7, field8, field9, field10;
        transient Set<Integer> redeemed = new HashSet<Integer>();
    }

    /**
     * An error answer: HTTP code and the key of its message in data.json.
     */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String key) {
            super(key);
            this.code = code;
        }
    }

    private MembershipServer(int port) throws IOException {
        mPort = port;
        load();
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this);
        mHttp.start();
    }

    public static synchronized MembershipServer start() {
        if (instance == null) {
            try {
                instance = new MembershipServer(Integer.getInteger("mrm.server.port", 18080));
            } catch (IOException e) {
                throw new IllegalStateException("membership server can't listen", e);
            }
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.mHttp.stop(0);
            instance = null;
        }
    }

    public static synchronized void reset() {
        instance.load();
    }

    public static synchronized String lastActivationCode(String email) {
        Member member = instance.mMembers.get(key(email));
        return member == null ? null : member.code;
    }

    public static void main(String[] args) {
        start();
        System.out.println("membership server on http://localhost:" + instance.mPort);
    }

    private void load() {
        Scanner scanner = new Scanner(MembershipServer.class.getResourceAsStream("data.json"), "UTF-8");
        String text = scanner.useDelimiter("\\A").next().replace("localhost:18080", "localhost:" + mPort);
        scanner.close();
        mData = new JsonParser().parse(text).getAsJsonObject();
        mMembers = new LinkedHashMap<String, Member>();
        List<Member> seeded = GSON.fromJson(mData.get("members"), new TypeToken<List<Member>>() { }.getType());
        for (Member member : seeded) {
            mMembers.put(key(member.email), member);
        }
        mDevices = new HashMap<String, String>();
        mNextUserId = 1001;
        mNextReference = 0;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/images/")) {
            BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            Arrays.fill(((DataBufferInt) image.getRaster().getDataBuffer()).getData(), path.hashCode() & 0xFFFFFF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
            return;
        }
        JsonElement parsed = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), "UTF-8"));
        JsonObject body = parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        String lang = "en_US".equals(str(body, "lang")) ? "en_US" : "zh_HK";
        JsonObject answer = new JsonObject();
        int code = 200;
        try {
            JsonElement data;
            synchronized (MembershipServer.class) {
                data = answer(path, body, lang);
            }
            answer.addProperty("status", 1);
            answer.addProperty("message", "OK");
            if (data != null) {
                answer.add("data", data);
            }
        } catch (Fail fail) {
            code = fail.code;
            answer.addProperty("status", 0);
            answer.addProperty("message", mData.getAsJsonObject("messages").getAsJsonObject(fail.getMessage()).get(lang).getAsString());
        }
        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(answer).getBytes("UTF-8"));
    }

    private JsonElement answer(String path, JsonObject b, String lang) {
        if (!mData.get("api_user").getAsString().equals(str(b, "api_user"))
                || !mData.get("api_pass").getAsString().equals(str(b, "api_pass"))) {
            throw new Fail(401, "bad_api_user");
        }
        Member member;
        switch (path) {
            case "/register":
                if (key(str(b, "email")).isEmpty()) {
                    throw new Fail(400, "email_required");
                }
                if (mMembers.containsKey(key(str(b, "email")))) {
                    throw new Fail(400, "email_taken");
                }
                member = new Member();
                member.user_id = String.valueOf(mNextUserId++);
                member.member_number = String.format("MRM%06d", Integer.parseInt(member.user_id));
                member.token = UUID.randomUUID().toString();
                member.point = mData.get("welcome_point").getAsInt();
                member.email = str(b, "email").trim();
                member.name = str(b, "name");
                member.phone = str(b, "phone");
                String birthday = str(b, "birthday");
                member.birthday = birthday == null || birthday.length() < 5 ? null : birthday.substring(0, 5);
                member.field6 = str(b, "field6");
                member.field7 = str(b, "field7");
                member.field8 = str(b, "field8");
                member.field9 = str(b, "field9");
                member.field10 = str(b, "field10");
                mMembers.put(key(member.email), member);
                return session(member);
            case "/login":
                member = byEmail(b);
                member.code = String.format("%06d", mRandom.nextInt(1000000));
                System.out.println("[mail] activation code for " + member.email + ": " + member.code);
                return null;
            case "/login_activate":
                member = byEmail(b);
                if (member.code == null || !member.code.equals(str(b, "code"))) {
                    throw new Fail(400, "bad_code");
                }
                member.token = UUID.randomUUID().toString();
                return session(member);
            case "/member":
                member = mMembers.get(key(str(b, "email")));
                if (member == null || !member.token.equals(str(b, "token"))) {
                    throw new Fail(403, "bad_token");
                }
                JsonObject profile = GSON.toJsonTree(member).getAsJsonObject();
                profile.remove("user_id");
                profile.remove("token");
                profile.remove("code");
                return profile;
            case "/member_activate":
                member = byToken(b);
                beacon(b, "code");
                member.status = 1;
                return null;
            case "/check_version":
                return mData.get("version");
            case "/news":
            case "/gift":
            case "/promotion_category":
            case "/shop_category":
                return mData.get(path.substring(1));
            case "/coupon":
                if (!b.has("user_id")) {
                    return mData.get("coupon");
                }
                member = null;
                for (Member each : mMembers.values()) {
                    if (each.user_id.equals(str(b, "user_id"))) {
                        member = each;
                    }
                }
                if (member == null) {
                    throw new Fail(404, "no_member");
                }
                JsonArray coupons = new JsonArray();
                for (JsonElement coupon : mData.getAsJsonArray("coupon")) {
                    if (!member.redeemed.contains(coupon.getAsJsonObject().get("id").getAsInt())) {
                        coupons.add(coupon);
                    }
                }
                return coupons;
            case "/promotion":
                JsonArray promotions = new JsonArray();
                for (JsonElement promotion : mData.getAsJsonArray("promotion")) {
                    if (promotion.getAsJsonObject().get("category_id").getAsString().equals(str(b, "type"))) {
                        promotions.add(promotion);
                    }
                }
                return promotions;
            case "/shop":
                JsonArray shops = new JsonArray();
                for (JsonElement element : mData.getAsJsonArray("shop")) {
                    JsonObject shop = element.getAsJsonObject();
                    if (shop.get("category_id").getAsString().equals(str(b, "type"))) {
                        JsonObject row = new JsonObject();
                        for (String name : new String[] {"name", "address", "phone", "latitude", "longitude"}) {
                            row.add(name, shop.get(name));
                        }
                        shops.add(row);
                    }
                }
                return shops;
            case "/tnc":
            case "/about_us":
                return mData.getAsJsonObject(path.substring(1)).get(lang);
            case "/redeem_coupon":
                member = redeemer(b);
                int couponId = b.get("coupon_id").getAsInt();
                if (find("coupon", couponId) == null) {
                    throw new Fail(404, "no_coupon");
                }
                if (!member.redeemed.add(couponId)) {
                    throw new Fail(400, "coupon_redeemed");
                }
                return reference();
            case "/redeem_promotion":
                member = redeemer(b);
                int promotionId = b.get("promotion_id").getAsInt();
                JsonObject promotion = find("promotion", promotionId);
                if (promotion == null) {
                    promotion = find("gift", promotionId);
                }
                if (promotion == null) {
                    throw new Fail(404, "no_promotion");
                }
                if (member.point < promotion.get("point").getAsInt()) {
                    throw new Fail(400, "no_points");
                }
                member.point -= promotion.get("point").getAsInt();
                return reference();
            case "/register_device":
                mDevices.put(str(b, "udid"), str(b, "token"));
                return null;
            default:
                throw new Fail(404, "not_found");
        }
    }

    private Member byEmail(JsonObject b) {
        Member member = mMembers.get(key(str(b, "email")));
        if (member == null) {
            throw new Fail(404, "email_unknown");
        }
        return member;
    }

    private Member byToken(JsonObject b) {
        for (Member member : mMembers.values()) {
            if (member.user_id.equals(str(b, "user_id")) && member.token.equals(str(b, "token"))) {
                return member;
            }
        }
        throw new Fail(403, "bad_token");
    }

    /**
     * The member redeeming: token valid, card activated, at a shop's beacon.
     */
    private Member redeemer(JsonObject b) {
        Member member = byToken(b);
        if (member.status != 1) {
            throw new Fail(403, "not_activated");
        }
        beacon(b, "udid");
        return member;
    }

    private void beacon(JsonObject b, String uuidKey) {
        for (JsonElement shop : mData.getAsJsonArray("shop")) {
            JsonObject beacon = shop.getAsJsonObject().getAsJsonObject("beacon");
            if (beacon.get("uuid").getAsString().equalsIgnoreCase(str(b, uuidKey))
                    && beacon.get("major").getAsString().equals(str(b, "major"))
                    && beacon.get("minor").getAsString().equals(str(b, "minor"))) {
                return;
            }
        }
        throw new Fail(400, "bad_beacon");
    }

    private JsonObject find(String list, int id) {
        for (JsonElement element : mData.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject session(Member member) {
        JsonObject session = new JsonObject();
        session.addProperty("token", member.token);
        session.addProperty("user_id", member.user_id);
        return session;
    }

    private JsonObject reference() {
        JsonObject reference = new JsonObject();
        reference.addProperty("id", String.format("R%06d", ++mNextReference));
        reference.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
        return reference;
    }

    private static String str(JsonObject b, String name) {
        JsonElement value = b.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.US);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
