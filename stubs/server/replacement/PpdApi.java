/*
 * Replacement for the PPD open API (ApiUrls.baseUrl), mounted under /ppd.
 * Calls are POSTs of JSON signed by RequestManager's X-PPD-* headers; answers use the SDK's envelopes
 * ({"Result"|"ResultCode", "ResultMessage", "Content"} or top-level fields). The app licence endpoints
 * (QueryApplicationInfoByAppID, AppServerKeyAuth) always refuse. State in memory, seeded from data/ppd.json.
 * Besides the API it takes the photo uploads (/ppd/upload, the UploadUrl GetUploadToken hands out), names the
 * stored photos /ppd/photos/<id>.jpg, and serves the rate page (/ppd/rate.html, RateHtmlUrl) whose js oper(...)
 * computes what CreateV2 computes.
 */
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static replacement.LoanKingApi.str;

public class PpdApi {

    public static class Answer {
        final int status;
        final String body;
        final String gatewayCode;

        Answer(int status, String body, String gatewayCode) {
            this.status = status;
            this.body = body;
            this.gatewayCode = gatewayCode;
        }
    }

    static final DateTimeFormatter DOT = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    static final String[] RECORD_STATUS = {"审核中", "还款中", "已逾期", "已还清", "借款失败"};
    static final String RATE_PAGE = "<html><head><meta charset=\"utf-8\"><title>费率计算</title><script>\n"
            + "function oper(amount, month, yearRate, handRate, payRate, payType, mode, fenQiType) {\n"
            + "  var p = parseFloat(amount), n = parseInt(month), r = parseFloat(yearRate) / 1200;\n"
            + "  var m = r == 0 ? p / n : p * r * Math.pow(1 + r, n) / (Math.pow(1 + r, n) - 1);\n"
            + "  var fee = p * (parseFloat(handRate) + (mode == '1' ? parseFloat(payRate) : 0)) / 100;\n"
            + "  return m.toFixed(2) + '@' + (p - fee).toFixed(2);\n"
            + "}\n</script></head><body></body></html>";

    /** mobile → user: OpenID, AccessToken, RefreshToken, UserName, Mobile and what the user saved */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** mobile → the last SMS code issued */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** validate-code token → code, for bank card binding */
    public final Map<String, String> cardCodes = new HashMap<>();
    /** mobile → the code sent for the pending withhold (bank deduction) */
    public final Map<String, String> withholdCodes = new HashMap<>();
    /** upload token → mobile of the user it was issued to (one upload each) */
    public final Map<String, String> uploadTokens = new HashMap<>();
    /** photo id → Owner (mobile), FileName, Size, UploadTime */
    public final Map<String, JsonObject> photos = new LinkedHashMap<>();
    /** data-collection uploads as they arrived, with their path in "_path" */
    public final List<JsonObject> collected = new ArrayList<>();
    public final List<JsonObject> requests = new ArrayList<>();
    /** the X-PPD-* headers of each of those requests, as they arrived */
    public final List<Headers> requestHeaders = new ArrayList<>();
    /** access tokens a renewal replaced, still valid: token → mobile (a new sign-in ends them) */
    private final Map<String, String> earlierTokens = new HashMap<>();
    private final JsonObject seed;
    private final String base;
    private final Random random = new Random();
    private int listingSeq = 1000;

    /** base: this server's root url (the photos, the upload url and the rate page live under base + "/ppd") */
    public PpdApi(String seedFile, String base) throws Exception {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        this.base = base + "/ppd";
    }

    public Answer answer(String path, Headers headers, String body) {
        String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        if (path.startsWith("/photos/")) {
            JsonObject p = photos.get(name.replace(".jpg", ""));
            return p == null ? new Answer(404, "{}", null) : new Answer(200, p.toString(), null);
        }
        if (path.equals("/upload")) return upload(body);
        if (path.equals("/rate.html")) return new Answer(200, RATE_PAGE, null);
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        req.addProperty("_api", name);
        requests.add(req);
        requestHeaders.add(headers);
        switch (name) {
            case "queryapplicationinfobyappid":
            case "appserverkeyauth":
                return result(1, "应用未授权", null);
            case "sendsmsauthcode":
                return sendCode(req, true);
            case "sendsmsregistercode":
                return sendCode(req, false);
            case "smsauthcodelogin":
                return login(req, "SMSAuthCode", true);
            case "smscoderegister":
                return login(req, "Code", false);
            case "accountexist":
                JsonObject a = new JsonObject();
                a.addProperty("Result", 0);
                a.addProperty("IsExist", users.containsKey(str(req, "AccountName")));
                return new Answer(200, a.toString(), null);
            case "register":
                return new Answer(200, tokens(user(str(req, "Mobile"))).toString(), null);
            case "queryrefreshtoken":
                JsonObject known = users.get(str(req, "Mobile"));
                JsonObject c = new JsonObject();
                c.addProperty("RefreshToken", known != null ? str(known, "RefreshToken") : "");
                c.addProperty("OpenId", known != null ? str(known, "OpenID") : "");
                c.addProperty("Flag", known == null);
                return result(0, "", c);
            case "refreshtoken":
                for (JsonObject u : users.values()) {
                    if (str(u, "OpenID").equals(str(req, "OpenID")) && str(u, "RefreshToken").equals(str(req, "RefreshToken"))) {
                        // a renewal issues another access token and keeps the refresh token; the access tokens issued before stay valid
                        earlierTokens.put(str(u, "AccessToken"), str(u, "Mobile"));
                        u.addProperty("AccessToken", UUID.randomUUID().toString());
                        return new Answer(200, tokens(u).toString(), null);
                    }
                }
                return result(1, "RefreshToken 无效", null);
            case "queryregisterusercount":
                return result(0, "", new JsonPrimitive(String.valueOf(seed.get("memberBase").getAsInt() + users.size())));
        }
        JsonObject user = byToken(headers.getFirst("X-PPD-TOKEN"));
        if (path.toLowerCase().contains("collect")) {
            JsonObject data = req.deepCopy();
            data.addProperty("_path", path);
            if (user != null) data.addProperty("_mobile", str(user, "Mobile"));
            collected.add(data);
            return result(0, "", null);
        }
        if (user == null) {
            return new Answer(401, "{}", "GTW-BRQ-INVALIDTOKEN");
        }
        advance(user);
        String mobile = str(user, "Mobile");
        switch (name) {
            case "isfirstuserforapp":
                JsonObject f = new JsonObject();
                f.addProperty("Result", 0);
                f.addProperty("IsNewUser", !user.has("listings"));
                return new Answer(200, f.toString(), null);
            case "newusersetup":
                JsonObject s = status(user);
                s.addProperty("Result", 0);
                return new Answer(200, s.toString(), null);
            case "getuserdetailstatus":
                return result(0, "", status(user));
            case "hascoupon":
                JsonObject hc = new JsonObject();
                hc.addProperty("hasCoupon", coupons(user, "0").size() > 0);
                return result(0, "", hc);
            case "idnumberauth":
                String id = str(req, "IdNumber");
                if (!validId(id)) return result(1, "身份证号码格式不正确", null);
                if (user.has("idnumberpass") && !id.equalsIgnoreCase(str(user, "idnumber"))) return result(1, "您已完成实名认证", null);
                user.addProperty("realname", str(req, "RealName"));
                user.addProperty("idnumber", id.toUpperCase());
                user.addProperty("idnumberpass", true);
                return result(0, "", null);
            case "saveidnumber":
                String plain = decrypt(headers.getFirst("X-PPD-APPID"), str(req, "Idnumber"));
                if (!validId(plain)) return result(1, "身份证号码格式不正确", null);
                if (user.has("idnumberpass") && !plain.equalsIgnoreCase(str(user, "idnumber"))) return result(1, "您已完成实名认证", null);
                user.addProperty("realname", str(req, "Realname"));
                user.addProperty("idnumber", plain.toUpperCase());
                user.addProperty("idnumberpass", true);
                Double edu = num(str(req, "Educationid"));
                if (edu == null || edu < 1) return result(1, "请选择文化程度", null);
                user.addProperty("email", str(req, "Email"));
                user.addProperty("education", edu.intValue());
                return result(0, "保存成功", null);
            case "saveuseridnumberwritetime":
                user.add(name, req);
                return result(0, "", null);
            case "getuploadtoken":
                String token = UUID.randomUUID().toString();
                uploadTokens.put(token, mobile);
                JsonObject up = new JsonObject();
                up.addProperty("UploadUrl", base + "/upload");
                up.addProperty("Token", token);
                return result(0, "", up);
            case "savephoto":
                return savePhotos(user, str(req, "PhotoInfo")) ? result(0, "保存成功", null) : result(1, "照片信息有误，请重新拍摄", null);
            case "sdkfaceauth":
                if (str(req, "PhotoInfo") != null && !savePhotos(user, str(req, "PhotoInfo"))) return result(1, "照片信息有误，请重新拍摄", null);
                if (!photoOf(user, "3", str(req, "TargetUrl"))) return result(1, "人脸认证失败", null);
                user.addProperty("faceauth", true);
                return result(0, "认证成功", null);
            case "getbindthirdpartychannelsv2":
                String source = str(req, "ThirdBindsSource");
                JsonObject bind = new JsonObject();
                bind.addProperty("source", source);
                bind.addProperty("used_status", seed.getAsJsonObject("thirdParty").has(source) ? "1" : "0");
                bind.addProperty("bind_status", user.has("thirdBinds") && user.getAsJsonArray("thirdBinds").contains(new JsonPrimitive(source)) ? "1" : "0");
                JsonArray binds = new JsonArray();
                binds.add(bind);
                return result(0, "", binds);
            case "savenewuserdata":
                return saveNewUserData(user, req);
            case "initappamount":
                if (!user.has("idnumberpass")) return result(1, "请先完成实名认证", null);
                if (evaluated(user)) return result(0, "额度已评估", null);
                if (user.has("evaluation")) return result(1, "正在评估中,请耐心等待", null);
                JsonObject ev = new JsonObject();
                ev.addProperty("Start", System.currentTimeMillis());
                ev.addProperty("Polls", 0);
                user.add("evaluation", ev);
                return result(0, "额度评估已开始", null);
            case "getloopinitappamountstatus":
                return poll(user);
            case "getcurrentuseramount":
                return result(0, "", amount("Amount", available(user)));
            case "querysdkofflineamount":
                return result(0, "", amount("OnceAmount", seed.get("onceAmount").getAsDouble()));
            case "getuserdetailbyuserid":
                return result(0, "", detail(user));
            case "saveuserdetail":
                String idnumber = str(req, "idnumber");
                if (idnumber != null && !validId(idnumber)) return result(1, "身份证号码格式不正确", null);
                if (idnumber != null && user.has("idnumberpass") && !idnumber.equalsIgnoreCase(str(user, "idnumber"))) {
                    return result(1, "身份证号与实名认证不一致", null);
                }
                for (Map.Entry<String, JsonElement> e : req.entrySet()) if (!e.getKey().startsWith("_")) user.add(e.getKey(), e.getValue());
                return result(0, "保存成功", null);
            case "saveusermarriagestatus":
                String m = str(req, "marriageStatusId");
                if (m == null || !m.matches("[123]")) return result(1, "请选择婚姻状况", null);
                user.addProperty("marriage", Integer.parseInt(m));
                return result(0, "保存成功", null);
            case "saveuserqq":
                String qq = str(req, "QQ");
                if (qq == null || !qq.matches("[1-9]\\d{4,10}")) return result(1, "请输入正确的QQ号", null);
                user.addProperty("qq", qq);
                return result(0, "保存成功", null);
            case "saveusercity":
                JsonObject city = req.deepCopy();
                city.remove("_api");
                if (city.size() == 0) return result(1, "请选择所在城市", null);
                user.add("city", city);
                return result(0, "保存成功", null);
            case "getbanklist":
                return result(0, "", seed.get("banks"));
            case "sendbindbankcardvalidatecode":
                String cardToken = UUID.randomUUID().toString();
                cardCodes.put(cardToken, code());
                return result(0, "验证码已发送", new JsonPrimitive(cardToken));
            case "binduserbankcard":
                String expected = cardCodes.get(str(req, "WithholdBillNo"));
                if (expected == null || !expected.equals(str(req, "ValidateCode"))) return result(1, "验证码错误", null);
                cardCodes.remove(str(req, "WithholdBillNo"));
                JsonArray cards = user.has("cards") ? user.getAsJsonArray("cards") : new JsonArray();
                JsonObject card = req.deepCopy();
                card.addProperty("BankAccountId", cards.size() + 1);
                cards.add(card);
                user.add("cards", cards);
                return result(0, "绑卡成功", null);
            case "getuserwithholdbanks":
                return result(0, "", withholdBanks(user));
            case "loanschedule":
                return schedule(user);
            case "rates":
                return rates(user);
            case "createv2":
                return createListing(user, req);
            case "borrowrecord":
                JsonArray records = new JsonArray();
                List<JsonObject> mine = listings(user);
                for (int i = mine.size() - 1; i >= 0; i--) records.add(record(mine.get(i)));
                return result(0, "", records);
            case "getuserlastlisting":
                List<JsonObject> all = listings(user);
                if (all.isEmpty()) return result(0, "暂无借款", null);
                JsonObject last = record(all.get(all.size() - 1));
                last.addProperty("ListingId", all.get(all.size() - 1).get("ListingId").getAsInt());
                return result(0, "", last);
            case "getrepaymentlisting":
                JsonArray due = new JsonArray();
                for (JsonObject l : listings(user)) {
                    int type = type(l);
                    if (type == 1 || type == 2) due.add(repayment(l));
                }
                return result(0, "", due);
            case "getuserwaitingrepaymentamount":
            case "getcurrentmonthrepayment":
                return result(0, "", waiting(user, name.equals("getcurrentmonthrepayment")));
            case "getrepaymentcoupon":
                return result(0, "", coupons(user, str(req, "StatusId") == null ? "0" : str(req, "StatusId")));
            case "getavailablebalance":
                return result(0, "", new JsonPrimitive(user.get("balance").getAsDouble()));
            case "calcultewithholdfeemoney":
                Double fa = num(str(req, "Amount"));
                if (fa == null || fa <= 0) return result(1, "还款金额不正确", null);
                return result(0, "", new JsonPrimitive(money(fee(fa))));
            case "sendwithholdprocessvalidationcode":
                if (card(user, str(req, "BankAccountId")) == null) return result(1, "银行卡不存在", null);
                if (listingBy(user, "LoanId", str(req, "LoanId")) == null) return result(1, "借款不存在", null);
                withholdCodes.put(mobile, code());
                user.add("withhold", req.deepCopy());
                return result(0, "验证码已发送至银行预留手机号", null);
            case "withholdprocess":
                return withhold(user, req);
            case "subrepaymentv2":
                return repay(user, req);
        }
        return result(1, "未知接口 " + path, null);
    }

    // ---- login

    private Answer sendCode(JsonObject req, boolean login) {
        String mobile = str(req, "Mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return code(-1, "手机号格式不正确");
        if (login && !users.containsKey(mobile)) return code(-2001, "该手机号未注册");
        if (!login && users.containsKey(mobile)) return code(-2002, "该手机号已注册");
        smsCodes.put(mobile, code());
        return code(0, "验证码已发送");
    }

    private Answer login(JsonObject req, String codeKey, boolean login) {
        String mobile = str(req, "Mobile");
        String expected = smsCodes.get(mobile);
        if (expected == null || !expected.equals(str(req, codeKey))) return code(-1, "验证码错误");
        smsCodes.remove(mobile);
        if (login != users.containsKey(mobile)) return code(login ? -2001 : -2002, login ? "该手机号未注册" : "该手机号已注册");
        JsonObject t = tokens(user(mobile));
        t.addProperty("ResultCode", 0);
        return new Answer(200, t.toString(), null);
    }

    private JsonObject user(String mobile) {
        JsonObject u = users.get(mobile);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("OpenID", UUID.randomUUID().toString());
            u.addProperty("UserName", "ppd" + mobile.substring(7));
            u.addProperty("Mobile", mobile);
            u.addProperty("balance", seed.get("balance").getAsDouble());
            JsonArray coupons = new JsonArray();
            for (JsonElement c : seed.getAsJsonArray("coupons")) coupons.add(c.deepCopy());
            u.add("coupons", coupons);
            users.put(mobile, u);
        }
        earlierTokens.values().removeIf(mobile::equals);
        u.addProperty("AccessToken", UUID.randomUUID().toString());
        u.addProperty("RefreshToken", UUID.randomUUID().toString());
        return u;
    }

    private static JsonObject tokens(JsonObject u) {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"OpenID", "AccessToken", "RefreshToken", "UserName"}) t.addProperty(k, str(u, k));
        t.addProperty("Result", 0);
        return t;
    }

    private JsonObject byToken(String token) {
        for (JsonObject u : users.values()) if (token != null && token.equals(str(u, "AccessToken"))) return u;
        return token == null ? null : users.get(earlierTokens.get(token));
    }

    // ---- identity, photos, personal data

    /** 18-digit id with a valid birth date and GB 11643 check digit */
    static boolean validId(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        try {
            LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** the SDK encrypts Idnumber with the app's sign key (AES/ECB, key = MD5 of it); the key is known per app id */
    private String decrypt(String appId, String value) {
        if (validId(value)) return value;
        JsonObject keys = seed.getAsJsonObject("appKeys");
        if (value == null || appId == null || !keys.has(appId)) return null;
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(keys.get(appId).getAsString().getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** PhotoInfo: Base64 of [{"imgType":"1","url":front},{"imgType":"3","url":hand}], each a photo the user uploaded here */
    private boolean savePhotos(JsonObject user, String photoInfo) {
        try {
            JsonArray list = JsonParser.parseString(new String(Base64.getDecoder().decode(photoInfo), StandardCharsets.UTF_8)).getAsJsonArray();
            boolean front = false, hand = false;
            for (JsonElement e : list) {
                JsonObject p = e.getAsJsonObject();
                if (!owned(user, str(p, "url"))) return false;
                front |= "1".equals(str(p, "imgType"));
                hand |= "3".equals(str(p, "imgType"));
            }
            if (!front || !hand) return false;
            user.add("photos", list);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private boolean owned(JsonObject user, String url) {
        if (url == null || !url.startsWith(base + "/photos/") || !url.endsWith(".jpg")) return false;
        JsonObject p = photos.get(url.substring((base + "/photos/").length(), url.length() - 4));
        return p != null && str(user, "Mobile").equals(str(p, "Owner"));
    }

    private boolean photoOf(JsonObject user, String imgType, String url) {
        if (!user.has("photos")) return false;
        for (JsonElement e : user.getAsJsonArray("photos")) {
            JsonObject p = e.getAsJsonObject();
            if (imgType.equals(str(p, "imgType")) && str(p, "url").equals(url)) return true;
        }
        return false;
    }

    /** multipart POST from ImageUploader: fields AppId, UploadTime, Tocken, FileExtension, ..., and the file part */
    private Answer upload(String body) {
        Map<String, String> fields = new HashMap<>();
        String fileName = null;
        int size = 0;
        int nl = body.indexOf("\r\n");
        if (body.startsWith("--") && nl > 0) {
            for (String part : body.split(Pattern.quote(body.substring(0, nl)))) {
                int h = part.indexOf("\r\n\r\n");
                Matcher n = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                if (!n.find()) continue;
                String content = part.substring(h + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, h));
                if (f.find()) {
                    fileName = f.group(1);
                    size = content.length();
                } else {
                    fields.put(n.group(1), content);
                }
            }
        }
        String owner = uploadTokens.remove(fields.get("Tocken"));
        JsonObject result = new JsonObject();
        if (owner == null) {
            result.addProperty("Message", "上传凭证无效");
        } else if (fileName == null || size == 0 || !".jpg".equals(fields.get("FileExtension"))) {
            result.addProperty("Message", "没有收到图片");
        } else {
            String id = UUID.randomUUID().toString().replace("-", "");
            JsonObject p = new JsonObject();
            p.addProperty("Owner", owner);
            p.addProperty("FileName", fileName);
            p.addProperty("Size", size);
            p.addProperty("UploadTime", fields.get("UploadTime"));
            photos.put(id, p);
            result.addProperty("BaseUrl", base + "/photos/" + id + ".jpg");
        }
        if (!result.has("BaseUrl")) result.addProperty("BaseUrl", "");
        JsonObject r = new JsonObject();
        r.add("UpLoadResult", result);
        return new Answer(200, r.toString(), null);
    }

    private Answer saveNewUserData(JsonObject user, JsonObject req) {
        String email = str(req, "Email");
        if (email == null || !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return result(1, "请输入正确格式的邮箱地址", null);
        String education = str(req, "Education"), marriage = str(req, "Marriage");
        if (education == null || !education.matches("[1-6]")) return result(1, "请选择学历", null);
        if (marriage == null || !marriage.matches("[125]")) return result(1, "请选择婚姻状况", null);
        Double province = num(str(req, "ProvinceId")), city = num(str(req, "CityId"));
        if (province == null || city == null || province <= 0 || city <= 0) return result(1, "请补充地区信息", null);
        user.addProperty("email", email);
        user.addProperty("education", Integer.parseInt(education));
        user.addProperty("marriage", Integer.parseInt(marriage));
        user.addProperty("provinceid", province.intValue());
        user.addProperty("cityid", city.intValue());
        return result(0, "保存成功", null);
    }

    /** IdNumberAuth 1 when passed; ExistsPhoto 2 photos saved, 4 face auth passed too; CompleteData 1 when the data is in */
    private static JsonObject status(JsonObject user) {
        JsonObject s = new JsonObject();
        s.addProperty("IdNumberAuth", user.has("idnumberpass") ? 1 : 0);
        s.addProperty("ExistsPhoto", user.has("faceauth") ? 4 : user.has("photos") ? 2 : 0);
        s.addProperty("CompleteData", user.has("education") && user.has("marriage") ? 1 : 0);
        s.addProperty("BindBankCard", user.has("cards") ? 1 : 0);
        return s;
    }

    private static JsonObject detail(JsonObject user) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"realname", "idnumber", "qq", "email", "immediatecontentid", "othercontentid",
                "immediatecontentname", "immediatecontentphone", "othercontentname", "othercontentphone"}) {
            d.addProperty(k, str(user, k) == null ? "" : str(user, k));
        }
        for (String k : new String[]{"education", "marriage", "employmentstatus", "immediatecontenttype",
                "othercontenttype", "provinceid", "cityid"}) {
            Double v = num(str(user, k));
            d.addProperty(k, v == null ? -1 : v.intValue());
        }
        d.addProperty("isidnumberpass", user.has("idnumberpass") ? 1 : 0);
        return d;
    }

    // ---- credit amount

    private boolean evaluated(JsonObject user) {
        JsonObject ev = user.getAsJsonObject("evaluation");
        if (ev == null) return false;
        if (!ev.has("Done") && (ev.get("Polls").getAsInt() > seed.get("evaluationPolls").getAsInt()
                || System.currentTimeMillis() - ev.get("Start").getAsLong() >= seed.get("evaluationSeconds").getAsLong() * 1000)) {
            ev.addProperty("Done", true);
        }
        return ev.has("Done");
    }

    /** the evaluated line: the base amount, more once the contacts (SaveUserDetail) are in */
    private double credit(JsonObject user) {
        if (!evaluated(user)) return 0;
        return seed.get("amount").getAsDouble() + (user.has("immediatecontentname") ? seed.get("detailBonus").getAsDouble() : 0);
    }

    /** the line less the principal still owed on listings under audit or in repayment */
    private double available(JsonObject user) {
        double owed = 0;
        for (JsonObject l : listings(user)) {
            int type = type(l);
            if (type <= 2) owed += l.get("Amount").getAsDouble() * (l.get("Months").getAsInt() - l.get("Paid").getAsInt()) / l.get("Months").getAsInt();
        }
        return Math.max(0, round(credit(user) - owed));
    }

    private Answer poll(JsonObject user) {
        JsonObject ev = user.getAsJsonObject("evaluation");
        JsonObject c = new JsonObject();
        String message = "";
        if (ev != null) ev.addProperty("Polls", ev.get("Polls").getAsInt() + 1);
        boolean done = evaluated(user);
        boolean show = done && !ev.has("Notified");
        c.addProperty("isShowMsg", show);
        c.addProperty("isContinueRequest", ev != null && !done);
        c.addProperty("Amount", (int) credit(user));
        if (show) {
            ev.addProperty("Notified", true);
            message = "恭喜您获得 " + (int) credit(user) + " 元借款额度";
        }
        return result(0, message, c);
    }

    private static JsonObject amount(String key, double value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    // ---- listings

    private static List<JsonObject> listings(JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        if (user.has("listings")) for (JsonElement e : user.getAsJsonArray("listings")) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject listingBy(JsonObject user, String key, String value) {
        for (JsonObject l : listings(user)) if (value != null && value.equals(str(l, key))) return l;
        return null;
    }

    /** pre-audit of waiting listings: passes once the id and the photos are in and the borrower is 18..60, else fails */
    private void advance(JsonObject user) {
        for (JsonObject l : listings(user)) {
            if (l.get("PreAudit").getAsInt() != 0 || !user.has("idnumberpass") || !user.has("photos")) continue;
            String id = str(user, "idnumber");
            long age = ChronoUnit.YEARS.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now());
            l.addProperty("PreAudit", age >= 18 && age <= 60 ? 1 : 2);
            l.addProperty("AuditTime", System.currentTimeMillis());
        }
    }

    /** funding after pre-audit: reaches 100 after fundSeconds, then the loan is made */
    private int progress(JsonObject l) {
        if (l.get("PreAudit").getAsInt() != 1) return 0;
        long span = seed.get("fundSeconds").getAsLong() * 1000;
        long spent = System.currentTimeMillis() - l.get("AuditTime").getAsLong();
        return span <= 0 ? 100 : (int) Math.min(100, spent * 100 / span);
    }

    private LocalDate lendDate(JsonObject l) {
        long lent = l.get("AuditTime").getAsLong() + seed.get("fundSeconds").getAsLong() * 1000;
        return Instant.ofEpochMilli(lent).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** RecordEntity type: 0 under audit, 1 repaying, 2 overdue, 3 paid off, 4 failed */
    private int type(JsonObject l) {
        if (l.get("PreAudit").getAsInt() == 2) return 4;
        if (progress(l) < 100) return 0;
        int paid = l.get("Paid").getAsInt();
        if (paid >= l.get("Months").getAsInt()) return 3;
        return lendDate(l).plusMonths(paid + 1).isBefore(LocalDate.now()) ? 2 : 1;
    }

    private JsonObject record(JsonObject l) {
        int type = type(l);
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        r.addProperty("desc", "借款编号 " + l.get("ListingId").getAsInt());
        String date = "--";
        if (type == 1 || type == 2) date = lendDate(l).plusMonths(l.get("Paid").getAsInt() + 1).format(DOT);
        if (type == 3) date = lendDate(l).plusMonths(l.get("Months").getAsInt()).format(DOT);
        r.addProperty("repaymentDate", date);
        r.addProperty("period", String.valueOf(l.get("Months").getAsInt()));
        r.addProperty("amount", money(l.get("Amount").getAsDouble()));
        r.addProperty("status", RECORD_STATUS[type]);
        return r;
    }

    private JsonObject repayment(JsonObject l) {
        int index = l.get("Paid").getAsInt() + 1;
        LocalDate due = lendDate(l).plusMonths(index);
        JsonObject r = new JsonObject();
        r.addProperty("listingId", String.valueOf(l.get("ListingId").getAsInt()));
        r.addProperty("loanId", str(l, "LoanId"));
        r.addProperty("repaymentDate", due.format(DOT));
        r.addProperty("index", index);
        r.addProperty("count", l.get("Months").getAsInt());
        r.addProperty("overdueDay", ChronoUnit.DAYS.between(LocalDate.now(), due));
        r.addProperty("repaymentMoney", l.get("MonthRepayment").getAsDouble());
        r.addProperty("amount", l.get("Amount").getAsDouble());
        return r;
    }

    /** all unpaid installments, or (month) those due by the end of this month */
    private JsonObject waiting(JsonObject user, boolean month) {
        double sum = 0;
        int count = 0;
        LocalDate end = LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth());
        for (JsonObject l : listings(user)) {
            int type = type(l);
            if (type != 1 && type != 2) continue;
            for (int i = l.get("Paid").getAsInt() + 1; i <= l.get("Months").getAsInt(); i++) {
                if (month && lendDate(l).plusMonths(i).isAfter(end)) break;
                sum += l.get("MonthRepayment").getAsDouble();
                count++;
            }
        }
        JsonObject o = amount("Amount", round(sum));
        o.addProperty("Count", count);
        return o;
    }

    private Answer schedule(JsonObject user) {
        List<JsonObject> all = listings(user);
        JsonObject current = all.isEmpty() ? null : all.get(all.size() - 1);
        if (current != null && type(current) == 3) current = null;
        String lastId = "0";
        for (JsonObject l : all) if (l != current) lastId = String.valueOf(l.get("ListingId").getAsInt());
        JsonObject detail = new JsonObject();
        detail.addProperty("evaluateStatus", evaluated(user) ? 1 : 0);
        detail.addProperty("loanStatus", current != null ? 2 : evaluated(user) ? 1 : 0);
        detail.addProperty("borrowAmount", current != null ? money(current.get("Amount").getAsDouble()) : String.valueOf((int) available(user)));
        detail.addProperty("months", current != null ? String.valueOf(current.get("Months").getAsInt()) : "0");
        detail.addProperty("preAuditStatus", current != null ? current.get("PreAudit").getAsInt() : 0);
        detail.addProperty("lastAuditStatus", current != null && progress(current) >= 100 ? 1 : 0);
        detail.addProperty("callbackStatus", 0);
        detail.addProperty("lastListingId", lastId);
        JsonObject content = new JsonObject();
        content.add("processDetail", detail);
        content.addProperty("bindBankCard", user.has("cards"));
        content.addProperty("failListing", current != null && type(current) == 4);
        content.addProperty("borrowProgress", current != null ? progress(current) : 0);
        return result(0, "", content);
    }

    /** the four rate lists: quick (ListingType 2) or not, with the pay service (IsPay) or not */
    private JsonArray rateList(boolean quick, boolean pay) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("rates")) {
            JsonObject row = e.getAsJsonObject(), r = new JsonObject();
            r.addProperty("month", row.get("month").getAsInt());
            r.addProperty("yearRate", str(row, "yearRate"));
            r.addProperty("handRate", plain(row.get("handRate").getAsDouble() + (quick ? seed.get("quickHandRate").getAsDouble() : 0)));
            r.addProperty("payRate", pay ? str(row, "payRate") : "0");
            r.addProperty("payType", pay ? "1" : "0");
            r.addProperty("fenQiType", quick ? "2" : "1");
            list.add(r);
        }
        return list;
    }

    private Answer rates(JsonObject user) {
        List<JsonObject> all = listings(user);
        int lastChoice = all.isEmpty() ? 0 : all.get(all.size() - 1).get("IsPay").getAsBoolean() ? 1 : 2;
        JsonObject r = new JsonObject();
        r.addProperty("Result", 0);
        r.addProperty("InitPay", seed.get("payMode").getAsInt());
        r.addProperty("InitQuickPay", seed.get("quickPayMode").getAsInt());
        r.addProperty("PayDefault", lastChoice);
        r.addProperty("QuickPayDefault", lastChoice);
        r.addProperty("QuickRates", rateList(true, false).toString());
        r.addProperty("QuickPayRates", rateList(true, true).toString());
        r.addProperty("Rates", rateList(false, false).toString());
        r.addProperty("PayRates", rateList(false, true).toString());
        r.addProperty("RateHtmlUrl", base + "/rate.html");
        return new Answer(200, r.toString(), null);
    }

    private Answer createListing(JsonObject user, JsonObject req) {
        if (!user.has("cards")) {
            JsonObject r = new JsonObject();
            r.addProperty("Result", 1);
            r.addProperty("CodeMsg", "loan-0038-01");
            r.addProperty("ResultMessage", "请先绑定银行卡");
            return new Answer(200, r.toString(), null);
        }
        if (!evaluated(user)) return result(1, "额度评估中，请稍后再试", null);
        Double amount = num(str(req, "Amount")), months = num(str(req, "Months"));
        boolean quick = "2".equals(str(req, "ListingType")), pay = "True".equalsIgnoreCase(str(req, "IsPay"));
        JsonObject rate = null;
        for (JsonElement e : rateList(quick, pay)) {
            JsonObject r = e.getAsJsonObject();
            if (months != null && r.get("month").getAsInt() == months.intValue() && str(r, "yearRate").equals(str(req, "Rate"))
                    && str(r, "payType").equals(str(req, "PayType"))) rate = r;
        }
        if (rate == null) return result(1, "借款期限或利率无效", null);
        if (amount == null || amount <= 0) return result(1, "请输入有效的金额", null);
        if (amount > available(user)) return result(1, "借款金额超过可借额度", null);
        int n = months.intValue();
        double fee = round(amount * (Double.parseDouble(str(rate, "handRate")) + Double.parseDouble(str(rate, "payRate"))) / 100);
        JsonObject l = new JsonObject();
        l.addProperty("ListingId", ++listingSeq);
        l.addProperty("LoanId", "L" + listingSeq);
        l.addProperty("Amount", round(amount));
        l.addProperty("Months", n);
        l.addProperty("Rate", str(rate, "yearRate"));
        l.addProperty("PayType", str(rate, "payType"));
        l.addProperty("IsPay", pay);
        l.addProperty("ListingType", str(req, "ListingType"));
        l.addProperty("ChannelSource", str(req, "ChannelSource"));
        l.addProperty("Fee", fee);
        l.addProperty("Arrival", round(amount - fee));
        l.addProperty("MonthRepayment", installment(amount, n, Double.parseDouble(str(rate, "yearRate"))));
        l.addProperty("CreateTime", System.currentTimeMillis());
        l.addProperty("PreAudit", 0);
        l.addProperty("Paid", 0);
        l.add("Repayments", new JsonArray());
        JsonArray listings = user.has("listings") ? user.getAsJsonArray("listings") : new JsonArray();
        listings.add(l);
        user.add("listings", listings);
        advance(user);
        JsonObject c = new JsonObject();
        c.addProperty("ListingId", listingSeq);
        c.addProperty("MonthRepayment", l.get("MonthRepayment").getAsDouble());
        c.addProperty("Arrival", l.get("Arrival").getAsDouble());
        return result(0, "发标成功", c);
    }

    /** equal monthly installments (等额本息) at yearRate % */
    static double installment(double amount, int months, double yearRate) {
        double r = yearRate / 1200, k = Math.pow(1 + r, months);
        return round(r == 0 ? amount / months : amount * r * k / (k - 1));
    }

    // ---- coupons, balance, withhold, repayment

    /** StatusId 0 usable, 1 used, 2 expired */
    private static JsonArray coupons(JsonObject user, String statusId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            boolean expired = LocalDate.parse(str(c, "EndDate"), DOT).isBefore(LocalDate.now());
            String st = c.has("Used") ? "1" : expired ? "2" : "0";
            if (st.equals(statusId)) {
                JsonObject out = c.deepCopy();
                out.remove("Used");
                list.add(out);
            }
        }
        return list;
    }

    private static JsonObject card(JsonObject user, String bankAccountId) {
        if (!user.has("cards") || bankAccountId == null) return null;
        for (JsonElement e : user.getAsJsonArray("cards")) {
            if (bankAccountId.equals(str(e.getAsJsonObject(), "BankAccountId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonArray withholdBanks(JsonObject user) {
        JsonArray list = new JsonArray();
        if (!user.has("cards")) return list;
        for (JsonElement e : user.getAsJsonArray("cards")) {
            JsonObject c = e.getAsJsonObject(), b = new JsonObject();
            String num = str(c, "BankCardNum") == null ? "" : str(c, "BankCardNum");
            b.addProperty("BankAccountId", c.get("BankAccountId").getAsInt());
            b.addProperty("BankId", str(c, "BankId"));
            for (JsonElement bank : seed.getAsJsonArray("banks")) {
                if (str(bank.getAsJsonObject(), "Id").equals(str(c, "BankId"))) b.addProperty("BankName", str(bank.getAsJsonObject(), "BankName"));
            }
            b.addProperty("BankCardNum", "**** " + num.substring(Math.max(0, num.length() - 4)));
            list.add(b);
        }
        return list;
    }

    private double fee(double amount) {
        JsonObject f = seed.getAsJsonObject("withholdFee");
        return round(Math.max(f.get("min").getAsDouble(), amount * f.get("rate").getAsDouble()));
    }

    /** the bank deduction the code was sent for: tops the balance up by Amount (the fee is the bank's) */
    private Answer withhold(JsonObject user, JsonObject req) {
        String mobile = str(user, "Mobile");
        JsonObject pending = user.getAsJsonObject("withhold");
        String expected = withholdCodes.get(mobile);
        if (pending == null || expected == null || !expected.equals(str(req, "ValidationCode"))) return result(1, "验证码错误", null);
        if (!str(pending, "BankAccountId").equals(str(req, "BankAccountId")) || card(user, str(req, "BankAccountId")) == null) {
            return result(1, "银行卡与验证码不匹配", null);
        }
        Double amount = num(str(req, "Amount")), fee = num(str(req, "Fee")), total = num(str(pending, "Amount"));
        if (amount == null || amount <= 0 || fee == null || Math.abs(fee - fee(amount)) > 0.005) return result(1, "手续费不正确", null);
        if (total == null || Math.abs(total - amount - fee) > 0.011) return result(1, "扣款金额与验证码不匹配", null);
        withholdCodes.remove(mobile);
        user.remove("withhold");
        user.addProperty("balance", round(user.get("balance").getAsDouble() + amount));
        JsonArray done = user.has("withholds") ? user.getAsJsonArray("withholds") : new JsonArray();
        JsonObject w = req.deepCopy();
        w.remove("ValidationCode");
        done.add(w);
        user.add("withholds", done);
        return result(0, "扣款成功", null);
    }

    /** pays the listing's next installment from the balance, less the coupon; the paid periods advance */
    private Answer repay(JsonObject user, JsonObject req) {
        JsonObject l = listingBy(user, "ListingId", str(req, "ListingId"));
        if (l == null || !str(l, "LoanId").equals(str(req, "LoanId"))) return result(1, "借款不存在", null);
        int type = type(l);
        if (type != 1 && type != 2) return result(1, "该借款当前无需还款", null);
        double due = l.get("MonthRepayment").getAsDouble();
        Double asked = num(str(req, "RepaymentAmount"));
        if (asked == null || Math.abs(asked - due) > 0.005) return result(1, "还款金额不正确", null);
        JsonObject coupon = null;
        if (str(req, "CouponCode") != null) {
            for (JsonElement e : coupons(user, "0")) if (str(req, "CouponCode").equals(str(e.getAsJsonObject(), "Id"))) coupon = e.getAsJsonObject();
            if (coupon == null) return result(1, "优惠券不可用", null);
        }
        double pay = round(Math.max(0, due - (coupon == null ? 0 : Double.parseDouble(str(coupon, "Value")))));
        if (user.get("balance").getAsDouble() + 0.005 < pay) return result(1, "账户余额不足", null);
        user.addProperty("balance", round(user.get("balance").getAsDouble() - pay));
        if (coupon != null) {
            for (JsonElement e : user.getAsJsonArray("coupons")) {
                if (str(coupon, "Id").equals(str(e.getAsJsonObject(), "Id"))) e.getAsJsonObject().addProperty("Used", true);
            }
        }
        int index = l.get("Paid").getAsInt() + 1;
        JsonObject r = new JsonObject();
        r.addProperty("Index", index);
        r.addProperty("Amount", pay);
        r.addProperty("CouponCode", coupon == null ? null : str(coupon, "Id"));
        r.addProperty("Date", LocalDate.now().format(DOT));
        l.getAsJsonArray("Repayments").add(r);
        l.addProperty("Paid", index);
        return result(0, "还款成功", null);
    }

    // ---- helpers

    private String code() {
        return String.format("%06d", random.nextInt(1000000));
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String money(double v) {
        return String.format(java.util.Locale.US, "%.2f", v);
    }

    static String plain(double v) {
        return BigDecimal.valueOf(v).stripTrailingZeros().toPlainString();
    }

    static Double num(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Answer code(int resultCode, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("ResultCode", resultCode);
        r.addProperty("ResultMessage", message);
        return new Answer(200, r.toString(), null);
    }

    static Answer result(int result, String message, JsonElement content) {
        JsonObject r = new JsonObject();
        r.addProperty("Result", result);
        r.addProperty("ResultMessage", message);
        if (content != null) r.add("Content", content);
        return new Answer(200, r.toString(), null);
    }
}
