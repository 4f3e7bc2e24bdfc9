// Stand-in for the app's backend server (not the real server): its health-record endpoints.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the health-record endpoints: each user's records per disease (entity), with their
 * pictures and review state. Uploaded records start under review (approvedStatus "0"); system
 * records (fromSource "0") are written by doctors. Seeded from record.json, where seeded entities
 * and records name their owner by phone.
 * Other modules read it through StandInServer.get().module(RecordApi.class): {@link #recordStatus},
 * {@link #records}, {@link #review}.
 */
public class RecordApi implements Module {

    /** Picture types: 病历首页, 诊断证明, 化验单, 处方单 (the upload's keys, in that order). */
    static final String[] PIC_KEYS = {"bingzhiUrl", "zhenduanUrl", "huayandanUrl", "chufangUrl"};
    static final String[] DETAIL_KEYS = {"bingZhi", "zhenDuan", "huayan", "chuFang"};

    /** disease code -> name */
    private final Map<String, String> diseases = new LinkedHashMap<>();
    /** phone -> (entity -> {entity, entityName, diagnosisTime, prescriptionTime}) */
    private final Map<String, Map<String, JSONObject>> entities = new LinkedHashMap<>();
    /** every record, oldest first */
    private final List<JSONObject> records = new ArrayList<>();
    private int nextId;

    @Override
    public synchronized void reset() {
        diseases.clear();
        entities.clear();
        records.clear();
        nextId = 1;
        JSONObject seed = StandInServer.seed("record");
        JSONObject d = seed.getJSONObject("diseases");
        for (String code : d.keySet()) {
            diseases.put(code, d.getString(code));
        }
        for (Object o : seed.getJSONArray("entities")) {
            JSONObject e = (JSONObject) o;
            entity(e.getString("phone"), e.getString("entity"), e.getString("diagnosisTime"), e.getString("prescriptionTime"));
        }
        for (Object o : seed.getJSONArray("records")) {
            JSONObject r = ((JSONObject) o).clone();
            if (r.getString("id") == null) {
                r.put("id", "mr" + nextId++);
            }
            records.add(r);
        }
    }

    @Override
    public void install(StandInServer s) {
        s.post("/patient/getPatientEntityList", call -> entityList(call.user()));
        s.post("/medicaRecord/getMyMedicalRecordList", call -> recordList(call.user(), call.json()));
        s.post("/medicaRecord/getMedicalRecordDetails", call -> detail(call.user(), call.json().getString("medicalRecordId")));
        s.post("/medicaRecord/fillInMedicalRecordByEntity", call -> byEntity(call.user(), call.json().getString("entity")));
        s.post("/medicaRecord/uploadMedicalRecord", call -> upload(call.user(), call.json()));
        s.post("/medicaRecord/getMyMedicalRecordInfo", call -> recordInfo(call.userOrNull()));
        s.post("/medicaRecord/getHomeMyMedicalRecord", call -> homeRecords(call.userOrNull()));
    }

    // ---- state readers for other modules and tests ----

    /** The user's records, newest first (copies). */
    public synchronized List<JSONObject> records(String phone) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            if (phone.equals(records.get(i).getString("phone"))) {
                out.add(records.get(i).clone());
            }
        }
        return out;
    }

    /** "2" when the user has a passed (or system) record of the disease, "1" when one is under review, else "0". */
    public synchronized String recordStatus(String phone, String entity) {
        int[] c = counts(phone, entity);
        return c[2] > 0 ? "2" : c[0] > 0 ? "1" : "0";
    }

    /** Reviews a record: approvedStatus "1" (not passed, with remarks) or "2" (passed). */
    public synchronized void review(String recordId, String approvedStatus, String remarks) {
        JSONObject r = find(recordId);
        r.put("approvedStatus", approvedStatus);
        r.put("remarks", remarks);
    }

    // ---- endpoints ----

    private synchronized Object entityList(Account user) {
        JSONArray out = new JSONArray();
        for (JSONObject e : entitiesOf(user.phone).values()) {
            out.add(e.clone());
        }
        return out;
    }

    private synchronized Object recordList(Account user, JSONObject req) {
        String entity = req.getString("entity");
        int pageNo = Math.max(1, req.getIntValue("pageNo"));
        int pageSize = req.getIntValue("pageSize") > 0 ? req.getIntValue("pageSize") : 10;
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject r : records(user.phone)) {
            if (r.getString("entity").equals(entity)) {
                mine.add(r);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < mine.size() && i < pageNo * pageSize; i++) {
            JSONObject r = mine.get(i);
            JSONObject row = new JSONObject();
            row.put("id", r.getString("id"));
            row.put("fromSource", r.getString("fromSource"));
            row.put("approvedStatus", r.getString("approvedStatus"));
            row.put("patientName", patientName(user));
            row.put("entityName", diseases.get(entity));
            row.put("createDate", r.getString("createDate"));
            row.put("drugs", r.getJSONArray("drugs"));
            list.add(row);
        }
        JSONObject value = new JSONObject();
        value.put("count", mine.size());
        value.put("list", list);
        return value;
    }

    private synchronized Object detail(Account user, String id) {
        JSONObject r = find(id);
        if (r == null || !user.phone.equals(r.getString("phone"))) {
            throw new Failure("病历不存在");
        }
        JSONObject value = new JSONObject();
        JSONObject pics = r.getJSONObject("pics");
        for (int t = 0; t < DETAIL_KEYS.length; t++) {
            JSONArray group = new JSONArray();
            JSONArray urls = pics == null ? null : pics.getJSONArray(String.valueOf(t));
            if (urls != null) {
                for (Object url : urls) {
                    JSONObject pic = new JSONObject();
                    pic.put("picUrl", url);
                    pic.put("approvedStatus", r.getString("approvedStatus"));
                    pic.put("remarks", r.getString("remarks"));
                    group.add(pic);
                }
            }
            value.put(DETAIL_KEYS[t], group);
        }
        value.put("ryMedicalRecord", r.getJSONObject("record"));
        value.put("ryPrescription", r.getJSONArray("drugs") == null ? new JSONArray() : r.getJSONArray("drugs"));
        return value;
    }

    private synchronized Object byEntity(Account user, String entity) {
        JSONObject e = entitiesOf(user.phone).get(entity);
        if (e == null) {
            return null;
        }
        JSONObject patientEntity = e.clone();
        JSONArray pics = new JSONArray();
        for (JSONObject r : records(user.phone)) {
            if (entity.equals(r.getString("entity")) && !"0".equals(r.getString("fromSource"))) {
                JSONObject groups = r.getJSONObject("pics");
                for (int t = 0; t < PIC_KEYS.length && groups != null; t++) {
                    JSONArray urls = groups.getJSONArray(String.valueOf(t));
                    for (int i = 0; urls != null && i < urls.size(); i++) {
                        JSONObject pic = new JSONObject();
                        pic.put("type", String.valueOf(t));
                        pic.put("picUrl", urls.getString(i));
                        pics.add(pic);
                    }
                }
                break;
            }
        }
        patientEntity.put("medicalRecordPics", pics);
        JSONObject value = new JSONObject();
        value.put("ryPatientEntity", patientEntity);
        return value;
    }

    private synchronized Object upload(Account user, JSONObject req) {
        String entity = req.getString("entity");
        if (entity == null || !diseases.containsKey(entity)) {
            throw new Failure("请选择疾病");
        }
        if (isEmpty(req.getString("firstDiagnosisTime")) || isEmpty(req.getString("firstPrescriptionTime"))) {
            throw new Failure("请选择初诊时间和初开药时间");
        }
        if (isEmpty(req.getString("bingzhiUrl")) || isEmpty(req.getString("zhenduanUrl"))) {
            throw new Failure("请上传病历首页和诊断证明");
        }
        if (counts(user.phone, entity)[0] > 0) {
            throw new Failure("该疾病的病历正在审核中，请勿重复提交");
        }
        if (!entitiesOf(user.phone).containsKey(entity)) {
            entity(user.phone, entity, date(req.getString("firstDiagnosisTime")), date(req.getString("firstPrescriptionTime")));
        }
        JSONObject r = new JSONObject();
        r.put("id", "mr" + nextId++);
        r.put("phone", user.phone);
        r.put("entity", entity);
        r.put("fromSource", "1");
        r.put("approvedStatus", "0");
        r.put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JSONObject pics = new JSONObject();
        for (int t = 0; t < PIC_KEYS.length; t++) {
            JSONArray urls = new JSONArray();
            String joined = req.getString(PIC_KEYS[t]);
            if (!isEmpty(joined)) {
                for (String url : joined.split(",")) {
                    urls.add(url);
                }
            }
            pics.put(String.valueOf(t), urls);
        }
        r.put("pics", pics);
        records.add(r);
        return null;
    }

    private synchronized Object recordInfo(Account user) {
        if (user == null) {
            return null;
        }
        JSONArray out = new JSONArray();
        for (JSONObject e : entitiesOf(user.phone).values()) {
            String status = recordStatus(user.phone, e.getString("entity"));
            if (!"0".equals(status)) {
                JSONObject row = new JSONObject();
                row.put("entityValue", e.getString("entity"));
                row.put("entityName", e.getString("entityName"));
                row.put("status", status);
                out.add(row);
            }
        }
        return out;
    }

    private synchronized Object homeRecords(Account user) {
        JSONArray out = new JSONArray();
        if (user == null) {
            return out;
        }
        for (JSONObject e : entitiesOf(user.phone).values()) {
            int[] c = counts(user.phone, e.getString("entity"));
            JSONObject row = new JSONObject();
            row.put("entity", e.getString("entity"));
            row.put("hasPassedNo", c[2]);
            row.put("inReviewNo", c[0]);
            row.put("disease", e.getString("entity"));
            row.put("diseaseName", e.getString("entityName"));
            row.put("notAudited", c[0]);
            row.put("auditedNotPass", c[1]);
            row.put("auditedPass", c[2]);
            row.put("firstDiagnosisDate", e.getString("diagnosisTime"));
            row.put("firstPrescriptionDate", e.getString("prescriptionTime"));
            out.add(row);
        }
        return out;
    }

    // ---- helpers ----

    private Map<String, JSONObject> entitiesOf(String phone) {
        Map<String, JSONObject> m = entities.get(phone);
        return m == null ? new LinkedHashMap<String, JSONObject>() : m;
    }

    private void entity(String phone, String entity, String diagnosisTime, String prescriptionTime) {
        Map<String, JSONObject> m = entities.get(phone);
        if (m == null) {
            m = new LinkedHashMap<>();
            entities.put(phone, m);
        }
        JSONObject e = new JSONObject();
        e.put("entity", entity);
        e.put("entityName", diseases.get(entity));
        e.put("diagnosisTime", diagnosisTime);
        e.put("prescriptionTime", prescriptionTime);
        m.put(entity, e);
    }

    /** [under review, not passed, passed] counts of a user's records of one disease; system records count as passed. */
    private int[] counts(String phone, String entity) {
        int[] c = new int[3];
        for (JSONObject r : records) {
            if (phone.equals(r.getString("phone")) && entity.equals(r.getString("entity"))) {
                String s = r.getString("approvedStatus");
                if ("0".equals(r.getString("fromSource")) || "2".equals(s)) {
                    c[2]++;
                } else if ("1".equals(s)) {
                    c[1]++;
                } else {
                    c[0]++;
                }
            }
        }
        return c;
    }

    private JSONObject find(String id) {
        for (JSONObject r : records) {
            if (r.getString("id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    private static String patientName(Account user) {
        String name = user.profile == null ? null : user.profile.getString("name");
        return isEmpty(name) ? user.phone : name;
    }

    /** "2020-1-2" -> "2020-01-02"; other text is kept. */
    private static String date(String text) {
        String[] p = text.split("-");
        if (p.length != 3) {
            return text;
        }
        try {
            return String.format("%04d-%02d-%02d", Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (NumberFormatException e) {
            return text;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
