// Stand-in for the app's backend server (not the real server): doctors, bookings and payments.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Doctors with their schedules, the disease dictionary, bookings (consultation orders), the
 * records doctors write after a consultation, and payments. Seeded from doctor.json; schedule days
 * count from today.
 * <p>
 * Bookings: ORDINARYBOOK (a specialist's free slot, type "0"; the slot loses one place) and
 * CONVENIENCEBOOK (quick inquiry, type "1") create a booking awaiting payment, status "2"; value is
 * its id. A settled payment makes it "0" (waiting for the doctor); {@link VideoApi#assignDoctor}
 * makes it "4" (doctor in the room); {@link #writeRecord} ends it, "1". MY_APPOINTMENT_URL filters
 * by bookingOrderStatus: "0" unpaid (2), "1" waiting (0, 4), "2" ended (1, 3), "" all.
 * <p>
 * Payments, for bookings and for prescription orders alike, keyed by the order id the app sends:
 * GETCHARGE {orderID, orderType "bookingOrder"|"prescriptionOrder", channel, amount} answers a
 * Ping++-style charge object (the app hands it whole to Ping++) for that order, unpaid. Nothing is
 * paid until the provider's notification arrives; tests give it with {@link #settle(String)}
 * (the bank page's payments too, which have no charge). GETPAYSTATUS {orderNum} then answers
 * payStatusCode "1" (paid) at the top level of the body, else "0". GETADVICEINTEGRAL offers the
 * user's own points (MineApi's) up to the fee; what a booking's charge leaves of the fee is paid
 * with points. Settling a booking makes it "0" and takes those points off; settling a
 * prescription order calls OrderApi.paid(orderId, payType, amount) when OrderApi is installed.
 */
public class DoctorApi implements Module {

    private static DoctorApi instance;

    private StandInServer server;
    private JSONObject seed;
    private final Map<String, JSONObject> doctors = new LinkedHashMap<>();
    /** slot id -> {id, doctorId, date, type, surplusNo} */
    private final Map<String, JSONObject> slots = new LinkedHashMap<>();
    private final List<JSONObject> bookings = new ArrayList<>();
    /** order id -> {id, orderId, orderType, channel, amount, paid} */
    private final Map<String, JSONObject> charges = new LinkedHashMap<>();
    /** record id -> doctor's record of a consultation (+ review, doctorScore) */
    private final Map<String, JSONObject> records = new LinkedHashMap<>();
    private int nextId;

    public DoctorApi() {
        instance = this;
    }

    public static DoctorApi get() {
        return instance;
    }

    @Override
    public void install(StandInServer s) {
        server = s;
        s.post("/findDoctor/getDoctorList", this::doctorList);
        s.post("/book/getBookDoctorList", call -> bookDoctors(call.json().getString("diseaseType")));
        s.post("/book/getDoctorScheduling", call -> scheduling(call.json().getString("doctorId")));
        s.post("/book/ordinaryBook", call -> ordinaryBook(call.user(), call.json()));
        s.post("/book/convenienceBook", call -> convenienceBook(call.user(), call.json()));
        s.post("/util/getDictDiseaseList", call -> seed.getJSONArray("diseases"));
        s.post("/patientIntegral/getAdviceIntegral", call -> adviceIntegral(call.user(), call.json().getString("type")));
        s.post("/util/getPayType", call -> payTypes());
        s.post("/pingpp/getCharge", call -> charge(call.user(), call.json()));
        s.post("/pay/getPayStatus", call -> payStatus(call.user(), call.json()));
        s.post("/patient/getMyBookingOrderList", call -> myBookings(call.user(), call.json()));
        s.post("/medicaRecord/updateMedicalRecordReview", call -> review(call.user(), call.json()));
        s.post("/medicaRecord/updateMedicalRecordScore", call -> score(call.user(), call.json()));
    }

    @Override
    public synchronized void reset() {
        seed = StandInServer.seed("doctor");
        doctors.clear();
        slots.clear();
        bookings.clear();
        charges.clear();
        records.clear();
        nextId = 1;
        for (Object o : seed.getJSONArray("doctors")) {
            JSONObject d = (JSONObject) o;
            doctors.put(d.getString("id"), d);
            for (Object so : d.getJSONArray("schedule")) {
                JSONObject s = (JSONObject) so;
                String date = date(s.getIntValue("day"));
                JSONObject slot = new JSONObject(true);
                slot.put("id", d.getString("id") + "-" + date + "-" + s.getString("type"));
                slot.put("doctorId", d.getString("id"));
                slot.put("date", date);
                slot.put("type", s.getString("type"));
                slot.put("surplusNo", s.getIntValue("surplusNo"));
                slots.put(slot.getString("id"), slot);
            }
        }
    }

    // ---- hooks for tests and the other modules ----

    /**
     * The payment provider's notification: the order's payment went through. Returns false when
     * the order is unknown or already paid.
     */
    public static boolean settle(String orderId) {
        synchronized (instance.server) {
            return instance.settleOrder(orderId);
        }
    }

    /** The charge last made for the order (a copy), or null. */
    public static JSONObject charge(String orderId) {
        synchronized (instance.server) {
            JSONObject c = instance.charges.get(orderId);
            return c == null ? null : c.clone();
        }
    }

    /** The user's bookings, newest first (copies). */
    public static List<JSONObject> bookings(String accountId) {
        synchronized (instance.server) {
            List<JSONObject> out = new ArrayList<>();
            for (int i = instance.bookings.size() - 1; i >= 0; i--) {
                if (accountId.equals(instance.bookings.get(i).getString("ryPatientId"))) {
                    out.add(instance.bookings.get(i).clone());
                }
            }
            return out;
        }
    }

    /** A quick-inquiry booking of the disease, as CONVENIENCEBOOK makes it (awaiting payment); its id. */
    public static String bookQuick(Account user, String entity) {
        synchronized (instance.server) {
            JSONObject req = new JSONObject();
            req.put("entity", entity);
            req.put("isUseIntegral", "0");
            return instance.quickBooking(user, req).getString("id");
        }
    }

    /** A schedule slot (a copy), or null. */
    public static JSONObject slot(String slotId) {
        synchronized (instance.server) {
            JSONObject s = instance.slots.get(slotId);
            return s == null ? null : s.clone();
        }
    }

    /** A doctor's record of a consultation (a copy, with review and doctorScore), or null. */
    public static JSONObject record(String recordId) {
        synchronized (instance.server) {
            JSONObject r = instance.records.get(recordId);
            return r == null ? null : r.clone();
        }
    }

    /**
     * The doctor ends a consultation and writes its record (fields as in AppealDetail): the
     * booking becomes "1" (ended), and VideoApi sends the record to the patient in the call. The
     * record's drugs (drugList) make a prescription order in OrderApi whose number is the record's
     * orderId (none without drugs); bookingOrderId is the booking. Returns the record's id.
     */
    public static String writeRecord(String bookingId, JSONObject fields) {
        synchronized (instance.server) {
            JSONObject b = instance.booking(bookingId);
            JSONObject r = new JSONObject(true);
            r.putAll(fields);
            r.put("id", "rec" + instance.nextId++);
            r.put("bookingOrderId", bookingId);
            r.put("orderId", instance.server.module(OrderApi.class).prescribe(
                    instance.server.accounts().byId(b.getString("ryPatientId")), r.getJSONArray("drugList")));
            r.put("patientId", b.getString("ryPatientId"));
            r.put("doctorId", b.getString("ryDoctorId"));
            r.put("review", "0");
            instance.records.put(r.getString("id"), r);
            b.put("status", "1");
            VideoApi.recordWritten(bookingId, r);
            return r.getString("id");
        }
    }

    /** For VideoApi: a paid booking (status "0") gets its doctor and room: status "4". */
    JSONObject assign(String bookingId, int roomNum) {
        JSONObject b = booking(bookingId);
        if (!"0".equals(b.getString("status"))) {
            throw new IllegalStateException("booking " + bookingId + " is not waiting for a doctor");
        }
        JSONObject d = doctors.get(b.getString("ryDoctorId"));
        if (d == null) {
            // A quick inquiry goes to a doctor of its disease, or else to the first doctor.
            d = doctors.values().iterator().next();
            for (JSONObject candidate : doctors.values()) {
                if (candidate.getString("diseaseType").equals(b.getString("entity"))) {
                    d = candidate;
                    break;
                }
            }
            fillDoctor(b, d);
        }
        b.put("status", "4");
        b.put("roomNum", String.valueOf(roomNum));
        JSONObject a = new JSONObject(true);
        a.put("doctor", d);
        a.put("booking", b.clone());
        a.put("waitSeconds", seed.getString("waitSeconds"));
        a.put("tipText", seed.getString("tipText"));
        return a;
    }

    // ---- endpoints ----

    private synchronized Object doctorList(Call call) {
        JSONObject req = call.json();
        int pageNo = Math.max(1, req.getIntValue("pageNo"));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
        List<JSONObject> all = new ArrayList<>(doctors.values());
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            JSONObject d = all.get(i);
            JSONObject row = new JSONObject(true);
            row.put("id", d.getString("id"));
            row.put("name", d.getString("name"));
            row.put("degree", d.getString("degree"));
            row.put("hospitalName", d.getString("hospitalName"));
            row.put("speciality", d.getString("speciality"));
            row.put("headImg", d.getString("headImg"));
            row.put("diseaseType", d.getString("diseaseType"));
            row.put("diseaseTypeName", diseaseName(d.getString("diseaseType")));
            list.add(row);
        }
        JSONObject value = new JSONObject(true);
        value.put("count", all.size());
        value.put("list", list);
        return value;
    }

    private synchronized Object bookDoctors(String diseaseType) {
        JSONArray out = new JSONArray();
        for (JSONObject d : doctors.values()) {
            if (d.getString("diseaseType").equals(diseaseType)) {
                JSONObject row = new JSONObject(true);
                row.put("id", d.getString("id"));
                row.put("name", d.getString("name"));
                // The app's bean spells the hospital key this way.
                row.put("hostipalName", d.getString("hospitalName"));
                row.put("officeName", d.getString("officeName"));
                row.put("degree", d.getString("degree"));
                row.put("headImg", d.getString("headImg"));
                out.add(row);
            }
        }
        return out;
    }

    private synchronized Object scheduling(String doctorId) {
        JSONObject d = doctors.get(doctorId);
        if (d == null) {
            throw new Failure("医生不存在");
        }
        Map<String, JSONArray> byDate = new java.util.TreeMap<>();
        for (JSONObject s : slots.values()) {
            if (s.getString("doctorId").equals(doctorId)) {
                JSONArray day = byDate.computeIfAbsent(s.getString("date"), k -> new JSONArray());
                JSONObject row = new JSONObject(true);
                row.put("id", s.getString("id"));
                row.put("type", s.getString("type"));
                row.put("surplusNo", s.getIntValue("surplusNo"));
                row.put("schedulingSign", "1");
                row.put("doctorName", d.getString("name"));
                day.add(row);
            }
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<String, JSONArray> e : byDate.entrySet()) {
            JSONObject row = new JSONObject(true);
            row.put("schedulingDate", e.getKey());
            row.put("list", e.getValue());
            out.add(row);
        }
        return out;
    }

    private synchronized Object ordinaryBook(Account user, JSONObject req) {
        requireApproved(user);
        JSONObject slot = slots.get(req.getString("schedulingId"));
        if (slot == null || !slot.getString("doctorId").equals(req.getString("doctorId"))) {
            throw new Failure("排班不存在");
        }
        if (slot.getIntValue("surplusNo") <= 0) {
            throw new Failure("该时段已约满");
        }
        for (JSONObject b : bookings) {
            if (slot.getString("id").equals(b.getString("rySchedulingId")) && user.id.equals(b.getString("ryPatientId"))
                    && !"3".equals(b.getString("status"))) {
                throw new Failure("您已预约该时段");
            }
        }
        slot.put("surplusNo", slot.getIntValue("surplusNo") - 1);
        JSONObject b = newBooking(user, "0", req);
        fillDoctor(b, doctors.get(slot.getString("doctorId")));
        b.put("rySchedulingId", slot.getString("id"));
        b.put("bookingDate", slot.getString("date"));
        b.put("bookingDateInterval", slot.getIntValue("type"));
        b.put("entity", req.getString("diseaseType"));
        b.put("entityName", diseaseName(req.getString("diseaseType")));
        return new Raw(envelopeWithId(b));
    }

    private synchronized Object convenienceBook(Account user, JSONObject req) {
        requireApproved(user);
        String entity = req.getString("entity");
        if (entity == null || entity.isEmpty() || diseaseName(entity) == null) {
            throw new Failure("请选择病种");
        }
        return new Raw(envelopeWithId(quickBooking(user, req)));
    }

    private JSONObject quickBooking(Account user, JSONObject req) {
        JSONObject b = newBooking(user, "1", req);
        b.put("bookingDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        b.put("entity", req.getString("entity"));
        b.put("entityName", diseaseName(req.getString("entity")));
        b.put("drugs", req.getJSONArray("drugs"));
        return b;
    }

    private synchronized Object adviceIntegral(Account user, String type) {
        String amount = seed.getJSONObject("consultAmount").getString("0".equals(type) ? "0" : "1");
        int available = server.module(MineApi.class).points(user);
        // Points pay at most the whole fee.
        BigDecimal money = new BigDecimal(available).divide(new BigDecimal(seed.getIntValue("integralPerYuan")), 2, BigDecimal.ROUND_DOWN);
        if (money.compareTo(new BigDecimal(amount)) > 0) {
            money = new BigDecimal(amount);
        }
        JSONObject value = new JSONObject(true);
        value.put("availableIntegral", money.multiply(new BigDecimal(seed.getIntValue("integralPerYuan"))).intValue());
        value.put("availableAmount", money);
        value.put("consultAmount", new BigDecimal(amount));
        return value;
    }

    private Object payTypes() {
        JSONArray out = new JSONArray();
        for (Object t : seed.getJSONArray("payTypes")) {
            JSONObject row = new JSONObject();
            row.put("value", t);
            out.add(row);
        }
        return out;
    }

    private synchronized Object charge(Account user, JSONObject req) {
        String orderId = req.getString("orderID");
        String orderType = req.getString("orderType");
        if (orderId == null || orderId.isEmpty()) {
            throw new Failure("订单不存在");
        }
        if ("bookingOrder".equals(orderType)) {
            JSONObject b = bookingOrNull(orderId);
            if (b == null || !user.id.equals(b.getString("ryPatientId"))) {
                throw new Failure("订单不存在");
            }
            if (!"2".equals(b.getString("status"))) {
                throw new Failure("订单无需支付");
            }
        }
        JSONObject old = charges.get(orderId);
        if (old != null && old.getBooleanValue("paid")) {
            throw new Failure("订单已支付");
        }
        BigDecimal amount = new BigDecimal(req.getString("amount"));
        // Unlike a charge that Ping++ itself returns, this charge has no "credential" object,
        // which Ping++'s client SDK uses to open the payment channel, so no real payment can start
        // from it.
        JSONObject c = new JSONObject(true);
        c.put("id", "ch_" + nextId++);
        c.put("object", "charge");
        c.put("livemode", false);
        c.put("paid", false);
        c.put("channel", req.getString("channel"));
        c.put("order_no", orderId);
        c.put("client_ip", req.getString("clientIp"));
        c.put("amount", amount.movePointRight(2).intValue());
        c.put("currency", "cny");
        c.put("subject", "bookingOrder".equals(orderType) ? "问诊费" : "处方订单");
        JSONObject metadata = new JSONObject();
        metadata.put("orderType", orderType);
        if ("bookingOrder".equals(orderType)) {
            // The part of the fee the charge leaves is paid with points, taken off when it is settled.
            BigDecimal byPoints = new BigDecimal(bookingOrNull(orderId).getString("price")).subtract(amount).max(BigDecimal.ZERO);
            metadata.put("integral", byPoints.multiply(new BigDecimal(seed.getIntValue("integralPerYuan"))).intValue());
        }
        c.put("metadata", metadata);
        charges.put(orderId, c);
        return new Raw(c.toJSONString());
    }

    private synchronized Object payStatus(Account user, JSONObject req) {
        JSONObject c = charges.get(req.getString("orderNum"));
        JSONObject body = new JSONObject(true);
        body.put("status", 0);
        body.put("value", null);
        body.put("message", "success");
        body.put("payStatusCode", c != null && c.getBooleanValue("paid") ? "1" : "0");
        return new Raw(JSON.toJSONString(body, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
    }

    private synchronized Object myBookings(Account user, JSONObject req) {
        String filter = req.getString("bookingOrderStatus");
        int pageNo = Math.max(1, req.getIntValue("pageNo"));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
        List<JSONObject> mine = new ArrayList<>();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JSONObject b = bookings.get(i);
            if (user.id.equals(b.getString("ryPatientId")) && inFilter(filter, b.getString("status"))) {
                mine.add(b);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < mine.size() && i < pageNo * pageSize; i++) {
            list.add(mine.get(i).clone());
        }
        JSONObject value = new JSONObject(true);
        value.put("count", mine.size());
        value.put("list", list);
        return value;
    }

    private synchronized Object review(Account user, JSONObject req) {
        JSONObject r = ownRecord(user, req.getString("id"));
        String status = req.getString("status");
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new Failure("参数错误");
        }
        if (!"0".equals(r.getString("review"))) {
            throw new Failure("该记录已处理");
        }
        r.put("review", status);
        return null;
    }

    private synchronized Object score(Account user, JSONObject req) {
        JSONObject r = ownRecord(user, req.getString("id"));
        int score = req.getIntValue("doctorScore");
        if (score < 1 || score > 5) {
            throw new Failure("请选择评分");
        }
        r.put("doctorScore", score);
        return null;
    }

    // ---- helpers ----

    private boolean settleOrder(String orderId) {
        JSONObject c = charges.get(orderId);
        JSONObject b = bookingOrNull(orderId);
        if (c == null && b == null) {
            return false;
        }
        if (c == null) {
            // A payment on the bank's page, which makes no charge.
            c = new JSONObject(true);
            c.put("id", "pay_" + nextId++);
            c.put("order_no", orderId);
            c.put("channel", "zs");
            c.put("amount", new BigDecimal(b.getString("price")).movePointRight(2).intValue());
            JSONObject metadata = new JSONObject();
            metadata.put("orderType", "bookingOrder");
            c.put("metadata", metadata);
            charges.put(orderId, c);
        }
        if (c.getBooleanValue("paid")) {
            return false;
        }
        c.put("paid", true);
        String payType = payType(c.getString("channel"));
        String amount = new BigDecimal(c.getIntValue("amount")).movePointLeft(2).toPlainString();
        if ("bookingOrder".equals(c.getJSONObject("metadata").getString("orderType"))) {
            b.put("status", "0");
            b.put("payType", payType);
            b.put("actualPayPrice", amount);
            b.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            server.module(MineApi.class).usePoints(server.accounts().byId(b.getString("ryPatientId")),
                    c.getJSONObject("metadata").getIntValue("integral"));
            return true;
        }
        return orderPaid(orderId, payType, amount);
    }

    /** Tells OrderApi (the prescription orders' module), when installed, that an order was paid. */
    private boolean orderPaid(String orderId, String payType, String amount) {
        OrderApi orders = server.module(OrderApi.class);
        return orders != null && orders.paid(orderId, payType, amount);
    }

    private static String payType(String channel) {
        if ("alipay".equals(channel)) {
            return "0";
        } else if ("wx".equals(channel)) {
            return "1";
        } else if ("yl".equals(channel)) {
            return "2";
        } else if ("zs".equals(channel)) {
            return "3";
        }
        return channel;
    }

    private static boolean inFilter(String filter, String status) {
        if (filter == null || filter.isEmpty()) {
            return true;
        } else if ("0".equals(filter)) {
            return "2".equals(status);
        } else if ("1".equals(filter)) {
            return "0".equals(status) || "4".equals(status);
        } else if ("2".equals(filter)) {
            return "1".equals(status) || "3".equals(status);
        }
        return false;
    }

    private JSONObject newBooking(Account user, String type, JSONObject req) {
        JSONObject b = new JSONObject(true);
        String id = "bk" + nextId++;
        b.put("id", id);
        b.put("orderNum", "RY" + System.currentTimeMillis() + id);
        b.put("type", type);
        b.put("status", "2");
        b.put("ryPatientId", user.id);
        b.put("patientName", user.profile.getString("name"));
        b.put("patientPhone", user.phone);
        b.put("province", req.getString("provinceId"));
        b.put("city", req.getString("cityId"));
        b.put("area", req.getString("areaId"));
        b.put("isUseIntegral", req.getString("isUseIntegral"));
        b.put("price", seed.getJSONObject("consultAmount").getString(type));
        b.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        bookings.add(b);
        return b;
    }

    private static void fillDoctor(JSONObject b, JSONObject d) {
        b.put("ryDoctorId", d.getString("id"));
        b.put("doctorName", d.getString("name"));
        b.put("doctorDegree", d.getString("degree"));
        b.put("hospitalName", d.getString("hospitalName"));
        b.put("departmentName", d.getString("officeName"));
    }

    /** {"status":0,"value":"<booking id>","message":"success"} */
    private static String envelopeWithId(JSONObject b) {
        JSONObject body = new JSONObject(true);
        body.put("status", 0);
        body.put("value", b.getString("id"));
        body.put("message", "success");
        return body.toJSONString();
    }

    private static void requireApproved(Account user) {
        if (!"2".equals(user.profile.getString("approvedStatus"))) {
            throw new Failure("请先完成实名认证");
        }
    }

    private JSONObject ownRecord(Account user, String id) {
        JSONObject r = id == null ? null : records.get(id);
        if (r == null || !user.id.equals(r.getString("patientId"))) {
            throw new Failure("记录不存在");
        }
        return r;
    }

    private JSONObject bookingOrNull(String id) {
        for (JSONObject b : bookings) {
            if (b.getString("id").equals(id)) {
                return b;
            }
        }
        return null;
    }

    private JSONObject booking(String id) {
        JSONObject b = bookingOrNull(id);
        if (b == null) {
            throw new IllegalArgumentException("no booking " + id);
        }
        return b;
    }

    private String diseaseName(String value) {
        for (Object o : seed.getJSONArray("diseases")) {
            JSONObject d = (JSONObject) o;
            if (d.getString("value").equals(value)) {
                return d.getString("label");
            }
        }
        return null;
    }

    private static String date(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
