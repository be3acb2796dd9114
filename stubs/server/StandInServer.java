// Stand-in for the app's HTTP API server (index.php?c=<Controller>&a=<action>), for tests and manual runs.
// JDK only. Run: java stubs/server/StandInServer.java [port, default 80] [data file, default stubs/server/store.json] [address, default 127.0.0.1]
// State lives in memory, seeded from the data file; uploads are kept in memory and served at /files/<name>.
// Test helpers: GET /test/state (the whole state as JSON, SMS codes included), GET /test/reset (reload the data file), GET /test/version?v=X (set the current version).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StandInServer {
    static final String FILES = "http://server.example/files/";
    static final int PAGE = 10;
    static final List<String> GRADES = List.of("一年级", "二年级", "三年级", "四年级", "五年级", "六年级",
            "初一", "初二", "初三", "高一", "高二", "高三");
    static final Set<String> UPLOADS = Set.of("Teacher/addAnswerPic", "Question/addRepliedPic", "Question/AskQuestioned",
            "MobileUser/newupdateUserInfoPic", "MobileUser/updateUserInfo", "Teacher/addLifePhotoPic", "Question/addCjpPic");

    static String storePath;
    static M db;
    static final Map<String, byte[]> files = new HashMap<>();
    static int fileSeq = 0;
    static boolean failNext = false;
    static final Random random = new Random();

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        storePath = args.length > 1 ? args[1] : "stubs/server/store.json";
        if (args.length < 2 && !Files.exists(Path.of(storePath)) && Files.exists(Path.of("store.json"))) storePath = "store.json";
        load();
        String host = args.length > 2 ? args[2] : "127.0.0.1";
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", StandInServer::handle);
        server.start();
        System.out.println("stand-in API server on " + host + ":" + port + ", data " + storePath);
    }

    static void load() throws IOException {
        db = (M) new Json(Files.readString(Path.of(storePath), StandardCharsets.UTF_8)).value();
        long now = secs();
        for (M q : db.<M>l("questions")) {
            if (q.has("locked_ago")) q.put("locked_time", "" + (now - Long.parseLong(q.s("locked_ago"))));
            q.remove("locked_ago");
        }
        for (String k : List.of("ideas", "online", "cancels", "funds", "followers", "notices")) db.l(k);
        if (!db.has("codes")) db.put("codes", new M());
        files.clear();
        failNext = false;
    }

    // ---------------------------------------------------------------- HTTP

    static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) { serveFile(ex, path.substring(7)); return; }
            if (path.equals("/test/state")) { send(ex, 200, "application/json;charset=UTF-8", json(db)); return; }
            if (path.equals("/test/reset")) { load(); send(ex, 200, "text/plain;charset=UTF-8", "reset\n"); return; }
            if (path.equals("/test/fail")) { failNext = true; send(ex, 200, "text/plain;charset=UTF-8", "fail\n"); return; }
            if (path.equals("/test/version")) { db.put("version", form(ex.getRequestURI().getRawQuery()).s("v")); send(ex, 200, "text/plain;charset=UTF-8", "version\n"); return; }
            M p = form(ex.getRequestURI().getRawQuery());
            String act = p.s("c") + "/" + p.s("a");
            if (!p.has("c") || !p.has("a")) { send(ex, 200, "text/plain;charset=UTF-8", "stand-in API server\n"); return; }
            if (failNext) { failNext = false; send(ex, 500, "text/plain", "error\n"); return; }
            if (UPLOADS.contains(act)) p.putAll(upload(body, act.equals("MobileUser/updateUserInfo")));
            else p.putAll(form(new String(body, StandardCharsets.UTF_8)));
            String out;
            try { out = json(api(act, p)); } catch (RuntimeException e) { e.printStackTrace(); out = json(err("服务器错误: " + e)); }
            p.remove("int"); p.remove("key");
            System.out.println(act + " " + json(p) + " -> " + (out.length() > 300 ? out.substring(0, 300) + "..." : out));
            send(ex, 200, "application/json;charset=UTF-8", out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "error\n");
        }
    }

    static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] b = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    static void serveFile(HttpExchange ex, String name) throws IOException {
        if (name.endsWith(".thumb.jpg")) name = name.substring(0, name.length() - 10);
        byte[] b = files.get(name);
        if (b == null && db.<String>l("files").contains(name)) b = placeholder(name);
        if (b == null) { send(ex, 404, "text/plain", "not found\n"); return; }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "gif", "image/gif",
                "mp3", "audio/mpeg", "aac", "audio/aac", "amr", "audio/amr", "wav", "audio/wav").getOrDefault(ext, "application/octet-stream");
        send(ex, 200, type, b);
    }

    /** Bytes for a seed file named in the data file: a small coloured picture, or a few silent MP3 frames. */
    static byte[] placeholder(String name) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        if (name.endsWith(".mp3") || name.endsWith(".aac") || name.endsWith(".amr")) {
            for (int f = 0; f < 10; f++) { o.write(new byte[]{(byte) 0xFF, (byte) 0xFB, (byte) 0x90, 0}); o.write(new byte[413]); }
            return o.toByteArray();
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(name.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        javax.imageio.ImageIO.write(img, name.endsWith(".png") ? "png" : "jpg", o);
        return o.toByteArray();
    }

    static M form(String s) {
        M p = new M();
        if (s == null || s.isEmpty()) return p;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (kv.isEmpty()) continue;
            p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
        }
        return p;
    }

    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

    /**
     * The app's upload body: parts "name=====value" joined by "*****" (text params first, then
     * "*****pic=====<jpeg>" and "*****audio=====<mp3>"); a body may also start with "pic=====".
     * File parts are stored and replaced by their URL; several parts of one name are joined with ",".
     * raw: the whole body is one picture (UserFragment's avatar upload).
     */
    static M upload(byte[] b, boolean raw) {
        M p = new M();
        if (raw) { if (b.length > 0) p.put("pic", store(b, "pic")); return p; }
        List<int[]> marks = new ArrayList<>(); // {part start, name start, name end, data start}
        for (int i = 0; i < b.length; i++) {
            int j = i == 0 && !at(b, 0, "*****") ? 0 : at(b, i, "*****") ? i + 5 : -1;
            if (j < 0) continue;
            int k = j;
            while (k < b.length && (Character.isLetterOrDigit(b[k]) || b[k] == '_')) k++;
            if (k > j && at(b, k, "=====")) marks.add(new int[]{i, j, k, k + 5});
        }
        for (int m = 0; m < marks.size(); m++) {
            int[] mk = marks.get(m);
            String name = new String(b, mk[1], mk[2] - mk[1], StandardCharsets.US_ASCII);
            byte[] data = Arrays.copyOfRange(b, mk[3], m + 1 < marks.size() ? marks.get(m + 1)[0] : b.length);
            boolean file = name.matches("(pic|audio|rpic|photo|image|img|file|life_photo)\\d*") || binary(data);
            String v = file ? (data.length == 0 ? "" : store(data, name)) : new String(data, StandardCharsets.UTF_8);
            p.put(name, p.s(name).isEmpty() || v.isEmpty() ? (p.s(name) + v) : p.s(name) + "," + v);
        }
        return p;
    }

    static boolean at(byte[] b, int i, String s) {
        if (i + s.length() > b.length) return false;
        for (int k = 0; k < s.length(); k++) if (b[i + k] != s.charAt(k)) return false;
        return true;
    }

    static boolean binary(byte[] d) { for (byte x : d) if (x == 0) return true; return false; }

    static String store(byte[] d, String part) {
        int a = d.length > 0 ? d[0] & 0xFF : 0, b = d.length > 1 ? d[1] & 0xFF : 0;
        String ext = a == 0xFF && b == 0xD8 ? "jpg" : a == 0x89 && b == 'P' ? "png" : a == 'G' && b == 'I' ? "gif"
                : a == 0xFF && (b & 0xF6) == 0xF0 ? "aac" : a == 'I' && b == 'D' || a == 0xFF && (b & 0xE0) == 0xE0 ? "mp3"
                : a == '#' && b == '!' ? "amr" : a == 'R' && b == 'I' ? "wav" : part.startsWith("audio") ? "mp3" : "jpg";
        String name = "u" + (++fileSeq) + "." + ext;
        files.put(name, d);
        return FILES + name;
    }

    // ---------------------------------------------------------------- dispatch

    static Object api(String act, M p) {
        switch (act) {
            case "Code/getPhoneCode": return phoneCode(p);
            case "MobileUser/loginUser": return login(p);
            case "MobileUser/registerUser": return register(p);
            case "MobileUser/forgetUserPass": return forgetPass(p);
            case "Defaults/getVesion": return ok(db.s("version"));
            case "Defaults/addIdea": return addIdea(p);
            case "Defaults/get_search_data": return search(p);
            case "Teacher/getCountByTeacher": return counts(p);
            case "Teacher/updateTeacherById": return updateTeacher(p);
            case "Teacher/updateTeacherByIdNew": return updateTeacherNew(p);
            case "Teacher/updateProfile": return setField(p.s("id"), "good_subject", p.s("good_subject"), true);
            case "MobileUser/setAlipayAccount": return setField(p.s("user_id"), "alipay_account", p.s("alipay_account"), false);
            case "MobileUser/newupdateUserInfo": return newPic(p.s("user_id"), p.s("pic"));
            case "Teacher/addOnlineUser": return online(p, true);
            case "Teacher/removeOnlineUser": return online(p, false);
            case "Teacher/getNoticeByType": return page(sorted(db.l("notices"), n -> p.s("type").isEmpty() || n.s("type").equals(p.s("type")),
                    n -> n.s("create_time")), p, "notice", n -> n);
            case "Teacher/getCloseByTeacherId":
            case "Teacher/getQuestionsByTeacherId": return ok(unanswered(p.s("user_id")));
            case "Question/getAskByTeacherId": return ok(pendingAsks(p.s("teacher_id")));
            case "Teacher/getQuestionedByTeacherId": return page(sorted(questions(), q -> answeredBy(q, p.s("user_id")),
                    q -> q.m("answer").s("create_time")), p, "questions", StandInServer::answeredItem);
            case "Teacher/getSubsidyOrderByTeacherId": return page(sorted(questions(), q -> q.has("subsidy") && q.m("subsidy").s("teacher_id").equals(p.s("teacher_id")),
                    q -> q.m("subsidy").s("create_time")), p, "order", StandInServer::subsidyItem);
            case "Teacher/getCancelOrderByTeacherId": return page(sorted(db.l("cancels"), c -> c.s("teacher_id").equals(p.s("teacher_id")) && question(c.s("question_id")) != null,
                    c -> c.s("create_time")), p, "order", StandInServer::cancelItem);
            case "Question/getQuestionedByStatus": return page(sorted(questions(), q -> q.s("status").equals(p.s("status").isEmpty() ? "3" : p.s("status")),
                    q -> q.s("create_time")), p, "questioneds", StandInServer::squareItem);
            case "Question/getQuestionById": return questionById(p);
            case "Question/closeQuestion": return lock(p);
            case "Teacher/cancelOrder": return cancelOrder(p);
            case "Teacher/updateQuestionTransfer": return transfer(p);
            case "Teacher/delQuestion": return delQuestion(p);
            case "Teacher/addAnswer": return addAnswer(p);
            case "Question/getQuestionedAnswerByQid": return detail(p);
            case "Question/addReplied": return addReplied(p);
            case "Question/updateAnsTopsOrSteps": return vote(p);
            case "Teacher/SubsidyMoney": return subsidy(p);
            case "Question/addCjp": return addCjp(p);
            case "MobileUser/payMoneyApply": return withdraw(p);
            case "MobileUser/getTeacherFundsRecord": return page(sorted(db.l("funds"), f -> f.s("user_id").equals(p.s("user_id")),
                    f -> f.s("create_time")), p, "funds", f -> o("type", f.s("type"), "money", f.s("money"), "create_time", f.s("create_time")));
            case "MobileUser/getFollowList": return page(sorted(db.l("followers"), f -> f.s("teacher_id").equals(p.s("user_id")),
                    f -> f.s("follow_time")), p, "users", StandInServer::followerItem);
            case "Teacher/getcategory": return ok(o("par", db.l("categories")));
            case "Question/AskQuestioned": return askQuestion(p);
            case "MobileUser/updateUserInfo":
                if (p.s("pic").isEmpty()) return err("没有收到图片", new M());
                Object r = newPic(p.s("user_id"), p.s("pic"));
                return r instanceof M && ((M) r).s("status").equals("0") ? ok(o("pic", p.s("pic"))) : r;
            case "Teacher/addAnswerPic": case "Question/addRepliedPic": case "MobileUser/newupdateUserInfoPic":
            case "Teacher/addLifePhotoPic": case "Question/addCjpPic":
                return ok(o("pic", p.s("pic"), "audio", p.s("audio")));
            default: return err("未知接口: " + act);
        }
    }

    // ---------------------------------------------------------------- accounts

    static Object phoneCode(M p) {
        if (!p.s("phone").matches("1\\d{10}")) return err("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        db.m("codes").put(p.s("phone"), code);
        System.out.println("[SMS] " + p.s("phone") + ": 验证码 " + code);
        return ok();
    }

    static boolean codeOk(M p) {
        String c = db.m("codes").s(p.s("phone"));
        if (c.isEmpty() || !c.equals(p.s("code"))) return false;
        db.m("codes").remove(p.s("phone"));
        return true;
    }

    static M byPhone(String phone) {
        for (String k : List.of("teachers", "students")) for (M u : db.<M>l(k)) if (u.s("phone").equals(phone)) return u;
        return null;
    }

    static M account(M u) {
        M a = new M();
        for (String k : List.of("id", "phone", "u_nickname", "sex", "school", "user_pic", "good_subject")) a.put(k, u.s(k));
        u.forEach((k, v) -> { if (!k.equals("u_pass") && !(v instanceof Map)) a.putIfAbsent(k, v); });
        return a;
    }

    static Object login(M p) {
        M u = byPhone(p.s("phone"));
        if (u == null) return err("该手机号未注册");
        if (!u.s("u_pass").equals(p.s("u_pass"))) return err("密码错误");
        if (teacher(u.s("id")) != null && !db.l("online").contains(u.s("id"))) db.l("online").add(u.s("id")); // the app saves online=true on login
        return ok(List.of(account(u)));
    }

    static Object register(M p) {
        if (!p.s("phone").matches("1\\d{10}")) return err("手机号格式不正确");
        if (byPhone(p.s("phone")) != null) return err("该手机号已注册");
        if (p.s("u_pass").isEmpty()) return err("密码不能为空");
        if (!codeOk(p)) return err("验证码错误");
        boolean student = p.s("type").equals("1");
        String ph = p.s("phone");
        M u = o("id", nextId(), "phone", ph, "u_pass", p.s("u_pass"), "u_nickname", (student ? "同学" : "老师") + ph.substring(7),
                "sex", "1", "school", "", "user_pic", "", "good_subject", "");
        if (student) u.with("classes", "", "create_time", now(), "phone_type", "android");
        else u.with("user_new_pic", "", "user_pic_state", "0", "signature", "", "teacher_live", "", "teacher_title", "",
                "teacher_school_age", "", "alipay_account", "", "life_photo", "", "money", "0.00");
        db.<M>l(student ? "students" : "teachers").add(u);
        return ok(List.of(account(u)));
    }

    static Object forgetPass(M p) {
        M u = byPhone(p.s("phone"));
        if (u == null) return err("该手机号未注册");
        if (p.s("u_pass").isEmpty()) return err("密码不能为空");
        if (!codeOk(p)) return err("验证码错误");
        u.put("u_pass", p.s("u_pass"));
        return ok();
    }

    static Object counts(M p) {
        M t = teacher(p.s("teacherId"));
        if (t == null) return err("用户不存在");
        int zan = 0, cai = 0, cjp = 0;
        for (M q : questions()) if (answeredBy(q, t.s("id"))) { zan += votes(q, "1"); cai += votes(q, "2"); if (q.has("cjp")) cjp++; }
        long follow = db.<M>l("followers").stream().filter(f -> f.s("teacher_id").equals(t.s("id"))).count();
        return ok(o("cjp", "" + cjp, "zhan", "" + zan, "cai", "" + cai, "teacher_user_pic", t.s("user_pic"),
                "teacher_user_new_pic", t.s("user_new_pic"), "user_pic_state", t.s("user_pic_state"),
                "good_subject", t.s("good_subject"), "money", t.s("money"), "follow", "" + follow,
                "signature", t.s("signature"), "alipay_account", t.s("alipay_account"), "life_photo", t.s("life_photo"),
                "teacher_live", t.s("teacher_live"), "teacher_title", t.s("teacher_title"),
                "teacher_school_age", t.s("teacher_school_age"), "u_nickname", t.s("u_nickname"), "sex", t.s("sex"),
                "online", db.l("online").contains(t.s("id")) ? "1" : "0"));
    }

    static Object updateTeacher(M p) {
        M t = teacher(p.s("teacher_id"));
        if (t == null) return err("用户不存在");
        if (!p.has("u_pass") && !p.has("u_nickname") && !p.has("sex")) return err("没有要修改的内容");
        if (p.has("u_pass") && !t.s("u_pass").equals(p.s("u_pass_old"))) return err("原密码错误");
        if (p.has("u_pass") && p.s("u_pass").isEmpty()) return err("新密码不能为空");
        if (p.has("u_nickname") && p.s("u_nickname").isEmpty()) return err("昵称不能为空");
        if (p.has("sex") && !p.s("sex").matches("[12]")) return err("性别参数错误");
        for (String k : List.of("u_pass", "u_nickname", "sex")) if (p.has(k)) t.put(k, p.s(k));
        return ok();
    }

    static Object updateTeacherNew(M p) {
        M t = teacher(p.s("teacher_id"));
        if (t == null) return err("用户不存在");
        List<String> keys = List.of("teacher_live", "teacher_title", "teacher_school_age", "signature", "life_photo");
        if (keys.stream().noneMatch(p::has)) return err("没有要修改的内容");
        for (String k : keys) if (p.has(k)) t.put(k, p.s(k));
        return ok();
    }

    static Object setField(String id, String key, String value, boolean emptyOk) {
        M t = teacher(id);
        if (t == null) return err("用户不存在");
        if (!emptyOk && value.isEmpty()) return err("内容不能为空");
        t.put(key, value);
        return ok();
    }

    static Object newPic(String id, String pic) {
        M t = teacher(id);
        if (t == null) return err("用户不存在");
        if (pic.isEmpty()) return err("图片地址为空");
        t.with("user_new_pic", pic, "user_pic_state", "2");
        return ok();
    }

    static Object online(M p, boolean on) {
        if (teacher(p.s("userid")) == null) return err("用户不存在");
        List<Object> l = db.l("online");
        l.remove(p.s("userid"));
        if (on) l.add(p.s("userid"));
        return ok();
    }

    static Object addIdea(M p) {
        if (p.s("message").isEmpty()) return err("反馈内容不能为空");
        db.l("ideas").add(o("title", p.s("title"), "user_id", p.s("user_id"), "message", p.s("message"),
                "qq", p.s("qq"), "email", p.s("email"), "create_time", now()));
        return ok();
    }

    static Object withdraw(M p) {
        M t = teacher(p.s("user_id"));
        if (t == null) return err("用户不存在");
        BigDecimal m;
        try { m = new BigDecimal(p.s("money")); } catch (NumberFormatException e) { return err("金额格式不正确"); }
        if (m.signum() <= 0) return err("金额必须大于0");
        BigDecimal bal = new BigDecimal(t.s("money"));
        if (m.compareTo(bal) > 0) return err("余额不足");
        t.put("money", money(bal.subtract(m)));
        db.l("funds").add(o("user_id", t.s("id"), "type", "2", "money", money(m), "create_time", now()));
        return ok();
    }

    static M followerItem(M f) {
        M s = student(f.s("student_id"));
        return o("name", s.s("u_nickname"), "pic", s.s("user_pic"), "follow_time", f.s("follow_time"), "phone", s.s("phone"),
                "create_time", s.s("create_time"), "money", f.s("money"), "phone_type", s.s("phone_type"),
                "school", s.s("school"), "classes", s.s("classes"), "userid", s.s("id"));
    }

    // ---------------------------------------------------------------- questions

    static Object questionById(M p) {
        M q = question(p.s("question_id"));
        if (q == null) return err("问题不存在", List.of());
        if (q.s("status").matches("[34]")) return err("该问题已被解答或关闭", List.of());
        M s = student(q.s("student_id"));
        return ok(List.of(o("id", q.s("id"), "words", q.s("words"), "student_q_pic", q.s("pic"), "student_q_audio", q.s("audio"),
                "grade_class", q.s("grade_class"), "create_time", q.s("create_time"), "student_u_nickname", s.s("u_nickname"),
                "user_id", q.s("student_id"), "student_user_pic", s.s("user_pic"), "status", q.s("status"), "money", q.s("money"))));
    }

    static Object lock(M p) {
        M q = question(p.s("question")), t = teacher(p.s("user_id"));
        if (t == null) return err("用户不存在");
        if (q == null) return err("问题不存在");
        if (q.s("status").matches("[34]")) return err("该问题已被解答或关闭");
        if (q.s("status").equals("2")) return q.s("locked_by").equals(t.s("id")) ? ok() : err("该问题已被其他老师抢答");
        if (q.l("passed").contains(t.s("id"))) return err("你已转出该问题");
        String lt = p.s("locked_time").matches("\\d{1,10}") ? p.s("locked_time") : "" + secs();
        q.with("status", "2", "locked_by", t.s("id"), "locked_time", lt);
        return ok();
    }

    static void unlock(M q) { q.with("status", "1", "locked_by", "", "locked_time", ""); }

    static Object cancelOrder(M p) {
        M q = question(p.s("question_id"));
        if (q == null) return err("问题不存在");
        if (!q.s("status").equals("2") || !q.s("locked_by").equals(p.s("teacher_id"))) return err("该问题不在你的锁定中");
        unlock(q);
        db.l("cancels").add(o("teacher_id", p.s("teacher_id"), "question_id", q.s("id"), "create_time", now()));
        return ok();
    }

    static Object transfer(M p) {
        M q = question(p.s("question_id"));
        if (q == null) return err("问题不存在");
        if (!q.s("status").equals("2")) return err("该问题未被锁定");
        if (!q.l("passed").contains(q.s("locked_by"))) q.l("passed").add(q.s("locked_by"));
        unlock(q);
        return ok(q.s("id"));
    }

    static Object delQuestion(M p) {
        M q = question(p.s("question_id"));
        if (q == null) return err("问题不存在");
        if (q.s("status").equals("3")) return err("已回答的问题不能删除");
        if (q.s("status").equals("4")) return err("该问题已关闭");
        if (q.s("status").equals("2") && !q.s("locked_by").equals(p.s("delete_user_id"))) return err("该问题已被其他老师锁定");
        unlock(q);
        q.with("status", "4", "closed_by", p.s("delete_user_id"));
        return ok();
    }

    static Object addAnswer(M p) {
        M q = question(p.s("question_id")), t = teacher(p.s("answer_user_id"));
        if (t == null) return err("用户不存在");
        if (q == null) return err("问题不存在");
        if (q.s("status").equals("3")) return err("该问题已经回答过了");
        if (q.s("status").equals("4")) return err("该问题已关闭");
        if (!q.s("status").equals("2")) return err("请先抢答该问题");
        if (!q.s("locked_by").equals(t.s("id"))) return err("该问题已被其他老师抢答");
        if (p.s("words").isEmpty() && p.s("pic").isEmpty() && p.s("audio").isEmpty()) return err("回答内容为空");
        long use = secs() - Long.parseLong(q.s("locked_time").isEmpty() ? "" + secs() : q.s("locked_time"));
        q.put("answer", o("id", nextId(), "teacher_id", t.s("id"), "words", p.s("words"), "pic", p.s("pic"),
                "audio", p.s("audio"), "create_time", now(), "usetime", "" + Math.max(0, use)));
        q.with("status", "3", "locked_by", "", "locked_time", "");
        String m = money(new BigDecimal(q.s("money").isEmpty() ? "1" : q.s("money")));
        t.put("money", money(new BigDecimal(t.s("money")).add(new BigDecimal(m))));
        db.l("funds").add(o("user_id", t.s("id"), "type", "1", "money", m, "create_time", now()));
        return ok("+" + m);
    }

    static Object search(M p) {
        String k = p.s("keywords").trim();
        if (k.isEmpty()) return err("请输入关键字");
        List<M> r = new ArrayList<>();
        for (M q : questions())
            if (q.s("status").equals("3") && Arrays.stream(k.split("\\s+")).anyMatch(w -> q.s("words").contains(w)) && r.size() < 10)
                r.add(o("question_img", q.s("pic"), "question_words", q.s("words"), "answer_words", q.m("answer").s("words"),
                        "answer_img", q.m("answer").s("pic")));
        return r.isEmpty() ? err("没有找到相关题目") : ok(r);
    }

    static Object detail(M p) {
        M q = question(p.s("questioned_id"));
        if (q == null) return err("问题不存在");
        if (!q.s("status").equals("3")) return err("该问题还没有回答");
        M s = student(q.s("student_id")), a = q.m("answer"), t = teacher(a.s("teacher_id"));
        if (t == null) t = new M();
        String doubt = q.has("cjp") ? "1" : "0";
        List<M> qd = List.of(
                o("student_u_nickname", s.s("u_nickname"), "student_id", q.s("student_id"), "question_id", q.s("id"),
                        "student_user_pic", s.s("user_pic"), "grade_class", q.s("grade_class"), "create_time", q.s("create_time"),
                        "words", q.s("words"), "student_q_pic", q.s("pic"), "student_audio", q.s("audio"),
                        "student_sex", s.s("sex"), "answer_id", a.s("id"), "isdoubt", doubt),
                o("teacher_u_nickname", t.s("u_nickname"), "teacher_id", a.s("teacher_id"), "question_id", q.s("id"),
                        "teacher_user_pic", t.s("user_pic"), "create_time", a.s("create_time"), "words", a.s("words"),
                        "teacher_q_pic", a.s("pic"), "teacher_audio", a.s("audio"), "sex", t.s("sex"),
                        "answer_id", a.s("id"), "isdoubt", doubt, "usetime", a.s("usetime")));
        List<M> ar = new ArrayList<>();
        for (M k : q.<M>l("asks")) {
            M u = user(k.s("user_id"));
            if (u == null) u = s;
            ar.add(o("student_u_nickname", u.s("u_nickname"), "student_id", u.s("id"), "question_id", q.s("id"),
                    "student_user_pic", u.s("user_pic"), "grade_class", q.s("grade_class"), "create_time", k.s("create_time"),
                    "words", k.s("words"), "pic", k.s("pic"), "audio", k.s("audio"), "student_sex", u.s("sex"),
                    "status", "0", "id", k.s("id")));
            M r = k.m("reply");
            if (r != null) ar.add(o("teacher_u_nickname", t.s("u_nickname"), "teacher_id", a.s("teacher_id"), "question_id", q.s("id"),
                    "teacher_user_pic", t.s("user_pic"), "create_time", r.s("create_time"), "words", r.s("words"),
                    "pic", r.s("pic"), "audio", r.s("audio"), "teacher_sex", t.s("sex"), "status", "1", "id", k.s("id")));
        }
        List<M> cjp = new ArrayList<>();
        M c = q.m("cjp");
        if (c != null) {
            M u = user(c.s("user_id"));
            if (u == null) u = s;
            cjp.add(o("student_u_nickname", u.s("u_nickname"), "ques_id", q.s("id"), "student_user_pic", u.s("user_pic"),
                    "create_time", c.s("create_time"), "remark", c.s("remark"), "rpic", c.s("rpic"), "answer_id", c.s("answer_id")));
            boolean done = !c.s("deal_words").isEmpty();
            cjp.add(o("ques_id", q.s("id"), "create_time", done ? c.s("deal_time") : c.s("create_time"),
                    "deal_words", done ? c.s("deal_words") : "等待管理员处理"));
        }
        M v = q.m("votes");
        String action = v == null || v.s(p.s("user_id")).isEmpty() ? "0" : v.s(p.s("user_id"));
        return ok(o("Actiontype", action, "ISCjp", doubt, "questioned", qd, "askReplied", ar, "Cjp", cjp));
    }

    static Object askQuestion(M p) {
        M q = question(p.s("question_id"));
        if (q == null) return err("问题不存在", new M());
        if (!q.s("status").equals("3")) return err("该问题还没有回答", new M());
        if (p.s("words").isEmpty() && p.s("audio").isEmpty() && p.s("pic").isEmpty()) return err("追问内容为空", new M());
        q.l("asks").add(o("id", nextId(), "user_id", p.s("ask_user_id").isEmpty() ? q.s("student_id") : p.s("ask_user_id"),
                "words", p.s("words"), "pic", p.s("pic"), "audio", p.s("audio"), "create_time", now()));
        return ok(o("pic", p.s("pic"), "audio", p.s("audio")));
    }

    static Object addReplied(M p) {
        M q = question(p.s("question_id"));
        if (q == null) return err("问题不存在");
        M k = q.<M>l("asks").stream().filter(x -> x.s("id").equals(p.s("ask_id"))).findFirst().orElse(null);
        if (k == null) return err("追问不存在");
        if (k.has("reply")) return err("该追问已经回复过了");
        if (p.s("words").isEmpty() && p.s("pic").isEmpty() && p.s("audio").isEmpty()) return err("回复内容为空");
        k.put("reply", o("words", p.s("words"), "pic", p.s("pic"), "audio", p.s("audio"), "create_time", now()));
        return ok();
    }

    static Object vote(M p) {
        M q = question(p.s("ques_id"));
        if (q == null) return err("问题不存在");
        if (!q.s("status").equals("3")) return err("该问题还没有回答");
        if (!p.s("type").matches("[12]") || p.s("user_id").isEmpty()) return err("参数错误");
        if (!q.has("votes")) q.put("votes", new M());
        String before = q.m("votes").s(p.s("user_id"));
        if (!before.isEmpty()) return err(before.equals("1") ? "已经赞过了" : "已经踩过了");
        q.m("votes").put(p.s("user_id"), p.s("type"));
        return ok();
    }

    static Object subsidy(M p) {
        M q = question(p.s("question_id"));
        if (q == null) return err("问题不存在");
        if (!answeredBy(q, p.s("id"))) return err("只能为自己回答的问题申请补贴");
        // an order listed as 欠费 with no money yet can be applied for once
        M b = q.has("subsidy") ? q.m("subsidy") : o("teacher_id", p.s("id"), "status", "0", "create_time", now());
        if (!b.s("money").isEmpty()) return err("已经申请过补贴了");
        BigDecimal m;
        try { m = new BigDecimal(p.s("subsidy_money")); } catch (NumberFormatException e) { return err("补贴金额不正确"); }
        if (m.signum() <= 0 || m.compareTo(BigDecimal.ONE) > 0) return err("补贴金额不正确");
        q.put("subsidy", b.with("money", p.s("subsidy_money")));
        return ok();
    }

    static Object addCjp(M p) {
        M q = question(p.s("ques_id"));
        if (q == null) return err("问题不存在");
        if (!q.s("status").equals("3")) return err("该问题还没有回答");
        if (q.has("cjp")) return err("已经错就赔了");
        if (p.s("remark").isEmpty()) return err("请填写理由");
        q.put("cjp", o("user_id", p.s("created").isEmpty() ? q.s("student_id") : p.s("created"), "answer_id", p.s("answered"),
                "remark", p.s("remark"), "rpic", p.s("rpic"), "create_time", now(), "deal_words", "", "deal_time", ""));
        return ok();
    }

    // ---------------------------------------------------------------- list items

    /** A teacher's 未回答 list: free questions he has not handed on, and the ones he has locked. */
    static List<M> unanswered(String tid) {
        List<M> r = new ArrayList<>();
        for (M q : sorted(questions(), q -> q.s("status").equals("1") && !q.l("passed").contains(tid)
                || q.s("status").equals("2") && q.s("locked_by").equals(tid), q -> q.s("create_time"))) {
            M s = student(q.s("student_id"));
            r.add(o("id", q.s("id"), "grade_class", q.s("grade_class"), "grade_class_1", grade1(q), "user_id", q.s("student_id"),
                    "words", q.s("words"), "create_time", q.s("create_time"), "status", q.s("status"),
                    "locled_userid", q.s("locked_by"), "locked_time", q.s("locked_time").isEmpty() ? "0" : q.s("locked_time"),
                    "student_id", q.s("student_id"), "student_q_pic", q.s("pic"), "student_user_pic", s.s("user_pic"),
                    "student_u_nickname", s.s("u_nickname"), "student_q_audio", q.s("audio"), "money", q.s("money")));
        }
        return r;
    }

    /** Follow-ups still waiting for the answering teacher's reply. */
    static List<M> pendingAsks(String tid) {
        List<M[]> r = new ArrayList<>();
        for (M q : questions()) if (answeredBy(q, tid)) for (M k : q.<M>l("asks")) if (!k.has("reply")) r.add(new M[]{q, k});
        r.sort((x, y) -> y[1].s("create_time").compareTo(x[1].s("create_time")));
        return r.stream().map(x -> {
            M s = student(x[0].s("student_id"));
            return o("question_id", x[0].s("id"), "user_id", x[0].s("student_id"), "grade_class", x[0].s("grade_class"),
                    "words", x[1].s("words"), "create_time", x[1].s("create_time"), "pic", x[1].s("pic"),
                    "audio", x[1].s("audio"), "ask_id", x[1].s("id"),
                    "student_user_pic", s.s("user_pic"), "student_u_nickname", s.s("u_nickname"));
        }).collect(Collectors.toList());
    }

    static M answeredItem(M q) {
        M s = student(q.s("student_id")), a = q.m("answer");
        return o("id", q.s("id"), "grade_class", q.s("grade_class"), "user_id", q.s("student_id"), "words", q.s("words"),
                "create_time", q.s("create_time"), "student_id", q.s("student_id"), "student_q_pic", q.s("pic"),
                "student_user_pic", s.s("user_pic"), "student_u_nickname", s.s("u_nickname"), "student_u_email", s.s("u_email"),
                "student_u_phone", s.s("phone"), "answer_user_id", a.s("teacher_id"), "usetime", a.s("usetime"),
                "tops", "" + votes(q, "1"), "steps", "" + votes(q, "2"), "isdoubt", q.has("cjp") ? "1" : "0",
                "answer_words", a.s("words"), "answer_time", a.s("create_time"));
    }

    static M subsidyItem(M q) {
        M s = student(q.s("student_id")), b = q.m("subsidy");
        return o("id", q.s("id"), "user_id", q.s("student_id"), "words", q.s("words"), "subsidy_create_time", b.s("create_time"),
                "audio", q.s("audio"), "subsidy_money", b.s("money"), "subsidy_status", b.s("status"), "student_id", q.s("student_id"),
                "student_q_pic", q.s("pic"), "student_user_pic", s.s("user_pic"), "student_u_nickname", s.s("u_nickname"),
                "student_sex", s.s("sex"));
    }

    static M cancelItem(M c) {
        M q = question(c.s("question_id")), s = student(q.s("student_id"));
        return o("question_id", q.s("id"), "user_id", q.s("student_id"), "teacher_id", c.s("teacher_id"), "words", q.s("words"),
                "order_create_time", c.s("create_time"), "grade_class", q.s("grade_class"), "student_q_audio", q.s("audio"),
                "student_id", q.s("student_id"), "student_q_pic", q.s("pic"), "student_user_pic", s.s("user_pic"),
                "student_u_nickname", s.s("u_nickname"), "student_sex", s.s("sex"));
    }

    static M squareItem(M q) {
        M s = student(q.s("student_id"));
        return o("status", q.s("status"), "u_nickname", s.s("u_nickname"), "grade_class", q.s("grade_class"),
                "user_id", q.s("student_id"), "words", q.s("words"), "pic", q.s("pic"), "create_time", q.s("create_time"),
                "questionId", q.s("id"), "teacherId", q.has("answer") ? q.m("answer").s("teacher_id") : "",
                "user_pic", s.s("user_pic"), "money", q.s("money"));
    }

    // ---------------------------------------------------------------- helpers

    static List<M> questions() { return db.l("questions"); }
    static M question(String id) { return find("questions", id); }
    static M teacher(String id) { return find("teachers", id); }
    static M student(String id) { M s = find("students", id); return s == null ? new M() : s; }
    static M user(String id) { M u = find("teachers", id); return u != null ? u : find("students", id); }

    static M find(String list, String id) {
        for (M m : db.<M>l(list)) if (m.s("id").equals(id)) return m;
        return null;
    }

    static boolean answeredBy(M q, String tid) { return q.s("status").equals("3") && q.m("answer").s("teacher_id").equals(tid); }

    static int votes(M q, String type) {
        M v = q.m("votes");
        return v == null ? 0 : (int) v.values().stream().filter(type::equals).count();
    }

    static String grade1(M q) { int i = GRADES.indexOf(q.s("grade_class")); return i < 0 ? "" : "" + (i + 1); }

    static String nextId() { String id = db.s("next_id"); db.put("next_id", "" + (Long.parseLong(id) + 1)); return id; }

    static List<M> sorted(List<M> all, Predicate<M> keep, Function<M, String> key) {
        List<M> r = all.stream().filter(keep).collect(Collectors.toCollection(ArrayList::new));
        r.sort((x, y) -> key.apply(y).compareTo(key.apply(x)));
        return r;
    }

    static M page(List<M> all, M p, String key, Function<M, M> item) {
        int n = Math.max(1, (all.size() + PAGE - 1) / PAGE), pg = 1;
        try { pg = Math.max(1, Integer.parseInt(p.s("page_num"))); } catch (NumberFormatException ignored) { }
        List<M> part = pg > n ? List.of() : all.subList((pg - 1) * PAGE, Math.min(all.size(), pg * PAGE));
        return ok(o("counts", o("CurrentPageID", "" + pg, "numPages", "" + n),
                key, part.stream().map(item).collect(Collectors.toList())));
    }

    static String money(BigDecimal m) { return m.setScale(2, RoundingMode.HALF_UP).toPlainString(); }
    static long secs() { return System.currentTimeMillis() / 1000; }
    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")); }

    static M ok() { return o("status", "0"); }
    static M ok(Object data) { return o("status", "0", "data", data); }
    static M err(String msg) { return o("status", "1", "error", List.of(o("code", msg))); }
    static M err(String msg, Object data) { return o("status", "1", "data", data, "error", List.of(o("code", msg))); }

    static M o(Object... kv) { return new M().with(kv); }

    /** A JSON object; values are String, M, List, Boolean or null. */
    static class M extends LinkedHashMap<String, Object> {
        boolean has(String k) { return containsKey(k); }
        String s(String k) { Object v = get(k); return v == null ? "" : v.toString(); }
        M m(String k) { Object v = get(k); return v instanceof M ? (M) v : null; }
        @SuppressWarnings("unchecked") <T> List<T> l(String k) {
            Object v = get(k);
            if (!(v instanceof List)) { v = new ArrayList<T>(); put(k, v); }
            return (List<T>) v;
        }
        M with(Object... kv) { for (int i = 0; i < kv.length; i += 2) put((String) kv[i], kv[i + 1]); return this; }
        @Override public String toString() { return json(this); }
    }

    // ---------------------------------------------------------------- tiny JSON

    static String json(Object v) { StringBuilder b = new StringBuilder(); write(b, v); return b.toString(); }

    static void write(StringBuilder b, Object v) {
        if (v == null) b.append("null");
        else if (v instanceof Boolean || v instanceof Number) b.append(v);
        else if (v instanceof Map) {
            b.append('{');
            int i = 0;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (i++ > 0) b.append(',');
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
            }
            b.append('}');
        } else if (v instanceof Collection) {
            b.append('[');
            int i = 0;
            for (Object x : (Collection<?>) v) { if (i++ > 0) b.append(','); write(b, x); }
            b.append(']');
        } else {
            b.append('"');
            for (char c : v.toString().toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c == '\n') b.append("\\n");
                else if (c == '\r') b.append("\\r");
                else if (c == '\t') b.append("\\t");
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        }
    }

    /** Reads JSON; numbers are kept as their text (String). */
    static class Json {
        final String s;
        int i;
        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                M m = new M();
                i++;
                if (peek('}')) return m;
                do { ws(); String k = (String) value(); ws(); expect(':'); m.put(k, value()); ws(); } while (more('}'));
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (peek(']')) return l;
                do { l.add(value()); ws(); } while (more(']'));
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; (c = s.charAt(i++)) != '"'; ) {
                    if (c != '\\') { b.append(c); continue; }
                    c = s.charAt(i++);
                    switch (c) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(c);
                    }
                }
                return b.toString();
            }
            int st = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) i++;
            String w = s.substring(st, i);
            return w.equals("true") ? Boolean.TRUE : w.equals("false") ? Boolean.FALSE : w.equals("null") ? null : w;
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }
        boolean peek(char c) { ws(); if (s.charAt(i) == c) { i++; return true; } return false; }
        void expect(char c) { if (s.charAt(i++) != c) throw new IllegalArgumentException("JSON: '" + c + "' expected at " + (i - 1)); }
        boolean more(char end) { ws(); char c = s.charAt(i++); if (c == ',') return true; if (c == end) return false;
            throw new IllegalArgumentException("JSON: ',' or '" + end + "' expected at " + (i - 1)); }
    }
}
