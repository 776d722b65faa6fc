// Stands in for the app's server side state and logic: in-memory data seeded from seed.json, one case per endpoint.
package com.zalvobex.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Parses the seed JSON file once, turning its relative "at" and "xxxAt" day offsets into times,
 * then keeps doctors, patients, plans and the rest as mutable JSON lists that handle changes in
 * place under the object's lock. handle picks a case by route and returns an object whose status
 * is "1" or "0", with a msg and optional data. List routes are cut into pages by currPage and
 * pageSize, which default to 1 and 10. Uploaded files, generated PNGs for seed images and the
 * release package are all served from one map of keys to bytes.
 */
public class Store {
    private final Random random = new Random();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<JsonObject> doctors, patients, plans, evaluations, quests, messages, words;
    private final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
    private final JsonArray questions;
    private JsonObject release;
    private int nextId = 1000;
    String base;

    Store(String seedPath) throws IOException {
        JsonObject seed;
        try (Reader r = new InputStreamReader(new FileInputStream(seedPath), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        resolveTimes(seed);
        doctors = list(seed, "doctors");
        patients = list(seed, "patients");
        plans = list(seed, "plans");
        evaluations = list(seed, "evaluations");
        quests = list(seed, "questionnaires");
        messages = list(seed, "messages");
        words = list(seed, "words");
        questions = seed.getAsJsonArray("questions");
        for (JsonObject plan : plans) plan.addProperty("jointName", str(joint(plan.get("patientId").getAsString(), plan.get("jointId").getAsString()), "jointName"));
        for (JsonElement key : seed.getAsJsonArray("images")) files.put(key.getAsString(), png(key.getAsString().hashCode()));
        JsonObject r = seed.getAsJsonObject("release");
        setLatestRelease(str(r, "versionName"), str(r, "description"), str(r, "downloadPath"), r.get("forced").getAsBoolean());
    }

    /** The last SMS code issued for a mobile (codes are otherwise only printed). */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** Makes the version endpoint offer this release to apps with an older version; serves some bytes at downloadPath. */
    public synchronized void setLatestRelease(String versionName, String description, String downloadPath, boolean forced) {
        release = new JsonObject();
        release.addProperty("versionName", versionName);
        release.addProperty("description", description);
        release.addProperty("downloadPath", downloadPath);
        release.addProperty("forced", forced);
        files.put(downloadPath, ("xk stand-in package " + versionName).getBytes(StandardCharsets.UTF_8));
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    synchronized JsonObject handle(String route, Map<String, String> p, Map<String, byte[]> parts) {
        String mobile = p.get("mobileNum");
        JsonObject doc, o;
        switch (route) {
            case "account/anno/getSMSCode":
            case "account/anno/getSMSCode2":
                if (empty(mobile)) return fail("请输入手机号");
                boolean known = find(doctors, "mobile", mobile) != null;
                if (route.endsWith("2") && "1".equals(p.get("isCheckRegist")) && !known) return fail("该手机号未注册");
                if (!route.endsWith("2") && known) return fail("该手机号已注册");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return reply("1", "验证码已发送，请注意查收", null);
            case "account/anno/doctorRegister2":
                if (find(doctors, "mobile", mobile) != null) return fail("该手机号已注册");
                if (!checkCode(mobile, p)) return fail("验证码错误");
                if (empty(p.get("password"))) return fail("请输入密码");
                doc = new JsonObject();
                doc.addProperty("id", String.valueOf(nextId++));
                doc.addProperty("mobile", mobile);
                doc.addProperty("password", p.get("password"));
                doc.addProperty("regStatus", "1");
                doc.add("info", new JsonObject());
                doctors.add(doc);
                return ok(user(doc));
            case "account/anno/doctorLogin2":
                doc = find(doctors, "mobile", mobile);
                if (doc == null) return fail("该手机号未注册");
                if (!str(doc, "password").equalsIgnoreCase(p.get("password"))) return fail("密码错误");
                return ok(user(doc));
            case "account/anno/modifyPassword":
                doc = find(doctors, "mobile", mobile);
                if (doc == null) return fail("该手机号未注册");
                if (!checkCode(mobile, p)) return fail("验证码错误");
                if (empty(p.get("password"))) return fail("请输入密码");
                doc.addProperty("password", p.get("password"));
                return reply("1", "密码修改成功", null);
            case "account/anno/checkToken":
                doc = find(doctors, "id", p.get("userId"));
                return ok(doc != null && p.get("token") != null && p.get("token").equals(str(doc, "token")) ? "yes" : "no");
            case "update/anno/version":
                if (newer(str(release, "versionName"), p.get("versionCode")) <= 0) return ok(null);
                o = new JsonObject();
                o.addProperty("versionCode", str(release, "versionName"));
                o.addProperty("description", str(release, "description"));
                o.addProperty("downloadUrl", base + str(release, "downloadPath"));
                o.addProperty("isForced", release.get("forced").getAsBoolean());
                return ok(o);
            case "doctor/getDoctorInfo":
                doc = find(doctors, "id", p.get("doctorId"));
                return doc == null ? fail("医生不存在") : ok(doc.get("info"));
            case "doctor/addBasicInfo":
            case "doctor/addProfessInfo":
                doc = find(doctors, "id", p.get("id"));
                if (doc == null) return fail("医生不存在");
                boolean basic = route.endsWith("BasicInfo");
                String[] keys = basic ? new String[]{"name", "gender", "birthday", "cityName", "idcardUrl1", "idcardUrl2", "idcardNo"}
                        : new String[]{"department", "type", "jobTitle", "professionalIdURL1", "professionalIdURL2", "professionalIdno"};
                o = doc.getAsJsonObject("info");
                for (String k : keys) {
                    if (k.equals("gender") || k.equals("type")) o.addProperty(k, num(p.get(k), 0));
                    else o.addProperty(k, p.get(k));
                }
                if (!basic) doc.addProperty("regStatus", "2");
                return reply("1", "保存成功", null);
            case "file/uploadFiles":
                byte[] bytes = parts.get("file");
                if (bytes == null) return fail("请选择文件");
                String name = or(p.get("fileName"), "file.png");
                int dot = name.lastIndexOf('.');
                String stem = "upload/" + or(p.get("filePath"), "file") + "/" + (dot > 0 ? name.substring(0, dot) : name) + "_";
                long t = System.currentTimeMillis();
                while (files.containsKey(stem + t + (dot > 0 ? name.substring(dot) : ""))) t++;
                String key = stem + t + (dot > 0 ? name.substring(dot) : "");
                files.put(key, bytes);
                o = new JsonObject();
                o.addProperty("filekey", key);
                o.addProperty("fileSize", String.valueOf(bytes.length));
                JsonArray a = new JsonArray();
                a.add(o);
                return ok(a);
            case "feedback/feedback":
                if (empty(p.get("content"))) return fail("请输入反馈内容");
                o = obj(p, "content", "userId", "userType");
                o.addProperty("createDt", String.valueOf(System.currentTimeMillis()));
                feedbacks.add(o);
                return reply("1", "感谢你宝贵的意见", null);
            case "patient/getDoctorRelationPatients": {
                String st = or(p.get("status"), "-1");
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject pt : patients) {
                    if (!str(pt, "doctorId").equals(p.get("doctorId"))) continue;
                    if (!st.equals("-1") && !("," + st + ",").contains("," + str(pt, "status") + ",")) continue;
                    o = new JsonObject();
                    o.add("patientId", pt.get("patientId"));
                    o.add("patientName", pt.get("name"));
                    o.add("status", pt.get("status"));
                    o.add("finishStatus", pt.get("finishStatus"));
                    rows.add(o);
                }
                return ok(page(rows, p));
            }
            case "patient/getPatinetBasicInfo": {
                JsonObject pt = find(patients, "patientId", p.get("patientId"));
                if (pt == null) return fail("患者不存在");
                o = pick(pt, "name", "gender", "birthday", "regTime", "illDate", "description");
                o.add("bindingJoints", joints(pt));
                return ok(o);
            }
            case "doctor/releaseRelationship":
            case "words/addWords": {
                JsonObject pt = find(patients, "patientId", p.get("patientId"));
                if (pt == null || !str(pt, "doctorId").equals(p.get("doctorId"))) return fail("该患者未与您关联");
                if (route.startsWith("doctor")) {
                    pt.addProperty("status", 2);
                    pt.addProperty("remark", p.get("remark"));
                    return reply("1", "申请成功", null);
                }
                if (empty(p.get("content"))) return fail("请输入留言内容");
                o = obj(p, "doctorId", "content");
                o.addProperty("id", nextId++);
                o.add("patientId", pt.get("patientId"));
                o.addProperty("createDt", String.valueOf(System.currentTimeMillis()));
                words.add(o);
                return reply("1", "留言成功", null);
            }
            case "joint/getPatientJoints": {
                JsonObject pt = find(patients, "patientId", p.get("patientId"));
                return pt == null ? fail("患者不存在") : ok(joints(pt));
            }
            case "rehprogress/getRehProgressList": {
                JsonObject j = joint(p.get("patientId"), p.get("jointId"));
                JsonArray a2 = new JsonArray();
                if (j != null && j.has("progress")) {
                    for (JsonElement v : j.getAsJsonArray("progress")) {
                        o = new JsonObject();
                        o.add("rehProgress", v);
                        a2.add(o);
                    }
                }
                return ok(a2);
            }
            case "plan/addPlan": {
                JsonObject j = joint(p.get("patientId"), p.get("jointId"));
                if (j == null) return fail("请选择关节");
                o = obj(p, "doctorId", "requirationOfBend", "requirationOfStretch", "description", "activeMovement");
                for (String k : new String[]{"patientId", "jointId", "period", "countOfDay", "durationTimeOfBend", "durationTimeOfStretch"})
                    o.addProperty(k, num(p.get(k), 0));
                o.addProperty("id", nextId++);
                o.addProperty("jointName", str(j, "jointName"));
                o.addProperty("name", str(j, "jointName") + num(p.get("period"), 0) + "天牵伸训练计划");
                o.addProperty("createDt", String.valueOf(System.currentTimeMillis()));
                o.addProperty("flagOfEvaluate", Boolean.parseBoolean(p.get("flagOfEvaluate")));
                o.addProperty("evaluateIsCompleted", false);
                o.addProperty("planIsCompleted", 0);
                o.addProperty("flag", 1);
                o.add("sessions", new JsonArray());
                plans.add(o);
                return reply("1", "添加成功", null);
            }
            case "trainning/findTrainningPanList": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject plan : newest(plans)) {
                    if (!str(plan, "patientId").equals(p.get("patientId"))) continue;
                    o = pick(plan, "id", "name", "planIsCompleted", "flag", "createDt");
                    List<JsonObject> s = sessions(plan);
                    o.add("lastTrainningDt", s.isEmpty() ? JsonNull.INSTANCE : s.get(s.size() - 1).get("createDt"));
                    o.addProperty("totalCount", total(plan));
                    o.addProperty("doneCount", s.size());
                    rows.add(o);
                }
                return ok(page(rows, p));
            }
            case "trainning/getTrainningDetail": {
                JsonObject plan = find(plans, "id", p.get("trainningPlanId"));
                if (plan == null) return fail("训练计划不存在");
                o = pick(plan, "id", "name", "createDt", "period", "countOfDay", "durationTimeOfBend", "requirationOfBend", "durationTimeOfStretch",
                        "requirationOfStretch", "description", "flagOfEvaluate", "planIsCompleted", "evaluateIsCompleted", "jointId", "jointName");
                int today = today(plan);
                o.addProperty("doneCount", sessions(plan).size());
                o.addProperty("doneCountOfToday", today);
                o.addProperty("restCountOfToday", Math.max(0, plan.get("countOfDay").getAsInt() - today));
                return ok(o);
            }
            case "trainning/findTrainningRecordList":
            case "trainning/getTrainningDT":
            case "trainning/findPerOfPlanRecordList": {
                JsonObject plan = find(plans, "id", p.get("trainningPlanID"));
                if (plan == null) return fail("训练计划不存在");
                List<JsonObject> s = sessions(plan);
                if (route.equals("trainning/findTrainningRecordList")) {
                    o = new JsonObject();
                    o.add("trainningPlanId", plan.get("id"));
                    o.add("trainningPlanName", plan.get("name"));
                    int level = 0;
                    JsonArray recs = new JsonArray();
                    for (JsonObject x : s) {
                        level += x.get("levelOf5count").getAsInt();
                        recs.add(pick(session(x), "angleOfMaxStretch", "angleOfMaxBend"));
                    }
                    o.addProperty("levelOf5count", level);
                    o.addProperty("totalCount", total(plan));
                    o.addProperty("doneCount", s.size());
                    o.add("countOfDay", plan.get("countOfDay"));
                    o.addProperty("doneCountOfToday", today(plan));
                    o.add("recordList", recs);
                    return ok(o);
                }
                JsonArray days = new JsonArray();
                for (JsonObject x : s) {
                    String d = fmt("yyyy-MM-dd", ms(x));
                    if (!days.contains(new JsonPrimitive(d))) days.add(d);
                }
                if (route.endsWith("DT")) return ok(days);
                String day = p.get("trainningDT");
                if (day == null && days.size() > 0) day = days.get(days.size() - 1).getAsString();
                JsonArray a2 = new JsonArray();
                for (JsonObject x : s) if (day != null && sameDay(day, ms(x))) a2.add(session(x));
                return a2.size() == 0 ? fail(null) : ok(a2);
            }
            case "evaluate/findEvaluateList": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject e : newest(evaluations))
                    if (str(e, "patientId").equals(p.get("patientId"))) rows.add(pick(e, "id", "name", "createDt", "flag"));
                return ok(page(rows, p));
            }
            case "evaluate/evaluateDetail": {
                JsonObject e = find(evaluations, "id", p.get("evaluateId"));
                return e == null ? fail("评估记录不存在") : ok(pick(e, "name", "createDt", "angleOfMaxBend", "angleOfMaxStretch"));
            }
            case "questionnaire/sendQuestionnaireToPatient": {
                JsonObject pt = find(patients, "patientId", p.get("patientId"));
                if (pt == null) return fail("患者不存在");
                o = obj(p, "doctorId");
                o.addProperty("questToPatId", nextId++);
                o.add("patientId", pt.get("patientId"));
                o.addProperty("name", "训练反馈问卷");
                o.addProperty("createDt", fmt("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
                quests.add(o);
                return reply("1", "发送成功", null);
            }
            case "questionnaire/getPatQuestList": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject q : quests)
                    if (str(q, "patientId").equals(p.get("patientId"))) rows.add(0, pick(q, "questToPatId", "name", "createDt"));
                return ok(page(rows, p));
            }
            case "questionnaire/getRecordByQustToPatId": {
                JsonObject q = find(quests, "questToPatId", p.get("questToPatId"));
                if (q == null) return fail("问卷不存在");
                JsonArray a2 = new JsonArray();
                for (int i = 0; q.has("answers") && i < q.getAsJsonArray("answers").size(); i++) {
                    o = new JsonObject();
                    o.add("content", questions.get(i));
                    o.add("result", q.getAsJsonArray("answers").get(i));
                    o.add("createDt", q.get("answerDt"));
                    a2.add(o);
                }
                return ok(a2);
            }
            case "words/getList": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject w : newest(words)) {
                    if (!str(w, "doctorId").equals(p.get("userId"))) continue;
                    o = pick(w, "id", "content", "createDt", "patientId");
                    o.add("patientName", find(patients, "patientId", str(w, "patientId")).get("name"));
                    o.add("title", JsonNull.INSTANCE);
                    rows.add(o);
                }
                return ok(page(rows, p));
            }
            case "message/getList": {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject m : newest(messages)) {
                    if (!str(m, "doctorId").equals(p.get("userId"))) continue;
                    o = pick(m, "id", "title", "content", "createDt", "type", "read");
                    o.add("isRead", m.get("read"));
                    rows.add(o);
                }
                return ok(page(rows, p));
            }
            case "message/modifyRead":
            case "message/deleteMsg": {
                boolean read = route.endsWith("Read");
                String id = p.get(read ? "messageId" : "msgId");
                JsonObject m = find(messages, "id", id);
                if (m == null && !read) m = find(words, "id", id);
                if (m == null) return fail("消息不存在");
                if (read) m.addProperty("read", true);
                else if (!messages.remove(m)) words.remove(m);
                return ok(read ? "已读" : "删除成功");
            }
            default:
                return fail("接口不存在：" + route);
        }
    }

    // ---- replies

    static JsonObject reply(String status, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject fail(String msg) {
        return reply("0", msg, null);
    }

    private static JsonObject ok(Object data) {
        JsonElement d = data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data
                : new JsonPrimitive((String) data);
        return reply("1", "", d);
    }

    private static JsonObject page(List<JsonObject> rows, Map<String, String> p) {
        int page = num(p.get("currPage"), 1), size = num(p.get("pageSize"), 10);
        JsonArray a = new JsonArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(rows.size(), page * size); i++) a.add(rows.get(i));
        JsonObject o = new JsonObject();
        o.add("list", a);
        return o;
    }

    private JsonObject user(JsonObject doc) {
        doc.addProperty("token", "tk" + UUID.randomUUID().toString().replace("-", ""));
        JsonObject o = pick(doc, "id", "mobile", "regStatus");
        o.add("tokenDoctor", doc.get("token"));
        return o;
    }

    // ---- data helpers

    private boolean checkCode(String mobile, Map<String, String> p) {
        return mobile != null && codes.containsKey(mobile) && codes.get(mobile).equals(p.get("verifyCode"));
    }

    private JsonObject joint(String patientId, String jointId) {
        JsonObject pt = find(patients, "patientId", patientId);
        return pt == null ? null : find(list(pt, "bindingJoints"), "id", jointId);
    }

    private static JsonArray joints(JsonObject pt) {
        JsonArray a = new JsonArray();
        for (JsonObject j : list(pt, "bindingJoints")) a.add(pick(j, "id", "name", "jointName", "jointNo", "devNo", "activeDt"));
        return a;
    }

    private static List<JsonObject> sessions(JsonObject plan) {
        List<JsonObject> s = list(plan, "sessions");
        Collections.sort(s, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(ms(a), ms(b));
            }
        });
        return s;
    }

    // one session as the app reads it: max angles and the per-minute bend (direction 0) then stretch (1) samples
    private static JsonObject session(JsonObject x) {
        JsonArray bend = x.getAsJsonArray("bend"), stretch = x.getAsJsonArray("stretch"), per = new JsonArray();
        int maxBend = Integer.MIN_VALUE, maxStretch = Integer.MAX_VALUE, minute = 0;
        for (JsonArray series : new JsonArray[]{bend, stretch}) {
            for (JsonElement v : series) {
                JsonObject pt = new JsonObject();
                pt.addProperty("direction", series == bend ? 0 : 1);
                pt.add("angle", v);
                pt.addProperty("minute", Math.min(60, minute++));
                per.add(pt);
                if (series == bend) maxBend = Math.max(maxBend, v.getAsInt());
                else maxStretch = Math.min(maxStretch, v.getAsInt());
            }
        }
        JsonObject o = pick(x, "levelOf5count", "createDt");
        o.addProperty("angleOfMaxBend", bend.size() == 0 ? 0 : maxBend);
        o.addProperty("angleOfMaxStretch", stretch.size() == 0 ? 0 : maxStretch);
        o.add("perOfPlanList", per);
        return o;
    }

    private static int total(JsonObject plan) {
        return plan.get("period").getAsInt() * plan.get("countOfDay").getAsInt();
    }

    private static int today(JsonObject plan) {
        int n = 0;
        String now = fmt("yyyy-MM-dd", System.currentTimeMillis());
        for (JsonObject x : sessions(plan)) if (sameDay(now, ms(x))) n++;
        return n;
    }

    private static boolean sameDay(String day, long ms) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
            f.setLenient(false);
            return fmt("yyyy-MM-dd", f.parse(day.trim()).getTime()).equals(fmt("yyyy-MM-dd", ms));
        } catch (ParseException e) {
            return false;
        }
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        List<JsonObject> s = new ArrayList<JsonObject>(rows);
        Collections.sort(s, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(ms(b), ms(a));
            }
        });
        return s;
    }

    private static int newer(String a, String b) {
        String[] x = a.split("\\."), y = or(b, "0").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i].replaceAll("\\D", "") : "", 0) - num(i < y.length ? y[i].replaceAll("\\D", "") : "", 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> l = new ArrayList<JsonObject>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject find(List<JsonObject> l, String key, String value) {
        for (JsonObject o : l) if (value != null && value.trim().equals(str(o, key))) return o;
        return null;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k));
        return o;
    }

    private static JsonObject obj(Map<String, String> p, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, p.get(k));
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    private static long ms(JsonObject o) {
        return Long.parseLong(str(o, "createDt"));
    }

    private static int num(String s, int def) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String or(String s, String def) {
        return empty(s) ? def : s;
    }

    private static String fmt(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    // seed times: "at": "D HH:mm" (D days ago) -> createDt millis; "xxxAt": "D[ HH:mm]" -> xxx as date[ time] text
    private static void resolveTimes(JsonElement e) {
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) resolveTimes(x);
        if (!e.isJsonObject()) return;
        JsonObject o = e.getAsJsonObject();
        for (String k : new ArrayList<String>(o.keySet())) {
            if (k.equals("at")) o.addProperty("createDt", String.valueOf(ago(o.get(k).getAsString())));
            else if (k.endsWith("At")) {
                String v = o.get(k).getAsString();
                o.addProperty(k.substring(0, k.length() - 2), fmt(v.contains(" ") ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", ago(v)));
            } else resolveTimes(o.get(k));
        }
    }

    private static long ago(String v) {
        String[] s = v.split("[ :]");
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(s[0]));
        if (s.length == 3) {
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(s[1]));
            c.set(Calendar.MINUTE, Integer.parseInt(s[2]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return Math.min(now, c.getTimeInMillis());
    }

    // a small RGB PNG whose colours depend on seed
    private static byte[] png(int seed) throws IOException {
        int w = 96, h = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((seed >> 16 & 0xff) ^ x);
                raw.write((seed >> 8 & 0xff) ^ y);
                raw.write(seed & 0xff);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw.toByteArray());
        d.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream hd = new DataOutputStream(ihdr);
        hd.writeInt(w);
        hd.writeInt(h);
        hd.write(new byte[]{8, 2, 0, 0, 0});
        chunk(data, "IHDR", ihdr.toByteArray());
        chunk(data, "IDAT", z.toByteArray());
        chunk(data, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(body.length);
        out.write(t);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
