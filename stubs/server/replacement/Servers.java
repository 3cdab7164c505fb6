/*
 * Replacement for the servers the app talks to, on one JDK HttpServer bound to 127.0.0.1, port 0:
 * the LoanKing API (/daikuanmarket), the statistics collector (/statistics), the PPD open API (/ppd),
 * and plain files: web pages the app opens, the update APK (/files/update.apk) and RN bundles (/pegasus).
 * It also stands in for the Pegasus bundle check (/PegasusService/checkPegasusConfig, answered from the bundles served
 * under /pegasus) and, on a socket of its own, for the map service's reverse geocoder (/geocoder: the nearest city
 * centre of data/geocoder.json).
 */
package replacement;

import android.app.Activity;
import android.content.Context;

import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.ESB.RequestManager;
import com.daldetec.loan.ESB.SessionStore;
import com.daldetec.maf.utils.PrefsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nineoldandroids.animation.ValueAnimator;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.wellatra.loanking.application.AppBuildConfig;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.AccountBaseActivity;
import com.wellatra.loanking.base.GlobalHolder;
import com.wellatra.loanking.database.GlobalDBController;
import com.wellatra.loanking.entities.UserInfo;
import com.wellatra.loanking.httpClient.PegasusRestUsage;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

public class Servers {

    public static final String DATA = "stubs/server/data/";

    public final String base;
    public final LoanKingApi loanKing;
    public final PpdApi ppd;
    /** the events the statistics collector received, one map of query parameters each */
    public final List<Map<String, String>> statistics = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** files served under their path, e.g. "/files/update.apk" */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<String, byte[]>());
    /** the Pegasus bundle checks and the files fetched, by path, in order */
    public final List<String> fetched = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer http;
    private final ServerSocket geocoder;

    private Servers() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        loanKing = new LoanKingApi(DATA + "loanking.json", base);
        ppd = new PpdApi(DATA + "ppd.json", base);
        http.createContext("/daikuanmarket", ex -> {
            JsonObject req = JsonParser.parseString(body(ex)).getAsJsonObject();
            String path = ex.getRequestURI().getPath().substring("/daikuanmarket".length());
            JsonObject answer;
            synchronized (loanKing) {
                answer = loanKing.answer(path, req);
            }
            send(ex, 200, "application/json", answer.toString());
        });
        http.createContext("/statistics", ex -> {
            statistics.add(query(ex.getRequestURI().getRawQuery()));
            send(ex, 200, "text/plain", "ok");
        });
        http.createContext("/ppd", ex -> {
            String path = ex.getRequestURI().getPath().substring("/ppd".length());
            PpdApi.Answer a;
            synchronized (ppd) {
                a = ppd.answer(path, ex.getRequestHeaders(), body(ex));
            }
            if (a.gatewayCode != null) ex.getResponseHeaders().add("X-PPD-CODE", a.gatewayCode);
            send(ex, a.status, "application/json", a.body);
        });
        http.createContext("/PegasusService/checkPegasusConfig", ex -> {
            fetched.add(ex.getRequestURI().getPath());
            JsonObject req = JsonParser.parseString(body(ex)).getAsJsonObject();
            // BaseRestUsage puts the current page header in place of the body's pageName; the Pegasus requests have
            // none, so the page asked is then the platform's page for the app version the body carries
            String page = req.has("pageName") ? req.get("pageName").getAsString() : "Android-" + req.get("appVersion").getAsString();
            JsonArray data = new JsonArray();
            byte[] zip = files.get("/pegasus/" + page + ".zip");
            if (zip != null) {
                JsonObject vo = new JsonObject();
                vo.addProperty("pageName", page);
                vo.addProperty("version", Integer.toHexString(Arrays.hashCode(zip)));
                vo.addProperty("sourceUrl", url("/pegasus/" + page + ".zip"));
                vo.addProperty("state", 1);
                data.add(vo);
            }
            send(ex, 200, "application/json", LoanKingApi.ok(data).toString());
        });
        JsonArray cities = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(DATA + "geocoder.json")), StandardCharsets.UTF_8)).getAsJsonArray();
        // the geocoder's requests carry raw UTF-8 in the query (src=...), which HttpServer refuses: it has a plain socket of its own
        geocoder = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread maps = new Thread(() -> {
            while (!geocoder.isClosed()) {
                try (Socket c = geocoder.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
                    String target = in.readLine().split(" ")[1];
                    for (String header = in.readLine(); header != null && !header.isEmpty(); ) header = in.readLine();
                    byte[] body = geocode(cities, query(target.substring(target.indexOf('?') + 1)).get("location")).getBytes(StandardCharsets.UTF_8);
                    OutputStream out = c.getOutputStream();
                    out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + body.length
                            + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                } catch (IOException | RuntimeException e) {
                    // closed, or a request it can't read
                }
            }
        });
        maps.setDaemon(true);
        maps.start();
        http.createContext("/", ex -> {
            byte[] file = files.get(ex.getRequestURI().getPath());
            if (file != null) {
                fetched.add(ex.getRequestURI().getPath());
                send(ex, 200, "application/octet-stream", file);
            } else {
                String path = ex.getRequestURI().getPath();
                send(ex, 200, "text/html; charset=utf-8", "<html><head><title>" + path + "</title></head><body>" + path + "</body></html>");
            }
        });
        http.start();
    }

    public static Servers start() throws Exception {
        return new Servers();
    }

    /** points the running app at these servers through its own settings */
    public Servers pointApp() {
        AppBuildConfig config = VkerApplication.getInstance().getConfig();
        config.setBase_url(url("/daikuanmarket"));
        config.setI_statistic_url(url("/statistics"));
        config.setH5_base_url(url("/h5"));
        config.setBbs_base_url(url("/bbs"));
        ApiUrls.baseUrl = url("/ppd");
        ApiUrls.refreshTokenUrl = url("/ppd/oauth2/refreshtoken");
        ApiUrls.geocoderUrl = "http://127.0.0.1:" + geocoder.getLocalPort() + "/geocoder";
        PegasusRestUsage.baseUrl = base;
        try {
            // the url fields are computed once per ApiUrls, and RequestManager keeps the application of the test that
            // made it: drop those an earlier test (another port, another application) made
            java.lang.reflect.Field instance = ApiUrls.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            instance = RequestManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) != null) ((RequestManager) instance.get(null)).getRequestQueue().stop();
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    /** signs the phone in to the LoanKing server by SMS code and stores the user where the login screen does */
    public UserInfo loanKingSignIn(String phone) {
        JsonObject req = new JsonObject();
        req.addProperty("phoneNumber", phone);
        loanKing.answer("/sendMessage", req);
        req.addProperty("validateCode", loanKing.smsCodes.get(phone));
        UserInfo user = new Gson().fromJson(loanKing.answer("/login", req).get("data"), UserInfo.class);
        GlobalDBController.forceSaveUserInfo(user);
        GlobalHolder.getHolder().setUser(user);
        return user;
    }

    /** registers the mobile with the PPD server by SMS and stores the session where the SDK's LoginActivity does */
    public JsonObject ppdSignIn(String mobile) {
        ppd.answer("/auth/registerservice/sendsmsregistercode", new Headers(), "{Mobile:'" + mobile + "'}");
        ppd.answer("/open/registerservice/smscoderegister", new Headers(), "{Role:'8',Mobile:'" + mobile + "',Code:'" + ppd.smsCodes.get(mobile) + "'}");
        JsonObject user = ppd.users.get(mobile);
        Context ctx = VkerApplication.getInstance();
        PrefsUtils.putString(ctx, "rt", user.get("RefreshToken").getAsString());
        PrefsUtils.putString(ctx, "openid", user.get("OpenID").getAsString());
        PrefsUtils.putString(ctx, "token", user.get("AccessToken").getAsString());
        SessionStore.getInstance().saveMobile(ctx, mobile);
        SessionStore.getInstance().clearCachedFields(ctx);
        return user;
    }

    /** runs the main looper (and its delayed posts) until the condition holds, at most ten seconds */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** the nearest city centre to "lat,lng", in the geocoder's envelope */
    private static String geocode(JsonArray cities, String location) {
        String[] at = location.split(",");
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        JsonObject nearest = null;
        for (JsonElement c : cities) {
            JsonObject city = c.getAsJsonObject();
            if (nearest == null || distance(city, lat, lng) < distance(nearest, lat, lng)) nearest = city;
        }
        JsonObject component = new JsonObject();
        component.addProperty("province", nearest.get("province").getAsString());
        component.addProperty("city", nearest.get("city").getAsString());
        JsonObject result = new JsonObject();
        result.add("addressComponent", component);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "OK");
        answer.add("result", result);
        return answer.toString();
    }

    private static double distance(JsonObject city, double lat, double lng) {
        return Math.hypot(city.get("lat").getAsDouble() - lat, city.get("lng").getAsDouble() - lng);
    }

    public String url(String path) {
        return base + path;
    }

    public void stop() {
        http.stop(0);
        try {
            geocoder.close();
        } catch (IOException ignored) {
        }
        // a code screen's countdown thread ticks for a minute and ends only with its activity: end those the test left open, so
        // that no tick lands while the next test's application is being set up
        Map<?, ?> activities = ReflectionHelpers.getField(RuntimeEnvironment.getActivityThread(), "mActivities");
        for (Object record : activities.values()) {
            Activity activity = record == null ? null : ReflectionHelpers.getField(record, "activity");
            if (activity instanceof AccountBaseActivity && !activity.isDestroyed()) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
        }
        // the answers still on their way reach their screens while this test's application is alive, not during the next one's start
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        // the looper reset drops the frames of unfinished animations, but nineoldandroids keeps them listed and would then
        // schedule no frame for the next test's animations
        ValueAnimator.clearAllAnimations();
    }

    private static String body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        String s = out.toString("UTF-8");
        return s.isEmpty() ? "{}" : s;
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
