// Stand-in for the app's backend server (not the real server): the mine tab's endpoints.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The mine tab's endpoints of CommonUrl (paths after HTTP_URL), kept per account:
 * <ul>
 * <li>UPDATE_HEAD /patient/updatePatientHeadPic (login): {headPic} -> profile.headPic.</li>
 * <li>UPDATE_PATIENT_INFO /patient/updatePatientInfo (login): the real-name submission {name,
 *     idCardNum, idCardPic, idCardPicTails, gender, isOneself}; refused while one is in review
 *     or once approved, for a blank name, an ID number not 18 long, or one another account holds;
 *     leaves approvedStatus "3" (in review).</li>
 * <li>GETPATIENTINTEGRAL /patientIntegral/getPatientIntegral (login): {surplusNum}, the account's
 *     points ({@link #points}; a settled consultation fee paid partly with them lowers them).</li>
 * <li>UNREAD_MESSAGE /sysMessage/queryUnreadMessages: {code} 1 while the caller has an unread
 *     message, else 0 (also 0 without a login).</li>
 * <li>MESSAGE_LIST /sysMessage/getSysMessageList (login): one group per message type that has
 *     messages, [{type, name, sign (1 unread, 0 read), sysMessage: the newest}].</li>
 * <li>TYPE_MESSAGE_LIST /sysMessage/getSysMessageListByType (login): {pageNo, pageSize, type} ->
 *     the page of that type's messages, newest first; reading a type marks all of it read.</li>
 * <li>FEEDBACK /patient/saveFeedback (login): {feedback}, 1 to 500 characters, kept.</li>
 * <li>INSURANCE_LIST /insurance/getInsuranceList: the products (link on this server).</li>
 * <li>GETDICTLIST /util/getDictList: {type} -> [{id, name}] (type "policy_company").</li>
 * <li>SUBMITOLICYPLEDGEINFO /patient/applicationForPolicyPledge (login): {name, tel (11),
 *     policyImage} -> a policy pledge in status "0" (profile.policyStatus "0"); refused while one
 *     is in review or approved.</li>
 * <li>QUERYPOLICYPLEDGEINFO /patient/queryPolicyPledgeInfo (login): {policyPledge} (absent
 *     when none). Status 0/1 in review, 2/4 failed (reason), 3 approved (policy and balance).</li>
 * <li>SETPAYPWD /patient/setPayPwd (login): {payPwd} of 6 digits -> profile.payPwd.</li>
 * </ul>
 * The review of a pledge is the back office's: {@link #review}; so is a new message: {@link #send}.
 * Seed: standin/mine.json.
 */
public class MineApi implements Module {

    private static final String[] TYPE_NAMES = {"", "系统消息", "咨询消息", "用药消息", "基因筛查消息"};

    /** What one account holds here; made from the seed when the account first comes by. */
    private static class Mine {
        int points;
        JSONObject pledge;
        final List<JSONObject> messages = new ArrayList<>();
        final List<String> feedbacks = new ArrayList<>();
    }

    private StandInServer s;
    private JSONObject seed;
    private final Map<String, Mine> mines = new HashMap<>();
    private int pledgeCount;

    @Override
    public void install(StandInServer server) {
        s = server;
        s.post("/patient/updatePatientHeadPic", call -> {
            Account account = call.user();
            String headPic = call.json().getString("headPic");
            if (headPic == null || headPic.trim().isEmpty()) {
                throw new Failure("请上传头像");
            }
            account.profile.put("headPic", headPic);
            return null;
        });
        s.post("/patient/updatePatientInfo", call -> {
            Account account = call.user();
            JSONObject json = call.json();
            String status = account.profile.getString("approvedStatus");
            if ("3".equals(status)) {
                throw new Failure("实名认证审核中");
            }
            if ("2".equals(status)) {
                throw new Failure("已通过实名认证");
            }
            String name = json.getString("name");
            String idCardNum = json.getString("idCardNum");
            if (name == null || name.trim().isEmpty()) {
                throw new Failure("请输入姓名");
            }
            if (idCardNum == null || idCardNum.trim().length() != 18) {
                throw new Failure("请输入正确的身份证号");
            }
            for (Account other : s.accounts().all()) {
                if (other != account && idCardNum.trim().equalsIgnoreCase(other.profile.getString("idCardNum"))) {
                    throw new Failure("该身份证号已被其他账号认证");
                }
            }
            for (String key : new String[]{"name", "idCardNum", "idCardPic", "idCardPicTails", "gender", "isOneself"}) {
                account.profile.put(key, json.getString(key) == null ? "" : json.getString(key).trim());
            }
            account.profile.put("approvedStatus", "3");
            account.profile.put("approvedRemark", "");
            return null;
        });
        s.post("/patientIntegral/getPatientIntegral", call -> {
            JSONObject value = new JSONObject(true);
            value.put("surplusNum", String.valueOf(mine(call.user()).points));
            return value;
        });
        s.post("/sysMessage/queryUnreadMessages", call -> {
            Account account = call.userOrNull();
            int code = 0;
            if (account != null) {
                for (JSONObject message : mine(account).messages) {
                    if (!message.getBooleanValue("read")) {
                        code = 1;
                    }
                }
            }
            JSONObject value = new JSONObject(true);
            value.put("code", code);
            return value;
        });
        s.post("/sysMessage/getSysMessageList", call -> {
            Mine mine = mine(call.user());
            JSONArray groups = new JSONArray();
            for (int type = 1; type < TYPE_NAMES.length; type++) {
                List<JSONObject> messages = ofType(mine, type);
                if (messages.isEmpty()) {
                    continue;
                }
                int sign = 0;
                for (JSONObject message : messages) {
                    if (!message.getBooleanValue("read")) {
                        sign = 1;
                    }
                }
                JSONObject group = new JSONObject(true);
                group.put("type", type);
                group.put("name", TYPE_NAMES[type]);
                group.put("sign", sign);
                group.put("sysMessage", shown(messages.get(0)));
                groups.add(group);
            }
            return groups;
        });
        s.post("/sysMessage/getSysMessageListByType", call -> {
            Mine mine = mine(call.user());
            JSONObject json = call.json();
            int pageNo = Math.max(1, json.getIntValue("pageNo"));
            int pageSize = json.getIntValue("pageSize") > 0 ? json.getIntValue("pageSize") : 10;
            List<JSONObject> messages = ofType(mine, json.getIntValue("type"));
            JSONArray page = new JSONArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(messages.size(), pageNo * pageSize); i++) {
                page.add(shown(messages.get(i)));
            }
            for (JSONObject message : messages) {
                message.put("read", true);
            }
            return page;
        });
        s.post("/patient/saveFeedback", call -> {
            Mine mine = mine(call.user());
            String feedback = call.json().getString("feedback");
            if (feedback == null || feedback.trim().isEmpty()) {
                throw new Failure("请输入反馈内容");
            }
            if (feedback.length() > 500) {
                throw new Failure("反馈内容不能超过500字");
            }
            mine.feedbacks.add(feedback);
            return null;
        });
        s.post("/insurance/getInsuranceList", call -> {
            JSONArray insurances = new JSONArray();
            JSONArray seeded = seed.getJSONArray("insurances");
            for (int i = 0; i < seeded.size(); i++) {
                JSONObject insurance = (JSONObject) seeded.getJSONObject(i).clone();
                insurance.put("link", s.baseUrl() + insurance.getString("link"));
                insurances.add(insurance);
            }
            return insurances;
        });
        s.post("/util/getDictList", call -> {
            JSONArray items = seed.getJSONObject("dicts").getJSONArray(call.json().getString("type"));
            return items == null ? new JSONArray() : items;
        });
        s.post("/patient/applicationForPolicyPledge", call -> {
            Account account = call.user();
            Mine mine = mine(account);
            JSONObject json = call.json();
            String status = mine.pledge == null ? null : mine.pledge.getString("status");
            if ("0".equals(status) || "1".equals(status)) {
                throw new Failure("您的申请正在审核中");
            }
            if ("3".equals(status)) {
                throw new Failure("您的保单贷款已审核通过");
            }
            String tel = json.getString("tel");
            if (json.getString("name") == null || json.getString("name").trim().isEmpty()) {
                throw new Failure("请输入真实姓名");
            }
            if (tel == null || tel.trim().length() != 11) {
                throw new Failure("请输入正确的联系电话");
            }
            if (json.getString("policyImage") == null || json.getString("policyImage").isEmpty()) {
                throw new Failure("请上传保单首页");
            }
            JSONObject pledge = new JSONObject(true);
            pledge.put("name", json.getString("name").trim());
            pledge.put("tel", tel.trim());
            pledge.put("policyImage", json.getString("policyImage"));
            pledge.put("status", "0");
            pledge.put("reason", "");
            setPledge(account, mine, pledge);
            return null;
        });
        s.post("/patient/queryPolicyPledgeInfo", call -> {
            JSONObject value = new JSONObject(true);
            value.put("policyPledge", mine(call.user()).pledge);
            return value;
        });
        s.post("/patient/setPayPwd", call -> {
            Account account = call.user();
            String payPwd = call.json().getString("payPwd");
            if (payPwd == null || !payPwd.matches("\\d{6}")) {
                throw new Failure("支付密码须为6位数字");
            }
            account.profile.put("payPwd", payPwd);
            return null;
        });
    }

    @Override
    public void reset() {
        seed = StandInServer.seed("mine");
        mines.clear();
        pledgeCount = 0;
        JSONObject accounts = seed.getJSONObject("accounts");
        for (String id : accounts.keySet()) {
            Account account = s.accounts().byId(id);
            if (account == null) {
                continue;
            }
            Mine mine = mine(account);
            JSONObject override = accounts.getJSONObject(id);
            if (override.containsKey("points")) {
                mine.points = override.getIntValue("points");
            }
            JSONObject pledge = override.getJSONObject("policyPledge");
            if (pledge != null) {
                pledge = (JSONObject) pledge.clone();
                setPledge(account, mine, pledge);
                if ("3".equals(pledge.getString("status"))) {
                    approve(account, mine);
                }
            }
        }
    }

    /**
     * The back office's review of the account's policy pledge: status "1" in review, "2" or "4"
     * failed with the reason, "3" approved (the policy's details and the balance are filled in).
     */
    public void review(Account account, String status, String reason) {
        synchronized (s) {
            Mine mine = mine(account);
            if (mine.pledge == null) {
                throw new IllegalStateException("no policy pledge to review");
            }
            mine.pledge.put("status", status);
            mine.pledge.put("reason", reason == null ? "" : reason);
            account.profile.put("policyStatus", status);
            if ("3".equals(status)) {
                approve(account, mine);
            }
        }
    }

    /** The account's points, as GETPATIENTINTEGRAL answers them (DoctorApi pays fees with them). */
    public int points(Account account) {
        synchronized (s) {
            return mine(account).points;
        }
    }

    /** Takes points used for a payment off the account's points. */
    public void usePoints(Account account, int points) {
        synchronized (s) {
            mine(account).points -= points;
        }
    }

    /** The feedback the account has sent, oldest first. */
    public List<String> feedbacks(Account account) {
        synchronized (s) {
            return new ArrayList<>(mine(account).feedbacks);
        }
    }

    /** A new unread message of the back office to the account, of type 1 to 4 (TYPE_NAMES). */
    public void send(Account account, int type, int subType, String title) {
        synchronized (s) {
            Mine mine = mine(account);
            JSONObject message = new JSONObject(true);
            message.put("id", account.id + "-m" + (mine.messages.size() + 1));
            message.put("type", type);
            message.put("subType", subType);
            message.put("title", title);
            message.put("details", title);
            message.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            message.put("clickStatus", 0);
            message.put("jumpParam", "");
            message.put("read", false);
            mine.messages.add(0, message);
        }
    }

    private Mine mine(Account account) {
        Mine mine = mines.get(account.id);
        if (mine == null) {
            mine = new Mine();
            JSONObject defaults = seed.getJSONObject("defaults");
            mine.points = defaults.getIntValue("points");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long now = System.currentTimeMillis();
            JSONArray messages = defaults.getJSONArray("messages");
            for (int i = 0; i < messages.size(); i++) {
                JSONObject message = (JSONObject) messages.getJSONObject(i).clone();
                message.put("id", account.id + "-m" + (i + 1));
                message.put("createDate", format.format(new Date(now - message.getLongValue("minutesAgo") * 60000L)));
                message.remove("minutesAgo");
                message.put("read", false);
                mine.messages.add(message);
            }
            mine.messages.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
            mines.put(account.id, mine);
        }
        return mine;
    }

    private static List<JSONObject> ofType(Mine mine, int type) {
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject message : mine.messages) {
            if (message.getIntValue("type") == type) {
                messages.add(message);
            }
        }
        return messages;
    }

    /** The message as the app gets it (without the read mark kept here). */
    private static JSONObject shown(JSONObject message) {
        JSONObject shown = (JSONObject) message.clone();
        shown.remove("read");
        return shown;
    }

    private void setPledge(Account account, Mine mine, JSONObject pledge) {
        pledge.put("id", "pp" + (++pledgeCount));
        pledge.put("patientId", account.id);
        pledge.put("patientName", account.profile.getString("name"));
        mine.pledge = pledge;
        account.profile.put("policyStatus", pledge.getString("status"));
    }

    private void approve(Account account, Mine mine) {
        JSONObject policy = seed.getJSONObject("approvedPolicy");
        for (String key : policy.keySet()) {
            mine.pledge.put(key, policy.get(key));
        }
        String name = account.profile.getString("name");
        mine.pledge.put("policyHolder", name);
        mine.pledge.put("recognizee", name);
        account.profile.put("patientSurplusAmount", mine.pledge.getString("surplusAmountStr"));
    }
}
