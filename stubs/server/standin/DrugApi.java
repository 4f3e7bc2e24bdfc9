// Stand-in for the app's backend server (not the real server): its drug and self-bought prescription endpoints.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in for the drug endpoints: a drug catalogue seeded from drug.json and searched by name,
 * each drug's instructions, drug registrations (drugs the user did not find), and each user's
 * self-bought prescriptions (自取药订单) with their state. A filed prescription starts as status
 * "0", invalidStatus "0" (未处理). Seeded prescriptions name their owner by phone.
 */
public class DrugApi implements Module {

    private final List<JSONObject> drugs = new ArrayList<>();
    private final List<JSONObject> registrations = new ArrayList<>();
    /** self-bought prescriptions, oldest first; each holds its owner's phone and its "drugs" */
    private final List<JSONObject> selfOrders = new ArrayList<>();
    private int nextId;

    @Override
    public synchronized void reset() {
        drugs.clear();
        registrations.clear();
        selfOrders.clear();
        nextId = 1;
        JSONObject seed = StandInServer.seed("drug");
        for (Object o : seed.getJSONArray("drugs")) {
            drugs.add((JSONObject) o);
        }
        for (Object o : seed.getJSONArray("selfOrders")) {
            selfOrders.add(((JSONObject) o).clone());
        }
    }

    @Override
    public void install(StandInServer s) {
        s.post("/drug/getDrugList", call -> search(call.json()));
        s.post("/drug/getDrugDetails", call -> details(call.json().getString("drugId")));
        s.post("/drug/getDrugInstructions", call -> instructions(call.json()));
        s.post("/drug/addDrugRegistration", call -> register(call.user(), call.json()));
        s.post("/selPrescription/addSelfPrescription", call -> addSelfPrescription(call.user(), call.json()));
        s.post("/selPrescription/getSelfPrescriptionList", call -> selfOrderList(call.user(), call.json()));
        s.post("/selPrescription/getSelfPrescriptionDetails", call -> selfOrderDetail(call.user(), call.json().getString("rySelfPrescriptionId")));
    }

    // ---- state readers for tests ----

    /** Every stored drug registration (copies), oldest first. */
    public synchronized List<JSONObject> registrations() {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : registrations) {
            out.add(r.clone());
        }
        return out;
    }

    /** The user's self-bought prescriptions (copies, with their "drugs"), newest first. */
    public synchronized List<JSONObject> selfOrders(String phone) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = selfOrders.size() - 1; i >= 0; i--) {
            if (phone.equals(selfOrders.get(i).getString("phone"))) {
                out.add(selfOrders.get(i).clone());
            }
        }
        return out;
    }

    // ---- endpoints ----

    private synchronized Object search(JSONObject req) {
        String input = req.getString("inputValue") == null ? "" : req.getString("inputValue").trim().toLowerCase();
        int pageNo = Math.max(1, req.getIntValue("pageNo"));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : drugs) {
            if (contains(d.getString("commonName"), input) || contains(d.getString("productName"), input)) {
                found.add(d);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
            list.add(catalogueEntry(found.get(i)));
        }
        JSONObject value = new JSONObject();
        value.put("count", found.size());
        value.put("list", list);
        return value;
    }

    private synchronized Object details(String drugId) {
        for (JSONObject d : drugs) {
            if (d.getString("id").equals(drugId)) {
                return catalogueEntry(d);
            }
        }
        throw new Failure("药品不存在");
    }

    private synchronized Object instructions(JSONObject req) {
        String standardCode = req.getString("standardCode");
        String productName = req.getString("productName");
        for (JSONObject d : drugs) {
            if (d.getString("standardCode").equals(standardCode)
                    && (productName == null || productName.equals(d.getString("productName")))) {
                return d.getJSONObject("instructions");
            }
        }
        throw new Failure("未找到该药品的说明书");
    }

    private synchronized Object register(Account user, JSONObject req) {
        if (isEmpty(req.getString("commonName"))) {
            throw new Failure("请输入药品通用名");
        }
        JSONObject r = new JSONObject();
        r.put("id", "dr" + nextId++);
        r.put("account", user.phone);
        for (String key : new String[]{"commonName", "productName", "manufacturer", "specifications", "picUrl", "name", "phone"}) {
            r.put(key, req.getString(key));
        }
        r.put("createDate", now());
        registrations.add(r);
        return null;
    }

    private synchronized Object addSelfPrescription(Account user, JSONObject req) {
        if (isEmpty(req.getString("picUrl"))) {
            throw new Failure("请上传处方照片");
        }
        JSONArray wanted = req.getJSONArray("drugs");
        if (wanted == null || wanted.isEmpty()) {
            throw new Failure("请选择药品");
        }
        int n = nextId++;
        JSONObject order = new JSONObject();
        order.put("id", "sp" + n);
        order.put("phone", user.phone);
        order.put("orderNum", "ZQ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + n);
        order.put("status", "0");
        order.put("invalidStatus", "0");
        order.put("picUrl", req.getString("picUrl"));
        order.put("createDate", now());
        order.put("agentName", req.getString("agentName"));
        order.put("agentPhone", req.getString("agentPhone"));
        order.put("agentIdcard", req.getString("agentIdcard"));
        order.put("province", req.getString("province"));
        order.put("city", req.getString("city"));
        order.put("area", req.getString("area"));
        JSONArray orderDrugs = new JSONArray();
        double total = 0;
        for (int i = 0; i < wanted.size(); i++) {
            JSONObject w = wanted.getJSONObject(i);
            JSONObject known = byStandardCode(w.getString("standardCode"));
            JSONObject drug = new JSONObject();
            drug.put("id", order.getString("id") + "-" + (i + 1));
            drug.put("genericName", w.getString("genericName"));
            drug.put("drugsPic", known == null ? "" : known.getString("drugImg"));
            String price = known == null ? "0" : known.getString("nationalUniformPrice");
            drug.put("price", price);
            drug.put("drugNum", 1);
            total += Double.parseDouble(price);
            orderDrugs.add(drug);
        }
        order.put("drugPrice", String.valueOf(total));
        order.put("drugs", orderDrugs);
        selfOrders.add(order);
        return null;
    }

    /** The user's prescriptions, newest first; an optional "status" (status + invalidStatus, e.g. "10") narrows them. */
    private synchronized Object selfOrderList(Account user, JSONObject req) {
        String filter = req.getString("status");
        JSONArray out = new JSONArray();
        for (JSONObject o : selfOrders(user.phone)) {
            if (isEmpty(filter) || filter.equals(o.getString("status") + o.getString("invalidStatus"))) {
                o.remove("drugs");
                out.add(o);
            }
        }
        return out;
    }

    private synchronized Object selfOrderDetail(Account user, String id) {
        for (JSONObject o : selfOrders(user.phone)) {
            if (o.getString("id").equals(id)) {
                JSONArray orderDrugs = o.getJSONArray("drugs");
                o.remove("drugs");
                JSONObject value = new JSONObject();
                value.put("rySelfPrescription", o);
                value.put("rySelfPrescriptionDrugsList", orderDrugs == null ? new JSONArray() : orderDrugs);
                return value;
            }
        }
        throw new Failure("订单不存在");
    }

    // ---- helpers ----

    /** A catalogue drug as the app's Drug bean reads it (without its instructions). */
    private static JSONObject catalogueEntry(JSONObject d) {
        JSONObject out = d.clone();
        out.remove("instructions");
        return out;
    }

    private JSONObject byStandardCode(String code) {
        for (JSONObject d : drugs) {
            if (d.getString("standardCode").equals(code)) {
                return d;
            }
        }
        return null;
    }

    private static boolean contains(String text, String input) {
        return text != null && text.toLowerCase().contains(input);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
