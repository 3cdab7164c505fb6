/*
 * Replacement for the LoanKing API server (AppBuildConfig's base url ".../daikuanmarket").
 * Every call is a POST of JSON (the request fields plus the common fields BaseRestUsage adds) and is
 * answered in the envelope the app parses: {"code":int,"message":{"toast":...},"data":...}.
 * State lives in memory, seeded from data/loanking.json beside this file; answers are computed
 * from the request and that state.
 */
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class LoanKingApi {

    public static final int OK = 0, FAIL = 1, CODE_WRONG = 1500002, CAPTCHA = 1500200;

    /** phone → user (wid, token, phone, nickName, headImg, phoneRegion) */
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** phone → the last SMS code issued */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** wid → what the user saved: form name → (keyName → value) */
    public final Map<String, Map<String, Map<String, String>>> forms = new HashMap<>();
    public final List<JsonObject> applications = new ArrayList<>();
    public final List<JsonObject> reminders = new ArrayList<>();
    public final List<JsonObject> messages = new ArrayList<>();
    public final List<JsonObject> withdrawals = new ArrayList<>();
    public final List<JsonObject> bankCards = new ArrayList<>();
    public final List<String> suggestions = new ArrayList<>();
    public final List<JsonObject> partnerUrls = new ArrayList<>();
    public JsonObject version;
    /** the seed data the answers are computed from (a test may change it) */
    public final JsonObject seed;
    private final Random random = new Random();

    /** base: this server's root url, put where the seed data says {base} */
    public LoanKingApi(String seedFile, String base) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text.replace("{base}", base)).getAsJsonObject();
        version = seed.getAsJsonObject("version");
        for (JsonElement m : seed.getAsJsonArray("messages")) {
            messages.add(m.getAsJsonObject().deepCopy());
        }
    }

    /** answers one call: path relative to /daikuanmarket, body the JSON the app posted */
    public JsonObject answer(String path, JsonObject req) {
        JsonObject user = userOf(req);
        switch (path) {
            case "/queryHomeInfo":
                return ok(seed.get("home"));
            case "/versionUpdate":
                return versionAnswer(req);
            case "/getAnnouncementInfo":
                return ok(seed.get("announcement"));
            case "/daylylogin":
                return ok(obj("msg", user == null ? "签到成功" : "签到成功, " + user.get("nickName").getAsString() + " 积分+5"));
            case "/queryProductList":
                return productList(req, true);
            case "/queryRecommendProductList":
                if (user != null && user.has("noRemind")) return ok(obj("tips", "", "total", "0"));// 用户选了"不再提醒"
                return productList(req, false);
            case "/getProductByCode":
                return productDetail(str(req, "product_id"));
            case "/queryProductEstimateList":
                return comments(req);
            case "/sendMessage":
            case "/sendMessageForCallBack":
                return sendCode(req);
            case "/getLoginPageData":
                return ok(seed.get("loginTip"));
            case "/login":
                return login(req);
        }
        if (user == null) {
            return fail(FAIL, "请先登录");
        }
        String wid = user.get("wid").getAsString();
        switch (path) {
            case "/logout":
                user.addProperty("token", "");
                return ok(JsonNull.INSTANCE);
            case "/saveSuggset":
                String text = str(req, "suggest_context");
                if (text == null || text.trim().isEmpty()) return fail(FAIL, "反馈内容不能为空");
                suggestions.add(text);
                return ok(JsonNull.INSTANCE);
            case "/applyLoan":
                return apply(req, user);
            case "/getLoanList":
                return ok(page(mine(applications, wid), req));
            case "/getLoanByCode":
                JsonObject a = find(applications, "applyId", str(req, "apply_code"));
                return a == null ? fail(FAIL, "申请记录不存在") : ok(a);
            case "/updateLoanStatus":
                JsonObject u = find(applications, "applyId", str(req, "apply_code"));
                if (u == null) return fail(FAIL, "申请记录不存在");
                u.addProperty("loanStatus", Integer.parseInt(str(req, "user_apply_status")));
                return ok(JsonNull.INSTANCE);
            case "/getCustInfo":
                return custInfo(wid);
            case "/saveCustInfo":
                return saveForm(wid, "cust_info", req);
            case "/saveCustCareerInfo":
                return saveForm(wid, "career_info", req);
            case "/saveCustAssetInfo":
                return saveForm(wid, "asset_info", req);
            case "/getCustPreciseRecommendation":
                return formAnswer(wid, "recommendationInfo", "recommendationInfo");
            case "/saveCustPreciseRecommendation":
                saveForm(wid, "recommendationInfo", req);
                return productList(req, false);
            case "/queryRepayRemindList":
                return ok(page(mine(reminders, wid), req));
            case "/queryRepayRemindData":
                return formAnswer(wid, "reminder", "appDataList");
            case "/getRepayRemindDetail":
                JsonObject rem = find(reminders, "noticeId", str(req, "repay_remind_code"));
                return rem == null ? fail(FAIL, "提醒不存在") : reminderForm(rem);
            case "/editRepayRemind":
                return editReminder(req, wid);
            case "/getPersonalMessage":
                return ok(page(mine(messages, wid), req));
            case "/updateReadStatus":
            case "/deleteMessage":
                return messageAction(path, req, wid);
            case "/myCommission":
                return income(req, wid);
            case "/myQrCode":
                return ok(obj("title", "我的二维码", "subtitle", "扫码下载贷款王",
                        "pictureUrl", seed.get("shareBase").getAsString() + "?inviter=" + wid));
            case "/myCommissionList":
            case "/getScoreJournalList":
            case "/getCellphoneTrafficJournal":
                return journal(path, req, wid);
            case "/judgeWithdraw":
                return ok(seed.get("withdrawRule"));
            case "/confirmWithdrawValidate":
                return withdrawValidate(req, wid);
            case "/sendCashVerifyCode":
            case "/sendTrafficVerifyCode":
                return sendCode(req, 4);
            case "/confirmWithdraw":
            case "/confirmExtractCellphoneTraffic":
                return withdraw(path, req, wid);
            case "/addBankCardValidate":
                return bankInfo(str(req, "card_id"));
            case "/sendBankCardVerifyCode":
                JsonObject info = bankInfo(str(req, "card_id"));
                if (info.get("code").getAsInt() != OK) return info;
                smsCodes.put(str(req, "mobile"), newCode());
                return ok(obj("code", "0", "descript", "验证码已发送"));
            case "/addBankCard":
                return addBankCard(req, wid);
            case "/insertPartnerUrl":
                partnerUrls.add(req);
                return ok(JsonNull.INSTANCE);
            case "/updateRemindSettingByWid":
                user.addProperty("noRemind", true);
                return ok(JsonNull.INSTANCE);
            case "/updateCustGetuiDeviceid":
                user.addProperty("getuiDeviceid", str(req, "getuiDeviceid"));
                return ok(JsonNull.INSTANCE);
        }
        return fail(404, "unknown api " + path);
    }

    // ---- login

    private JsonObject sendCode(JsonObject req) {
        return sendCode(req, 6);
    }

    /** withdraw codes have 4 digits: SendCodeActivity's split box holds 4 */
    private JsonObject sendCode(JsonObject req, int digits) {
        String phone = str(req, "phoneNumber");
        if (phone == null || !phone.matches("1\\d{10}")) return fail(FAIL, "请输入正确的手机号");
        if (seed.get("captchaPhones").toString().contains("\"" + phone + "\"") && str(req, "passCode") == null) {
            return fail(CAPTCHA, "请输入图形验证码", obj("url", seed.get("captchaUrl").getAsString() + "?phone=" + phone));
        }
        smsCodes.put(phone, newCode().substring(6 - digits));
        return ok(obj("url", ""));
    }

    private JsonObject login(JsonObject req) {
        String phone = str(req, "phoneNumber");
        String code = smsCodes.get(phone);
        if (code == null || !code.equals(str(req, "validateCode"))) return fail(CODE_WRONG, "验证码错误");
        smsCodes.remove(phone);
        JsonObject user = users.get(phone);
        if (user == null) {
            user = obj("wid", String.valueOf(10000 + users.size()), "phone", phone,
                    "nickName", "用户" + phone.substring(7), "headImg", "", "phoneRegion", str(req, "countryCode"));
            users.put(phone, user);
        }
        user.addProperty("token", UUID.randomUUID().toString());
        return ok(user);
    }

    private JsonObject userOf(JsonObject req) {
        String token = str(req, "token");
        if (token == null || token.isEmpty()) return null;
        for (JsonObject u : users.values()) {
            if (token.equals(str(u, "token"))) return u;
        }
        return null;
    }

    // ---- products

    private JsonObject productList(JsonObject req, boolean withForm) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            if (matches(p, "amount_label", str(req, "amount_label")) && matches(p, "type_label", str(req, "type_label"))) {
                hits.add(card(p));
            }
        }
        JsonObject data = obj("tips", "共" + hits.size() + "款产品符合条件", "total", String.valueOf(hits.size()));
        data.add("componentInfos", page(hits, req));
        if (withForm) data.add("formInfoList", seed.get("productFilters"));
        return ok(data);
    }

    private static boolean matches(JsonObject p, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(str(p, key));
    }

    private static JsonObject card(JsonObject p) {
        JsonObject c = new JsonObject();
        for (String k : new String[]{"componentId", "title", "subtitle", "pictureUrl", "applyNum", "loanRate", "maxMoney", "descript"}) {
            if (p.has(k)) c.add(k, p.get(k));
        }
        c.addProperty("componentType", 201);
        return c;
    }

    private JsonObject product(String id) {
        for (JsonElement e : seed.getAsJsonArray("products")) {
            if (id != null && id.equals(str(e.getAsJsonObject(), "componentId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject productDetail(String id) {
        JsonObject p = product(id);
        if (p == null) return fail(FAIL, "产品不存在");
        JsonObject d = new JsonObject();
        d.addProperty("title", str(p, "title"));
        d.add("productInfo", card(p));
        JsonArray tags = p.has("tags") ? p.getAsJsonArray("tags") : new JsonArray();
        JsonArray anchor = new JsonArray();
        for (JsonElement t : tags) anchor.add(obj("title", t.getAsString()));
        d.getAsJsonObject("productInfo").add("anchor", anchor);
        for (String k : new String[]{"conditionInfo", "interestInfo", "rightNavBtn"}) {
            if (p.has(k)) d.add(k, p.get(k));
        }
        JsonArray all = p.has("comments") ? p.getAsJsonArray("comments") : new JsonArray();
        d.add("commentInfo", obj("totalComment", String.valueOf(all.size())));
        d.getAsJsonObject("commentInfo").add("commentList", first(all, 2));
        d.getAsJsonObject("commentInfo").add("tagList", tags);
        return ok(d);
    }

    private JsonObject comments(JsonObject req) {
        JsonObject p = product(str(req, "product_id"));
        if (p == null) return fail(FAIL, "产品不存在");
        List<JsonObject> all = new ArrayList<>();
        if (p.has("comments")) for (JsonElement c : p.getAsJsonArray("comments")) all.add(c.getAsJsonObject());
        JsonObject d = obj("totalComment", String.valueOf(all.size()));
        d.add("tagList", p.has("tags") ? p.get("tags") : new JsonArray());
        d.add("commentList", page(all, req));
        return ok(d);
    }

    private JsonObject apply(JsonObject req, JsonObject user) {
        JsonObject p = product(str(req, "product_id"));
        if (p == null) return fail(FAIL, "产品不存在");
        String amount = str(req, "apply_amount");
        if (amount != null && amount.matches("\\d+(\\.\\d+)?") && p.has("maxMoney")
                && Double.parseDouble(amount) > Double.parseDouble(str(p, "maxMoney"))) {
            return fail(1100002, "申请金额超出该产品最高额度" + str(p, "maxMoney") + "元, 看看其他产品吧");
        }
        for (JsonObject a : applications) {
            if (str(a, "productId").equals(str(p, "componentId")) && str(a, "wid").equals(str(user, "wid"))
                    && a.get("loanStatus").getAsInt() == 0) {
                return fail(1100001, "您已申请过该产品, 请耐心等待审核", obj("apply_url", str(p, "apply_url")));
            }
        }
        JsonObject a = obj("applyId", "A" + (1000 + applications.size()), "wid", str(user, "wid"),
                "productId", str(p, "componentId"), "productName", str(p, "title"), "pictureUrl", str(p, "pictureUrl"),
                "amount", str(req, "apply_amount"), "deadline", str(req, "apply_term") + str(req, "apply_term_unit"),
                "loanTime", "", "servicePhone", str(p, "servicePhone"));
        a.addProperty("loanStatus", 0);
        a.addProperty("repayStatus", 0);
        a.addProperty("evaluationStatus", 0);
        a.addProperty("remindSettingStatus", 0);
        applications.add(a);
        return ok(obj("apply_id", str(a, "applyId"), "apply_url", str(p, "apply_url")));
    }

    // ---- forms

    private JsonObject custInfo(String wid) {
        JsonObject d = new JsonObject();
        for (String name : new String[]{"cust_info", "career_info", "asset_info"}) {
            d.add(name, filled(wid, name));
        }
        return ok(d);
    }

    private JsonObject formAnswer(String wid, String form, String key) {
        JsonObject d = new JsonObject();
        d.add(key, filled(wid, form));
        return ok(d);
    }

    /** the seeded form with the values the user saved */
    private JsonArray filled(String wid, String form) {
        JsonArray fields = seed.getAsJsonObject("forms").getAsJsonArray(form).deepCopy();
        Map<String, String> saved = forms.containsKey(wid) ? forms.get(wid).get(form) : null;
        for (JsonElement f : fields) {
            String key = str(f.getAsJsonObject(), "keyName");
            if (saved != null && saved.containsKey(key)) shown(f.getAsJsonObject(), saved.get(key));
        }
        return fields;
    }

    /** a field with its value and the text the app shows for it (subtitle): the option's title, "province city", or the value */
    private static void shown(JsonObject field, String value) {
        field.addProperty("value", value);
        String text = value;
        if ("6".equals(str(field, "type")) && value.split(";").length >= 3) text = value.split(";")[0] + " " + value.split(";")[2];
        if (field.has("subContains")) {
            for (JsonElement o : field.getAsJsonArray("subContains")) {
                if (value.equals(str(o.getAsJsonObject(), "typeId"))) text = str(o.getAsJsonObject(), "title");
            }
        }
        field.addProperty("subtitle", text);
    }

    private JsonObject saveForm(String wid, String form, JsonObject req) {
        Map<String, String> values = new HashMap<>();
        for (JsonElement f : seed.getAsJsonObject("forms").getAsJsonArray(form)) {
            String key = str(f.getAsJsonObject(), "keyName");
            String v = str(req, key);
            if (v == null || v.isEmpty()) {
                if (f.getAsJsonObject().has("isNull") && f.getAsJsonObject().get("isNull").getAsInt() == 1) {
                    return fail(FAIL, str(f.getAsJsonObject(), "title") + "不能为空");
                }
                continue;
            }
            values.put(key, v);
        }
        forms.computeIfAbsent(wid, k -> new HashMap<>()).put(form, values);
        return ok(JsonNull.INSTANCE);
    }

    private JsonObject reminderForm(JsonObject rem) {
        JsonArray fields = seed.getAsJsonObject("forms").getAsJsonArray("reminder").deepCopy();
        for (JsonElement f : fields) {
            String key = str(f.getAsJsonObject(), "keyName");
            if (rem.has(key)) shown(f.getAsJsonObject(), str(rem, key));
        }
        JsonObject d = new JsonObject();
        d.add("appDataList", fields);
        return ok(d);
    }

    private JsonObject editReminder(JsonObject req, String wid) {
        String code = str(req, "repay_remind_code");
        JsonObject rem = code == null || code.isEmpty() ? null : find(reminders, "noticeId", code);
        if (rem == null) {
            rem = obj("noticeId", "R" + (1000 + reminders.size()), "wid", wid, "applyId", str(req, "apply_code"));
            rem.addProperty("status", 0); // 0: 待还款, the app lets the user edit it
            reminders.add(rem);
        }
        for (JsonElement f : seed.getAsJsonObject("forms").getAsJsonArray("reminder")) {
            String key = str(f.getAsJsonObject(), "keyName");
            if (str(req, key) != null) rem.addProperty(key, str(req, key));
        }
        rem.addProperty("title", str(rem, "repay_name"));
        rem.addProperty("subtitle", str(rem, "repay_amount") + "元");
        java.time.LocalDate today = java.time.LocalDate.now(), due = today;
        while (due.getDayOfMonth() != Math.min(Integer.parseInt(str(rem, "repay_day")), due.lengthOfMonth())) due = due.plusDays(1);
        rem.addProperty("descript", java.time.temporal.ChronoUnit.DAYS.between(today, due) + "天");
        JsonObject app = find(applications, "applyId", str(rem, "applyId"));
        if (app != null) app.addProperty("remindSettingStatus", 1);
        if (app != null) app.addProperty("noticeId", str(rem, "noticeId"));
        return ok(JsonNull.INSTANCE);
    }

    // ---- messages, income, withdraw

    private JsonObject messageAction(String path, JsonObject req, String wid) {
        List<String> ids = new ArrayList<>();
        JsonElement e = req.get("message_id");
        if (e != null && e.isJsonArray()) for (JsonElement i : e.getAsJsonArray()) ids.add(i.getAsString());
        else if (e != null) ids.add(e.getAsString());
        JsonObject last = null;
        for (JsonObject m : new ArrayList<>(mine(messages, wid))) {
            if (!ids.contains(str(m, "messageId"))) continue;
            if (path.equals("/deleteMessage")) messages.remove(m);
            else m.addProperty("readStatus", true);
            last = m;
        }
        return last == null ? fail(FAIL, "消息不存在") : ok(last);
    }

    private JsonObject income(JsonObject req, String wid) {
        List<JsonObject> mine = mine(seedList("commissions"), wid);
        double first = 0, second = 0;
        for (JsonObject c : mine) {
            if (c.get("level").getAsInt() == 1) first += c.get("amount").getAsDouble();
            else second += c.get("amount").getAsDouble();
        }
        JsonObject d = obj("totalAmount", money(first + second - withdrawn(wid)), "firstIncome", money(first),
                "secondIncome", money(second), "firstCustomer", String.valueOf(count(mine, 1)),
                "secondCustomer", String.valueOf(count(mine, 2)));
        d.add("incomeList", page(mine, req));
        return ok(d);
    }

    private JsonObject journal(String path, JsonObject req, String wid) {
        String kind = path.equals("/myCommissionList") ? "cash" : path.equals("/getScoreJournalList") ? "score" : "flow";
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject j : mine(seedList("journals"), wid)) if (kind.equals(str(j, "kind"))) rows.add(j);
        for (JsonObject w : withdrawals) {
            if (str(w, "wid").equals(wid) && kind.equals(str(w, "kind"))) rows.add(w);
        }
        JsonObject d = new JsonObject();
        d.add("taskInfos", page(rows, req));
        return ok(d);
    }

    private JsonObject withdrawValidate(JsonObject req, String wid) {
        double money = Double.parseDouble(str(req, "money"));
        JsonObject rule = seed.getAsJsonObject("withdrawRule");
        int today = 0;
        for (JsonObject w : withdrawals) if (str(w, "wid").equals(wid) && "cash".equals(str(w, "kind"))) today++;
        if (money < Double.parseDouble(str(rule, "perMinWithdrawAmount"))
                || money > Double.parseDouble(str(rule, "thisMaxWithdrawAmount"))) {
            return fail(FAIL, "提现金额不在允许范围内");
        }
        if (today >= rule.get("dayTimes").getAsInt()) return fail(FAIL, "今日提现次数已用完");
        // the app goes on to the SMS code only when this is not "0"
        return ok(obj("day_withdraw_times_over", "1"));
    }

    private JsonObject withdraw(String path, JsonObject req, String wid) {
        String phone = str(req, "phoneNumber");
        // SendCodeActivity reads the error text of these calls from data.toast
        if (!str(req, "verifyCode").equals(smsCodes.get(phone))) return fail(CODE_WRONG, "验证码错误", obj("toast", "验证码错误"));
        smsCodes.remove(phone);
        boolean cash = path.equals("/confirmWithdraw");
        String amount = cash ? str(req, "money") : str(req, "label_value");
        JsonObject w = obj("wid", wid, "kind", cash ? "cash" : "flow", "title", cash ? "提现" : "提取流量",
                "subtitle", "-" + amount, "descript", cash ? str(req, "card_id") : phone);
        withdrawals.add(w);
        return ok(obj("title", cash ? "提现申请已提交" : "流量提取成功", "subtitle", amount));
    }

    private double withdrawn(String wid) {
        double sum = 0;
        for (JsonObject w : withdrawals) {
            if (str(w, "wid").equals(wid) && "cash".equals(str(w, "kind"))) sum += Double.parseDouble(str(w, "subtitle").substring(1));
        }
        return sum;
    }

    // ---- bank cards

    private JsonObject bankInfo(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{16,19}")) return fail(FAIL, "请输入正确的银行卡号");
        for (JsonElement e : seed.getAsJsonArray("bins")) {
            JsonObject bin = e.getAsJsonObject();
            if (cardNo.startsWith(str(bin, "bin"))) {
                JsonObject info = obj("code", "0", "title", str(bin, "gateId"), "descript", str(bin, "bankName"),
                        "subtitle", "尾号" + cardNo.substring(cardNo.length() - 4));
                info.add("segue", seed.get("payProtocol")); // the bank's payment agreement, opened from step 2
                return ok(info);
            }
        }
        return fail(FAIL, "暂不支持该银行卡");
    }

    private JsonObject addBankCard(JsonObject req, String wid) {
        String mobile = str(req, "mobile");
        if (!String.valueOf(str(req, "verif_code")).equals(smsCodes.get(mobile))) return fail(CODE_WRONG, "验证码错误");
        smsCodes.remove(mobile);
        JsonObject card = req.deepCopy();
        card.addProperty("wid", wid);
        bankCards.add(card);
        return ok(obj("code", "0", "descript", "银行卡添加成功"));
    }

    // ---- version

    private JsonObject versionAnswer(JsonObject req) {
        String current = str(req, "appVersion");
        if (current == null || current.isEmpty() || compare(current, str(version, "version")) >= 0) return ok(version);
        int code = version.get("force").getAsBoolean() ? 200005 : 200004;
        JsonObject env = fail(code, str(version, "update_desc"), version);
        return env;
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt("0" + x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt("0" + y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    // ---- helpers

    private String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    private List<JsonObject> seedList(String name) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) list.add(e.getAsJsonObject());
        return list;
    }

    private static List<JsonObject> mine(List<JsonObject> all, String wid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) if (!o.has("wid") || wid.equals(str(o, "wid"))) list.add(o);
        return list;
    }

    private static JsonObject find(List<JsonObject> all, String key, String value) {
        for (JsonObject o : all) if (value != null && value.equals(str(o, key))) return o;
        return null;
    }

    private static int count(List<JsonObject> list, int level) {
        int n = 0;
        for (JsonObject o : list) if (o.get("level").getAsInt() == level) n++;
        return n;
    }

    /** page (1-based) and limit of the request; everything when they are absent */
    static JsonArray page(List<JsonObject> all, JsonObject req) {
        int limit = req.has("limit") ? req.get("limit").getAsInt() : all.size();
        int page = req.has("page") ? req.get("page").getAsInt() : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) out.add(all.get(i));
        return out;
    }

    private static JsonArray first(JsonArray all, int n) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(n, all.size()); i++) out.add(all.get(i));
        return out;
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    static JsonObject ok(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return ok(out);
    }

    static JsonObject ok(JsonElement data) {
        JsonObject env = new JsonObject();
        env.addProperty("code", OK);
        if (data != null) env.add("data", data);
        return env;
    }

    static JsonObject fail(int code, String toast) {
        return fail(code, toast, null);
    }

    static JsonObject fail(int code, String toast, JsonElement data) {
        JsonObject env = ok(data);
        env.addProperty("code", code);
        env.add("message", obj("toast", toast));
        return env;
    }

    static String json(Object o) {
        return new Gson().toJson(o);
    }
}
