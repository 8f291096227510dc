/*
 * Stand-in for the app's backend server, which can't be had: every endpoint that ApiService.java
 * names under /userApi/ plus the object-storage upload callback. JDK only; the state lives in
 * memory, loaded from seed.json beside this file. ObjectStore.java (same folder) stores and serves
 * the objects on the same port. Start: bash stubs/server/run.sh [port]; POST /admin/reset restores
 * the seed. Every answer is {"state":int,"message":String,"data":{...}}; lists are data.result.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public class StubServer {
    static final File DIR = new File(System.getProperty("stub.dir", "stubs/server"));
    /** Page sizes the app's screens expect: lists end on a short page. */
    static final int LIST_PAGE = 20, VIDEO_PAGE = 12, HOT_PAGE = 5, FEED_BATCH = 6;
    /** A comment joins the list two minutes after posting; the app shows its own copy meanwhile. */
    static final long COMMENT_DELAY_S = 120;
    static final Set<String> PUBLIC = Set.of("user_GetCode", "user_CheckPhoneCode", "user_VerifyRegister",
            "user_InviteCodeCheck", "user_GetToken", "user_GetAppVersion", "user_ExplainVideo", "comment_UserUploadCallback");
    static final Set<String> PRIVATE = Set.of("user_GetUserInfo", "user_UpdateUserInfo", "user_GetAccountInfo",
            "user_GetSchoolName", "user_PullBlack", "user_CancelPullBlack", "user_GetPullBlackList",
            "comment_GetFansUserList", "comment_GetFollowUserList", "comment_GetAllFollowUserList", "comment_FollowUser",
            "taskVideo_GetNewTask", "taskVideo_GetHotTask", "taskVideo_GetTaskVideoPro", "taskVideo_GetVideoIsRead",
            "Comment_GetUserVideoRecommend", "Comment_GetUserVideoWorks", "Comment_GetUserPickVideo",
            "comment_PickStepOn", "comment_VideoUninterested", "comment_GetVideoComment", "comment_CommentVideo",
            "comment_CreateImpeach", "comment_GetUserUploadVideoName", "comment_CreateUserVideoName",
            "comment_GetAuthFileToken", "comment_UserUploadVideo");
    /** Endpoints whose user_id must name a known user. */
    static final Set<String> NEEDS_USER = Set.of("user_GetUserInfo", "user_UpdateUserInfo", "user_GetAccountInfo",
            "user_PullBlack", "user_CancelPullBlack", "comment_GetFansUserList", "comment_GetFollowUserList",
            "comment_GetAllFollowUserList", "comment_FollowUser", "Comment_GetUserVideoRecommend", "Comment_GetUserVideoWorks",
            "Comment_GetUserPickVideo", "comment_PickStepOn", "comment_CommentVideo", "comment_CreateImpeach",
            "comment_GetUserUploadVideoName", "comment_CreateUserVideoName", "comment_UserUploadVideo", "comment_UserUploadCallback");
    static final List<String> PROFILE = List.of("user_name", "user_nikename", "user_realname", "user_autograph", "user_agent",
            "user_age", "user_school", "user_school_start_time", "user_location", "user_speciality", "user_image", "is_question");
    static final SecureRandom RND = new SecureRandom();

    static Map<String, Object> appVersion, explain;
    static List<Object> schools;
    static Map<String, Map<String, Object>> users;
    static List<Map<String, Object>> tasks, videos, comments, reports;
    /** "a>b" entries: a follows b, a blocked b, a likes comment b. */
    static Set<String> invites, follows, blocks, commentLikes;
    /** "user>video" to like_type: 1 like, 0 dislike, 2 skipped. Kept in the order of judging. */
    static Map<String, Integer> judged;
    static Map<String, Set<String>> uploadNames;
    /** phone to SMS code, access token to user, session key to user. */
    static Map<String, String> smsCodes, tokens, sessions;
    static Map<String, List<String>> lastBatch;
    /** "user>video" to the times that user marked the video not interested. */
    static Map<String, Integer> notInterested;
    /** This server's address, the download host. */
    static String host;
    /** While on, every API call answers 9001. */
    static boolean maintenance;

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        host = "http://127.0.0.1:" + port + "/";
        reset();
        ObjectStore store = new ObjectStore(new File(DIR, "files"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/userApi/", StubServer::api);
        server.createContext("/admin/reset", ex -> {
            if (!"POST".equals(ex.getRequestMethod()) || !ex.getRequestURI().getPath().equals("/admin/reset")) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            reset();
            store.reset();
            log("state reset to the seed");
            send(ex, Json.write(ok(obj())));
        });
        // Test hook: POST /admin/set with app_version fields (version_name=11&app_version_force=1) changes the served version;
        // maintenance=1 switches maintenance on, maintenance=0 off.
        server.createContext("/admin/set", ex -> {
            synchronized (StubServer.class) {
                for (String part : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    int eq = part.indexOf('=');
                    if (eq > 0 && appVersion.containsKey(dec(part.substring(0, eq)))) {
                        appVersion.put(dec(part.substring(0, eq)), dec(part.substring(eq + 1)));
                    } else if (part.startsWith("maintenance=")) {
                        maintenance = part.equals("maintenance=1");
                    }
                }
                send(ex, Json.write(ok(new LinkedHashMap<>(appVersion))));
            }
        });
        server.createContext("/", store);
        // The upload callback reaches this server from inside an object-store request, so requests
        // must not share one thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        log("stub server listening on http://127.0.0.1:" + port);
    }

    @SuppressWarnings("unchecked")
    static synchronized void reset() throws IOException {
        Map<String, Object> seed = (Map<String, Object>) new Json(Files.readString(new File(DIR, "seed.json").toPath())).value();
        appVersion = map(seed.get("app_version"));
        // The app opens version_url as it comes: the seed's file under files/ is served as a full URL.
        appVersion.put("version_url", host + appVersion.get("version_url"));
        maintenance = false;
        explain = map(seed.get("explain_video"));
        schools = (List<Object>) seed.get("schools");
        invites = new HashSet<>(strings(seed.get("invite_codes")));
        follows = new LinkedHashSet<>(strings(seed.get("follows")));
        blocks = new LinkedHashSet<>(strings(seed.get("blocks")));
        commentLikes = new HashSet<>(strings(seed.get("comment_likes")));
        users = new LinkedHashMap<>();
        for (Map<String, Object> u : maps(seed.get("users"))) {
            users.put(s(u.get("user_id")), u);
        }
        tasks = maps(seed.get("tasks"));
        videos = maps(seed.get("videos"));
        comments = maps(seed.get("comments"));
        reports = new ArrayList<>();
        judged = new LinkedHashMap<>();
        map(seed.get("judged")).forEach((k, v) -> judged.put(k, (int) l(v)));
        uploadNames = new HashMap<>();
        map(seed.get("upload_names")).forEach((k, v) -> uploadNames.put(k, new LinkedHashSet<>(strings(v))));
        smsCodes = new HashMap<>();
        tokens = new HashMap<>();
        sessions = new HashMap<>();
        lastBatch = new HashMap<>();
        notInterested = new HashMap<>();
    }

    static void api(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring("/userApi/".length());
        name = name.endsWith(".php") ? name.substring(0, name.length() - 4) : "";
        Map<String, String> f = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (!part.isEmpty()) {
                f.put(dec(eq < 0 ? part : part.substring(0, eq)), eq < 0 ? "" : dec(part.substring(eq + 1)));
            }
        }
        Map<String, Object> answer;
        try {
            answer = answer(name, f, ex.getRequestHeaders().getFirst("Authorization"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = err(10000, "参数错误");
        }
        if (answer == null) {
            log(ex.getRequestMethod() + " " + path + " -> 404");
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        log(ex.getRequestMethod() + " " + path + " -> " + answer.get("state") + " " + answer.get("message"));
        send(ex, Json.write(answer));
    }

    static synchronized Map<String, Object> answer(String name, Map<String, String> f, String auth) {
        if (!PUBLIC.contains(name) && !PRIVATE.contains(name)) {
            return null;
        }
        if (maintenance) {
            return err(9001, "服务器维护中，请稍后再试");
        }
        String self = auth == null ? null : tokens.get(auth);
        if (PRIVATE.contains(name) && self == null) {
            return auth == null || auth.isEmpty() ? err(10029, "请先登录") : err(10025, "登录信息已失效");
        }
        return call(name, f, self);
    }

    static Map<String, Object> call(String name, Map<String, String> f, String self) {
        String uid = f.getOrDefault("user_id", "");
        Map<String, Object> u = users.get(uid);
        if (u == null && NEEDS_USER.contains(name)) {
            return err(10014, "用户不存在");
        }
        switch (name) {
            case "user_GetCode" -> {
                String phone = f.getOrDefault("user_name", "");
                if (!phone.matches("1\\d{10}")) {
                    return err(10000, "手机号格式不正确");
                }
                String code = String.format("%06d", RND.nextInt(1_000_000));
                smsCodes.put(phone, code);
                log("SMS code for " + phone + ": " + code);
                return ok(obj());
            }
            case "user_VerifyRegister" -> {
                return byPhone(f.get("user_name")) != null ? ok(obj()) : err(10004, "用户不存在");
            }
            case "user_InviteCodeCheck" -> {
                return invites.contains(f.get("invite_code")) ? ok(obj()) : err(10007, "邀请码错误");
            }
            case "user_CheckPhoneCode" -> {
                String phone = f.getOrDefault("user_name", ""), code = smsCodes.get(phone), invite = f.get("invite_code");
                if (code == null || !code.equals(f.get("sms_code"))) {
                    return err(10006, "验证码错误");
                }
                Map<String, Object> user = byPhone(phone);
                if (user == null) {
                    if (invite == null || !invites.contains(invite)) {
                        return err(10007, invite == null ? "新用户请先填写邀请码" : "邀请码错误");
                    }
                    user = obj("user_id", newId(users.values(), "user_id", 10001));
                    for (String k : PROFILE) {
                        user.put(k, "");
                    }
                    user.put("user_name", phone);
                    user.put("is_question", 0);
                    users.put(s(user.get("user_id")), user);
                    log("new user " + user.get("user_id") + " for " + phone);
                }
                smsCodes.remove(phone);
                String id = s(user.get("user_id")), key = hex(16);
                sessions.values().removeIf(id::equals);
                sessions.put(key, id);
                Map<String, Object> d = new LinkedHashMap<>(user);
                d.put("session_key", key);
                d.put("access_token", issueToken(id));
                return ok(d);
            }
            case "user_GetToken" -> {
                String key = f.get("session_key");
                return key != null && uid.equals(sessions.get(key)) ? ok(obj("access_token", issueToken(uid)))
                        : err(10032, "登录已失效，请重新登录");
            }
            case "user_GetUserInfo" -> {
                String viewer = f.getOrDefault("self_userid", "");
                Map<String, Object> d = new LinkedHashMap<>(u);
                d.put("user_per", relation(viewer, uid));
                d.put("self_user_blacklist", blockedBy(viewer).stream().map(id -> obj("user_id", id)).collect(Collectors.toList()));
                d.put("user_blacklist", blockedBy(uid).stream().map(id -> obj("user_id", id)).collect(Collectors.toList()));
                return ok(d);
            }
            case "user_UpdateUserInfo" -> {
                int changed = 0;
                for (String k : PROFILE) {
                    if (f.containsKey(k) && !k.equals("user_name")) {
                        u.put(k, k.equals("is_question") ? (Object) Integer.parseInt(f.get(k)) : f.get(k));
                        changed++;
                    }
                }
                return changed > 0 ? ok(obj()) : err(10000, "没有要修改的资料");
            }
            case "user_GetAccountInfo" -> {
                List<Map<String, Object>> works = works(uid, !uid.equals(self));
                return ok(obj("user_follow_num", following(uid).size(), "user_Fans_num", fans(uid).size(),
                        "to_pick_num", works.stream().mapToInt(v -> likes(s(v.get("video_id")))).sum(),
                        "user_works_num", works.size(), "pick_num", liked(uid).size()));
            }
            case "user_GetAppVersion" -> {
                return "android".equals(f.get("version_device")) ? ok(new LinkedHashMap<>(appVersion)) : err(10014, "没有该平台的版本");
            }
            case "user_ExplainVideo" -> {
                return ok(new LinkedHashMap<>(explain));
            }
            case "user_GetSchoolName" -> {
                String key = f.getOrDefault("key", "").trim();
                return ok(obj("result", schools.stream().filter(x -> !key.isEmpty() && s(x).contains(key))
                        .map(x -> obj("school_name", x)).collect(Collectors.toList())));
            }
            case "user_PullBlack" -> {
                String t = f.getOrDefault("black_user_id", "");
                if (!users.containsKey(t) || t.equals(uid)) {
                    return err(10014, "用户不存在");
                }
                blocks.add(uid + ">" + t);
                follows.remove(uid + ">" + t);
                follows.remove(t + ">" + uid);
                return ok(obj());
            }
            case "user_CancelPullBlack" -> {
                return blocks.remove(uid + ">" + f.get("black_user_id")) ? ok(obj()) : err(10014, "该用户不在黑名单中");
            }
            case "user_GetPullBlackList" -> {
                return ok(obj("result", rows(page(reversed(blockedBy(uid)), f, LIST_PAGE), uid, true)));
            }
            case "comment_GetFansUserList", "comment_GetFollowUserList" -> {
                String owner = f.getOrDefault("follow_user_id", "");
                owner = owner.isEmpty() ? uid : owner;
                List<String> ids = reversed(name.equals("comment_GetFansUserList") ? fans(owner) : following(owner));
                return ok(obj("result", rows(page(ids, f, LIST_PAGE), uid, false)));
            }
            case "comment_GetAllFollowUserList" -> {
                return ok(obj("result", following(uid).stream().map(id -> obj("user_id", Long.parseLong(id))).collect(Collectors.toList())));
            }
            case "comment_FollowUser" -> {
                String t = f.getOrDefault("follow_user_id", ""), type = f.getOrDefault("type", "");
                if (!users.containsKey(t)) {
                    return err(10014, "用户不存在");
                }
                if (t.equals(uid) || !type.equals("1") && !type.equals("2")) {
                    return err(10000, "参数错误");
                }
                if (type.equals("2")) {
                    follows.remove(uid + ">" + t);
                } else if (blocks.contains(t + ">" + uid)) {
                    return err(10037, "由于对方隐私设置，你暂时无法关注");
                } else {
                    // Following a user one has blocked lifts the block.
                    blocks.remove(uid + ">" + t);
                    follows.add(uid + ">" + t);
                }
                return ok(obj());
            }
            case "taskVideo_GetNewTask" -> {
                return ok(obj("result", newest(tasks).stream().map(StubServer::taskOut).collect(Collectors.toList())));
            }
            case "taskVideo_GetHotTask" -> {
                List<Map<String, Object>> hot = newest(tasks).stream().filter(t -> !taskVideos(t).isEmpty())
                        .sorted(Comparator.comparingInt(t -> -taskVideos(t).stream().mapToInt(v -> likes(s(v.get("video_id")))).sum()))
                        .collect(Collectors.toList());
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> t : page(hot, f, HOT_PAGE)) {
                    Map<String, Object> row = obj("task_id", t.get("task_id"), "task_name", t.get("task_name"), "task_type", t.get("task_type"));
                    row.put("video_data", out(taskVideos(t).stream().limit(VIDEO_PAGE).collect(Collectors.toList()), self));
                    rows.add(row);
                }
                return ok(obj("result", rows));
            }
            case "taskVideo_GetTaskVideoPro" -> {
                Map<String, Object> t = find(tasks, "task_id", f.get("task_id"));
                return t == null ? err(10014, "任务不存在") : ok(obj("taskInfo", taskOut(t), "result", out(page(taskVideos(t), f, VIDEO_PAGE), self)));
            }
            case "taskVideo_GetVideoIsRead" -> {
                List<Object> rows = new ArrayList<>();
                for (String id : f.getOrDefault("videoids", "").split(",")) {
                    Integer type = judged.get(uid + ">" + id.trim());
                    if (type != null) {
                        rows.add(obj("like_type", type, "like_object_id", id.trim()));
                    }
                }
                return ok(obj("result", rows));
            }
            case "Comment_GetUserVideoRecommend" -> {
                // Published videos of others that the user has not judged yet, without the last
                // batch handed out; surplusCount counts all of them.
                List<Map<String, Object>> left = newest(videos).stream().filter(v -> published(v)
                        && !uid.equals(v.get("user_id")) && !judged.containsKey(uid + ">" + v.get("video_id"))
                        && !blocks.contains(uid + ">" + v.get("user_id")) && !blocks.contains(v.get("user_id") + ">" + uid))
                        .collect(Collectors.toList());
                List<String> last = lastBatch.getOrDefault(uid, List.of());
                List<Map<String, Object>> batch = left.stream().filter(v -> !last.contains(s(v.get("video_id"))))
                        .limit(FEED_BATCH).collect(Collectors.toList());
                if (batch.isEmpty()) {
                    batch = left.stream().limit(FEED_BATCH).collect(Collectors.toList());
                }
                lastBatch.put(uid, batch.stream().map(v -> s(v.get("video_id"))).collect(Collectors.toList()));
                return ok(obj("result", out(batch, self), "totalCount", left.size(), "surplusCount", left.size()));
            }
            case "Comment_GetUserVideoWorks", "Comment_GetUserPickVideo" -> {
                // type "" lists one's own works in every review state, "1" only the published ones.
                List<Map<String, Object>> all = name.equals("Comment_GetUserVideoWorks")
                        ? works(uid, !f.getOrDefault("type", "").isEmpty()) : liked(uid);
                List<Map<String, Object>> shown = page(all, f, VIDEO_PAGE);
                int rest = Math.max(0, all.size() - (int) l(f.getOrDefault("page", "1")) * VIDEO_PAGE);
                return ok(obj("result", out(shown, self), "totalCount", all.size(), "surplusCount", rest));
            }
            case "comment_PickStepOn" -> {
                String object = f.getOrDefault("like_object", ""), id = f.getOrDefault("like_object_id", ""), type = f.getOrDefault("like_type", "");
                if (object.equals("1") && type.matches("[012]")) {
                    if (find(videos, "video_id", id) == null) {
                        return err(10014, "视频不存在");
                    }
                    // A skip never replaces a like or a dislike.
                    if (!(type.equals("2") && judged.containsKey(uid + ">" + id))) {
                        judged.remove(uid + ">" + id);
                        judged.put(uid + ">" + id, Integer.parseInt(type));
                    }
                    return ok(obj());
                }
                if (object.equals("2") && type.matches("[01]")) {
                    if (find(comments, "comment_id", id) == null) {
                        return err(10014, "评论不存在");
                    }
                    if (type.equals("1")) {
                        commentLikes.add(uid + ">" + id);
                    } else {
                        commentLikes.remove(uid + ">" + id);
                    }
                    return ok(obj());
                }
                return err(10000, "参数错误");
            }
            case "comment_VideoUninterested" -> {
                String vid = f.getOrDefault("video_id", "");
                if (find(videos, "video_id", vid) == null) {
                    return err(10014, "视频不存在");
                }
                notInterested.merge(self + ">" + vid, 1, Integer::sum);
                return ok(obj());
            }
            case "comment_GetVideoComment" -> {
                String vid = f.getOrDefault("video_id", "");
                if (find(videos, "video_id", vid) == null) {
                    return err(10014, "视频不存在");
                }
                List<Object> rows = new ArrayList<>();
                for (Map<String, Object> c : newest(shownComments(vid))) {
                    String cid = s(c.get("comment_id"));
                    Map<String, Object> a = users.getOrDefault(s(c.get("user_id")), obj());
                    rows.add(obj("comment_id", cid, "comment_content", c.get("comment_content"), "user_id", c.get("user_id"),
                            "user_image", a.get("user_image"), "user_nikename", a.get("user_nikename"),
                            "like", commentLikes.stream().filter(k -> k.endsWith(">" + cid)).count(), "user_type", c.get("user_type"),
                            "create_time", c.get("create_time"), "zan", commentLikes.contains(self + ">" + cid)));
                }
                return ok(obj("result", rows));
            }
            case "comment_CommentVideo" -> {
                String vid = f.getOrDefault("video_id", ""), text = f.getOrDefault("comment_content", "").trim();
                if (find(videos, "video_id", vid) == null) {
                    return err(10014, "视频不存在");
                }
                if (text.isEmpty()) {
                    return err(10000, "评论内容不能为空");
                }
                comments.add(obj("comment_id", newId(comments, "comment_id", 1), "video_id", vid, "user_id", uid,
                        "comment_object", f.get("comment_object"), "comment_object_id", f.get("comment_object_id"),
                        "user_type", l(f.getOrDefault("user_type", "0")), "comment_content", text, "create_time", now()));
                return ok(obj());
            }
            case "comment_CreateImpeach" -> {
                if (!users.containsKey(f.get("impeach_id"))) {
                    return err(10014, "被举报的用户不存在");
                }
                if (f.getOrDefault("impeach_content", "").isEmpty()) {
                    return err(10000, "请选择举报原因");
                }
                Map<String, Object> report = new LinkedHashMap<>(f);
                report.put("create_time", now());
                reports.add(report);
                log("report " + Json.write(report));
                return ok(obj());
            }
            case "comment_GetUserUploadVideoName" -> {
                return ok(obj("result", uploadNames.getOrDefault(uid, Set.of()).stream().map(x -> obj("begin_video_name", x))
                        .collect(Collectors.toList())));
            }
            case "comment_CreateUserVideoName" -> {
                for (String x : f.getOrDefault("begin_video_name", "").split(",")) {
                    if (!x.trim().isEmpty()) {
                        uploadNames.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(x.trim());
                    }
                }
                return ok(obj());
            }
            case "comment_GetAuthFileToken" -> {
                return ok(obj("AccessKeyId", "STS." + hex(8), "AccessKeySecret", hex(16), "SecurityToken", hex(32),
                        "Expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()));
            }
            case "comment_UserUploadVideo", "comment_UserUploadCallback" -> {
                // The uploaded object becomes one of the user's works, tied to its task if any.
                String file = f.getOrDefault("filename", ""), localName = f.getOrDefault("begin_video_name", "");
                if (file.isEmpty()) {
                    return err(10000, "缺少文件名");
                }
                Map<String, Object> v = find(videos, "video_name", file), t = find(tasks, "task_id", f.get("task_id"));
                if (v == null) {
                    v = obj("video_id", newId(videos, "video_id", 1), "user_id", uid, "video_name", file, "video_img", "cover/default.png",
                            "task_id", t == null ? "" : t.get("task_id"), "isPublish", 1, "at_head", 0, "tag", List.of(), "create_time", now());
                    videos.add(v);
                    log("upload " + file + " (" + f.get("size") + " bytes) by " + uid + " -> video " + v.get("video_id"));
                }
                if (!localName.isEmpty()) {
                    uploadNames.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(localName);
                }
                return ok(obj("video_id", v.get("video_id"), "filename", file));
            }
            default -> {
                return null;
            }
        }
    }

    static String issueToken(String id) {
        tokens.values().removeIf(id::equals);
        String token = hex(16);
        tokens.put(token, id);
        return token;
    }

    static Map<String, Object> byPhone(String phone) {
        return find(users.values(), "user_name", phone);
    }

    /** user_per of the viewer to another user: 1 viewer follows, 2 is followed by, 3 both. */
    static int relation(String viewer, String other) {
        return (follows.contains(viewer + ">" + other) ? 1 : 0) + (follows.contains(other + ">" + viewer) ? 2 : 0);
    }

    static List<String> following(String id) {
        return ends(follows, id, true);
    }

    static List<String> fans(String id) {
        return ends(follows, id, false);
    }

    static List<String> blockedBy(String id) {
        return ends(blocks, id, true);
    }

    /** The other ends of the "a>b" pairs that start (or end) with id, in the order they were made. */
    static List<String> ends(Collection<String> pairs, String id, boolean from) {
        List<String> out = new ArrayList<>();
        for (String pair : pairs) {
            String[] p = pair.split(">");
            if (p[from ? 0 : 1].equals(id)) {
                out.add(p[from ? 1 : 0]);
            }
        }
        return out;
    }

    /** Rows of a following, fans or block list; a blocked row has user_per 4. */
    static List<Object> rows(List<String> ids, String viewer, boolean blocked) {
        List<Object> rows = new ArrayList<>();
        for (String id : ids) {
            Map<String, Object> x = users.get(id);
            if (x != null) {
                rows.add(obj("user_id", id, "user_image", x.get("user_image"), "user_nikename", x.get("user_nikename"),
                        "user_autograph", x.get("user_autograph"), "user_per", blocked ? 4 : relation(viewer, id)));
            }
        }
        return rows;
    }

    static List<Map<String, Object>> works(String id, boolean publishedOnly) {
        return newest(videos).stream().filter(v -> id.equals(v.get("user_id")) && (!publishedOnly || published(v)))
                .collect(Collectors.toList());
    }

    /** Published videos the user liked, the latest like first. */
    static List<Map<String, Object>> liked(String id) {
        List<Map<String, Object>> out = new ArrayList<>();
        judged.forEach((k, type) -> {
            Map<String, Object> v = find(videos, "video_id", k.substring(k.indexOf('>') + 1));
            if (type == 1 && k.startsWith(id + ">") && v != null && published(v)) {
                out.add(0, v);
            }
        });
        return out;
    }

    /** A task's published videos, its head video first, then the newest. */
    static List<Map<String, Object>> taskVideos(Map<String, Object> t) {
        return newest(videos).stream().filter(v -> published(v) && s(t.get("task_id")).equals(v.get("task_id")))
                .sorted(Comparator.comparingLong(v -> -l(v.get("at_head")))).collect(Collectors.toList());
    }

    static List<Map<String, Object>> shownComments(String vid) {
        return comments.stream().filter(c -> vid.equals(c.get("video_id")) && l(c.get("create_time")) <= now() - COMMENT_DELAY_S)
                .collect(Collectors.toList());
    }

    static int likes(String vid) {
        return (int) judged.entrySet().stream().filter(e -> e.getValue() == 1 && e.getKey().endsWith(">" + vid)).count();
    }

    static boolean published(Map<String, Object> v) {
        return l(v.get("isPublish")) == 1;
    }

    static Map<String, Object> taskOut(Map<String, Object> t) {
        return obj("task_id", t.get("task_id"), "task_name", t.get("task_name"), "task_type", t.get("task_type"),
                "task_des", t.get("task_des"), "author_name", t.get("author_name"));
    }

    /** Videos as the app reads them, with the author's current profile and the viewer's judgement. */
    static List<Object> out(List<Map<String, Object>> list, String viewer) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> v : list) {
            String id = s(v.get("video_id"));
            Map<String, Object> a = users.getOrDefault(s(v.get("user_id")), obj()), t = find(tasks, "task_id", v.get("task_id"));
            out.add(obj("video_id", id, "user_id", v.get("user_id"), "video_name", v.get("video_name"), "video_img", v.get("video_img"),
                    "user_image", a.get("user_image"), "user_nikename", a.get("user_nikename"),
                    "task_name", t == null ? "" : t.get("task_name"), "is_pass", judged.containsKey(viewer + ">" + id) ? 1 : 0,
                    "isPublish", v.get("isPublish"), "like", likes(id), "comment", shownComments(id).size(), "at_head", v.get("at_head"),
                    "tag", strings(v.get("tag")).stream().map(x -> obj("tag_name", x)).collect(Collectors.toList())));
        }
        return out;
    }

    static <T> List<T> page(List<T> all, Map<String, String> f, int size) {
        int from = (int) Math.max(0, (l(f.getOrDefault("page", "1")) - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static List<Map<String, Object>> newest(List<Map<String, Object>> list) {
        return list.stream().sorted(Comparator.comparingLong(x -> -l(x.get("create_time")))).collect(Collectors.toList());
    }

    static <T> List<T> reversed(List<T> list) {
        Collections.reverse(list);
        return list;
    }

    static Map<String, Object> find(Collection<Map<String, Object>> rows, String key, Object value) {
        for (Map<String, Object> r : rows) {
            if (value != null && s(value).equals(s(r.get(key)))) {
                return r;
            }
        }
        return null;
    }

    static String newId(Collection<Map<String, Object>> rows, String key, long min) {
        long max = min - 1;
        for (Map<String, Object> r : rows) {
            max = Math.max(max, l(r.get(key)));
        }
        return String.valueOf(max + 1);
    }

    static Map<String, Object> ok(Object data) {
        return obj("state", 0, "message", "成功", "data", data);
    }

    static Map<String, Object> err(int state, String message) {
        return obj("state", state, "message", message, "data", obj());
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> maps(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    static List<String> strings(Object o) {
        return o == null ? new ArrayList<>() : ((List<?>) o).stream().map(StubServer::s).collect(Collectors.toList());
    }

    static String s(Object o) {
        return o == null ? "" : o.toString();
    }

    static long l(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(s(o).isEmpty() ? "0" : s(o));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            b.append(String.format("%02x", RND.nextInt(256)));
        }
        return b.toString();
    }

    static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    static void log(String line) {
        System.out.println(line);
    }

    /** Minimal JSON: objects become LinkedHashMap, arrays ArrayList, numbers Long or Double. */
    static final class Json {
        private final String s;
        private int p;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            ws();
            char c = s.charAt(p);
            if (c == '{' || c == '[') {
                p++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> a = new ArrayList<>();
                ws();
                while (s.charAt(p) != (c == '{' ? '}' : ']')) {
                    if (c == '{') {
                        String k = str();
                        ws();
                        p++; // ':'
                        m.put(k, value());
                    } else {
                        a.add(value());
                    }
                    ws();
                    if (s.charAt(p) == ',') {
                        p++;
                        ws();
                    }
                }
                p++;
                return c == '{' ? m : a;
            }
            if (c == '"') {
                return str();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, p)) {
                    p += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = p;
            while (p < s.length() && "+-0123456789.eE".indexOf(s.charAt(p)) >= 0) {
                p++;
            }
            String n = s.substring(start, p);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        }

        private String str() {
            StringBuilder b = new StringBuilder();
            p++;
            for (char c; (c = s.charAt(p++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(p++);
                    int i = "\"\\/bfnrt".indexOf(c);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(p, p + 4), 16);
                        p += 4;
                    } else {
                        c = "\"\\/\b\f\n\r\t".charAt(i);
                    }
                }
                b.append(c);
            }
            return b.toString();
        }

        private void ws() {
            while (p < s.length() && Character.isWhitespace(s.charAt(p))) {
                p++;
            }
        }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(o, b);
            return b.toString();
        }

        private static void write(Object o, StringBuilder b) {
            if (o instanceof Map) {
                b.append('{');
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    if (b.charAt(b.length() - 1) != '{') {
                        b.append(',');
                    }
                    write(String.valueOf(e.getKey()), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (o instanceof Collection) {
                b.append('[');
                for (Object x : (Collection<?>) o) {
                    if (b.charAt(b.length() - 1) != '[') {
                        b.append(',');
                    }
                    write(x, b);
                }
                b.append(']');
            } else if (o instanceof String) {
                b.append('"');
                for (char c : ((String) o).toCharArray()) {
                    int i = "\"\\\b\f\n\r\t".indexOf(c);
                    if (i >= 0) {
                        b.append('\\').append("\"\\bfnrt".charAt(i));
                    } else if (c < 0x20) {
                        b.append(String.format("\\u%04x", (int) c));
                    } else {
                        b.append(c);
                    }
                }
                b.append('"');
            } else {
                b.append(o);
            }
        }
    }
}
