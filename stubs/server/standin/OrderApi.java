// Stand-in for the app's backend server (not the real server): prescription orders.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each user's prescription orders (with sub-orders and drugs), addresses and collectors,
 * copied from order.json the first time the user calls one of these endpoints. Committing an
 * order stores its payment and delivery choices (PRESCRIPTION_ORDER_TYPE_UPDATE), confirming it
 * stores receiver and collector and moves it on (ADDRESS_UPDATE: in-store payment makes it
 * ongoing, online payment leaves it unpaid), and paying it (BALANCEPAY, or {@link #paid}) makes
 * it ongoing. The balance is the account's profile "patientSurplusAmount". A doctor's record with
 * drugs adds an order to fill in ({@link #prescribe}).
 */
public class OrderApi implements Module {

    private StandInServer server;
    private JSONObject seed;
    private final Map<String, UserOrders> users = new HashMap<>();
    private int prescribed;

    private static class UserOrders {
        List<JSONObject> orders = new ArrayList<>();
        JSONArray addresses;
        JSONArray agents;
    }

    @Override
    public void install(StandInServer s) {
        server = s;
        s.post("/prescription/getMyPrescriptionOrderList", this::list);
        s.post("/prescription/getMyPrescriptionOrderDetails", call -> detail(find(call.user(), "orderNum", call.json().getString("orderNum"))));
        // The ongoing screen sends the order id under "orderNum".
        s.post("/prescription/getMyPrescriptionOrderDetailsById", call -> detail(find(call.user(), "id", call.json().getString("orderNum"))));
        s.post("/prescription/updateOrderType", this::updateType);
        s.post("/prescription/updateOrderAddress", this::updateAddress);
        s.post("/address/getAddressList", call -> of(call.user()).addresses);
        s.post("/patientAgent/getPatientAgentList", call -> of(call.user()).agents);
        s.post("/pay/getPayType", this::payTypes);
        s.post("/patientIntegral/getCanBeIntegral", this::canBeIntegral);
        s.post("/patient/balancePay", this::balancePay);
        s.post("/prescription/queryLogistics", this::logistics);
    }

    @Override
    public synchronized void reset() {
        seed = StandInServer.seed("order");
        users.clear();
        prescribed = 0;
    }

    /**
     * A doctor's record prescribes drugs (AppealDetail's drugList; priceFull is one item's price):
     * the account gets a new order to fill in (status 0) as seed "prescribed", with the drugs in
     * its drugstore's sub-order. Answers the order's number, or null when there are no drugs.
     */
    public synchronized String prescribe(Account account, JSONArray drugList) {
        if (drugList == null || drugList.isEmpty()) {
            return null;
        }
        JSONObject o = JSON.parseObject(seed.getJSONObject("prescribed").toJSONString());
        JSONObject sub = o.getJSONArray("subOrders").getJSONObject(0);
        Date now = new Date();
        o.put("id", "R" + ++prescribed + "-" + account.id);
        o.put("orderNum", "RX" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + prescribed);
        o.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        sub.put("id", o.getString("id") + "-1");
        sub.put("subOrderNum", o.getString("orderNum") + "-1");
        sub.put("ryPrescriptionOrderId", o.getString("id"));
        JSONArray drugs = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < drugList.size(); i++) {
            JSONObject d = drugList.getJSONObject(i);
            BigDecimal price = dec(d.getString("priceFull"));
            JSONObject drug = new JSONObject(true);
            drug.put("commonName", d.getString("genericName"));
            drug.put("productName", d.getString("tradeName"));
            drug.put("drugsPic", "");
            drug.put("price", price.doubleValue());
            drug.put("drugNum", 1);
            drug.put("sadMode", "");
            drugs.add(drug);
            total = total.add(price);
        }
        sub.put("drugs", drugs);
        o.put("drugPrice", money(total));
        o.put("actualPayPrice", money(total));
        of(account).orders.add(o);
        return o.getString("orderNum");
    }

    /** Marks an order paid (a settled Ping++ charge): it becomes ongoing. False when no such unpaid order. */
    public synchronized boolean paid(String orderId, String payType, String amount) {
        for (UserOrders u : users.values()) {
            for (JSONObject o : u.orders) {
                if (o.getString("id").equals(orderId) && "0".equals(o.getString("orderStatus")) && "2".equals(o.getString("step"))) {
                    o.put("orderStatus", "1");
                    o.put("payType", payType);
                    o.put("payPrice", amount == null ? o.getString("actualPayPrice") : amount);
                    return true;
                }
            }
        }
        return false;
    }

    /** The payment methods GET_PAY_TYPE offers (live, re-seeded by reset), e.g. for a test to offer the bank's. */
    public synchronized JSONArray offeredPayTypes() {
        return seed.getJSONArray("payTypes");
    }

    /** The user's state, seeded on first use. */
    private synchronized UserOrders of(Account account) {
        UserOrders u = users.get(account.id);
        if (u == null) {
            u = new UserOrders();
            String suffix = account.id.length() > 8 ? account.id.substring(0, 8) : account.id;
            for (Object item : seed.getJSONArray("orders")) {
                JSONObject o = JSON.parseObject(JSON.toJSONString(item));
                o.put("id", o.getString("id") + "-" + account.id);
                o.put("orderNum", o.getString("orderNum") + suffix);
                for (Object sub : o.getJSONArray("subOrders")) {
                    JSONObject so = (JSONObject) sub;
                    so.put("id", so.getString("id") + "-" + account.id);
                    so.put("subOrderNum", so.getString("subOrderNum") + suffix);
                    so.put("ryPrescriptionOrderId", o.getString("id"));
                }
                o.put("actualPayPrice", money(dec(o.getString("drugPrice")).add(dec(o.getString("freight")))
                        .subtract(dec(o.getString("integralDeduction")))));
                u.orders.add(o);
            }
            u.addresses = JSON.parseArray(seed.getJSONArray("addresses").toJSONString());
            u.agents = JSON.parseArray(seed.getJSONArray("agents").toJSONString());
            String balance = account.profile.getString("patientSurplusAmount");
            if (balance == null || balance.isEmpty()) {
                account.profile.put("patientSurplusAmount", seed.getString("balance"));
            }
            users.put(account.id, u);
        }
        return u;
    }

    private synchronized JSONObject find(Account account, String key, String value) {
        for (JSONObject o : of(account).orders) {
            if (o.getString(key).equals(value)) {
                return o;
            }
        }
        throw new Failure("订单不存在");
    }

    private synchronized Object list(Call call) {
        JSONObject req = call.json();
        String status = req.getString("orderStatus");
        int pageNo = Math.max(1, req.getIntValue("pageNo"));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
        List<JSONObject> matched = new ArrayList<>();
        for (JSONObject o : of(call.user()).orders) {
            if (status == null || status.isEmpty() || status.equals(o.getString("orderStatus"))) {
                matched.add(o);
            }
        }
        matched.sort((a, b) -> b.getString("createDate").compareTo(a.getString("createDate")));
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < matched.size() && i < pageNo * pageSize; i++) {
            JSONObject o = matched.get(i);
            JSONObject row = head(o);
            JSONArray drugs = new JSONArray();
            for (Object sub : o.getJSONArray("subOrders")) {
                for (Object d : ((JSONObject) sub).getJSONArray("drugs")) {
                    JSONObject drug = new JSONObject(true);
                    drug.put("drugName", ((JSONObject) d).getString("commonName"));
                    drug.put("drugNum", ((JSONObject) d).getIntValue("drugNum"));
                    drugs.add(drug);
                }
            }
            row.put("prescriptionOrderDrugsList", drugs);
            page.add(row);
        }
        JSONObject value = new JSONObject(true);
        value.put("count", matched.size());
        value.put("list", page);
        return value;
    }

    /** The order's own fields (PrescriptionOrder), without its sub-orders. */
    private static JSONObject head(JSONObject o) {
        JSONObject h = new JSONObject(true);
        for (Map.Entry<String, Object> e : o.entrySet()) {
            if (!e.getKey().equals("subOrders")) {
                h.put(e.getKey(), e.getValue());
            }
        }
        return h;
    }

    private synchronized Object detail(JSONObject o) {
        JSONObject value = new JSONObject(true);
        value.put("ryPrescriptionOrder", head(o));
        JSONArray subs = new JSONArray();
        for (Object sub : o.getJSONArray("subOrders")) {
            JSONObject so = (JSONObject) sub;
            JSONObject s = new JSONObject(true);
            for (Map.Entry<String, Object> e : so.entrySet()) {
                if (!e.getKey().equals("drugs") && !e.getKey().equals("logistics")) {
                    s.put(e.getKey(), e.getValue());
                }
            }
            JSONObject item = new JSONObject(true);
            item.put("ryPrescriptionSubOrder", s);
            item.put("ryPrescriptionOrderDrugsList", so.getJSONArray("drugs"));
            subs.add(item);
        }
        value.put("prescriptionDetailsReponseList", subs);
        return value;
    }

    /** Commit: payment source and each sub-order's delivery; the freight is the first express sub-order's. */
    private synchronized Object updateType(Call call) {
        JSONObject req = call.json();
        JSONObject o = find(call.user(), "id", req.getString("prescriptionOrderId"));
        if (!"0".equals(o.getString("orderStatus")) || "2".equals(o.getString("step"))) {
            throw new Failure("订单已提交");
        }
        String payFrom = req.getString("payFrom");
        if (!"0".equals(payFrom) && !"1".equals(payFrom)) {
            throw new Failure("请选择支付方式");
        }
        Map<String, Integer> types = new HashMap<>();
        JSONArray requested = req.getJSONArray("updatePrescriptionSubOrderRequestList");
        for (int i = 0; requested != null && i < requested.size(); i++) {
            JSONObject r = requested.getJSONObject(i);
            types.put(r.getString("prescriptionSubOrderId"), r.getInteger("deliveryType"));
        }
        JSONArray subs = o.getJSONArray("subOrders");
        for (Object sub : subs) {
            JSONObject so = (JSONObject) sub;
            Integer type = types.get(so.getString("id"));
            if (type == null || (type != 0 && type != 1)) {
                throw new Failure("请选择配送方式");
            }
            if (type == 1 && "1".equals(payFrom)) {
                throw new Failure("到店支付只能到店自提");
            }
            if (type == 1) {
                for (Object d : so.getJSONArray("drugs")) {
                    if ("自提".equals(((JSONObject) d).getString("sadMode"))) {
                        throw new Failure("该药品只能到店自提");
                    }
                }
            }
        }
        String freight = "0";
        for (Object sub : subs) {
            JSONObject so = (JSONObject) sub;
            int type = types.get(so.getString("id"));
            so.put("deliveryType", type);
            if (type == 1 && freight.equals("0")) {
                freight = so.getString("expectedFreight");
                so.put("freight", freight);
            } else {
                so.put("freight", "0");
            }
        }
        o.put("payFrom", payFrom);
        o.put("freight", freight);
        o.put("integralDeduction", "0");
        o.put("actualPayPrice", money(dec(o.getString("drugPrice")).add(dec(freight))));
        return null;
    }

    /** Confirm: receiver, collector and points; the order becomes committed (step 2). */
    private synchronized Object updateAddress(Call call) {
        JSONObject req = call.json();
        Account account = call.user();
        JSONObject o = find(account, "id", req.getString("prescriptionOrderId"));
        if (!"0".equals(o.getString("orderStatus"))) {
            throw new Failure("订单状态已变更");
        }
        for (String key : new String[]{"name", "phone", "address", "agentName", "agentPhone", "agentIdCard"}) {
            if (req.containsKey(key)) {
                o.put(key, req.getString(key));
            }
        }
        BigDecimal total = dec(o.getString("drugPrice")).add(dec(o.getString("freight")));
        BigDecimal deduction = BigDecimal.ZERO;
        if (req.getIntValue("isUseIntegral") == 1) {
            // Paid partly with the user's own points (MineApi's).
            deduction = integralAmount(account, total);
            server.module(MineApi.class).usePoints(account,
                    deduction.multiply(new BigDecimal(seed.getIntValue("integralPerYuan"))).intValue());
        }
        o.put("integralDeduction", money(deduction));
        o.put("actualPayPrice", money(total.subtract(deduction)));
        o.put("step", "2");
        if ("1".equals(o.getString("payFrom"))) {
            // Paid in the drugstore: nothing more to do online.
            o.put("orderStatus", "1");
        }
        return null;
    }

    private BigDecimal integralAmount(Account account, BigDecimal cap) {
        BigDecimal amount = new BigDecimal(server.module(MineApi.class).points(account)).divide(new BigDecimal(seed.getIntValue("integralPerYuan")), 2, BigDecimal.ROUND_DOWN);
        return amount.min(cap);
    }

    private synchronized Object canBeIntegral(Call call) {
        JSONObject o = find(call.user(), "id", call.json().getString("orderId"));
        BigDecimal amount = integralAmount(call.user(), dec(o.getString("actualPayPrice")));
        JSONObject value = new JSONObject(true);
        value.put("availableIntegral", amount.multiply(new BigDecimal(seed.getIntValue("integralPerYuan"))).intValue());
        value.put("availableAmount", amount.doubleValue());
        return value;
    }

    /** The payment methods, at the body's top level ("payTypeList"); the balance one tells whether it is empty. */
    private synchronized Object payTypes(Call call) {
        Account account = call.user();
        of(account);
        BigDecimal balance = dec(account.profile.getString("patientSurplusAmount"));
        JSONArray types = JSON.parseArray(seed.getJSONArray("payTypes").toJSONString());
        for (Object t : types) {
            JSONObject type = (JSONObject) t;
            if (type.getIntValue("typeCode") == 99) {
                type.put("balance", balance.signum() > 0 ? "余额：¥" + money(balance) : seed.getString("balanceNotEnough"));
            }
        }
        JSONObject body = new JSONObject(true);
        body.put("status", 0);
        body.put("value", "");
        body.put("message", "success");
        body.put("payTypeList", types);
        return new Raw(body.toJSONString());
    }

    /**
     * Pays an unpaid committed order (orderNum = its id) from the balance, given the user's pay
     * password (payPwd = profile.payPwd); it takes off the order's own actualPayPrice, not payAmount.
     */
    private synchronized Object balancePay(Call call) {
        JSONObject req = call.json();
        Account account = call.user();
        JSONObject o = find(account, "id", req.getString("orderNum"));
        if (!"0".equals(o.getString("orderStatus")) || !"2".equals(o.getString("step"))) {
            throw new Failure("订单不是待付款状态");
        }
        String payPwd = account.profile.getString("payPwd");
        if (payPwd == null || payPwd.isEmpty()) {
            throw new Failure("请先设置支付密码");
        }
        if (!payPwd.equals(req.getString("payPwd"))) {
            throw new Failure("支付密码错误");
        }
        BigDecimal amount = dec(o.getString("actualPayPrice"));
        BigDecimal balance = dec(account.profile.getString("patientSurplusAmount"));
        if (balance.compareTo(amount) < 0) {
            throw new Failure(seed.getString("balanceNotEnough"));
        }
        account.profile.put("patientSurplusAmount", money(balance.subtract(amount)));
        o.put("orderStatus", "1");
        o.put("payType", "99");
        o.put("payPrice", money(amount));
        return null;
    }

    /** The trace of a shipped express sub-order; {success:false} until it ships (ongoing or complete). */
    private synchronized Object logistics(Call call) {
        String subId = call.json().getString("orderId");
        for (JSONObject o : of(call.user()).orders) {
            for (Object sub : o.getJSONArray("subOrders")) {
                JSONObject so = (JSONObject) sub;
                if (so.getString("id").equals(subId)) {
                    JSONObject value = new JSONObject(true);
                    JSONObject shipped = so.getJSONObject("logistics");
                    boolean success = shipped != null && so.getIntValue("deliveryType") == 1
                            && ("1".equals(o.getString("orderStatus")) || "2".equals(o.getString("orderStatus")));
                    value.put("success", success);
                    if (success) {
                        value.putAll(shipped);
                    }
                    return value;
                }
            }
        }
        throw new Failure("子订单不存在");
    }

    private static BigDecimal dec(String text) {
        return text == null || text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
