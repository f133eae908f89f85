// Stand-in for the app's backend (and Qiniu's upload API) that can't be had here: the API's in-memory state and endpoints.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/** Answers index.php?m=API&c=..&a=.. with the envelope {code, message, data}; relations are kept as "from>to" keys. */
final class Backend {
    static final String FRIEND_REQUEST = "您有新的好友认证";
    static final int SIGN_POINTS = 10;
    private static final String[] SIGNS = {"", "供", "同", "需"};

    static final class User {
        String uId, charId, uniqueNum, mobile, pwd, nick, head = "", gender = "1", summary = "", bg = "", lat = "", lng = "", signDay = "", signText = "";
        int score;
        final List<Label> labels = new ArrayList<>();
        final List<Cert> certs = new ArrayList<>();
    }
    static final class Label { String lId, lName; int lSign; }
    static final class Cert { int cId, cType, status; String cImages; }
    static final class Group { String number, name, owner, describe; final Set<String> members = new LinkedHashSet<>(); }
    /** kind = getmessagenum type: 1 answers to my friend requests, 3 friend requests to me, 4 applications to view my certs. */
    static final class Msg { String mId, to, from, title, content, state = "0"; int kind; boolean read; }
    static final class Note { String id, author, content; JsonArray images; long time; }
    static final class Like { Note note; String liker; boolean read; }

    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private final StandInServer server;
    private final Random random = new Random();
    private int seq = 1000;
    private final Map<String, User> users = new LinkedHashMap<>();   // charId -> user
    private final Map<String, String> tokens = new HashMap<>();      // token -> charId
    private final Map<String, String[]> vcodes = new HashMap<>();    // cId -> {mobile, code}
    private final Set<String> requests = new HashSet<>(), friends = new HashSet<>(), follows = new LinkedHashSet<>(), blacks = new LinkedHashSet<>();
    private final Map<String, Integer> applies = new HashMap<>();    // applicant>owner -> 1 pending, 2 granted
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<Msg> msgs = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<Like> likes = new ArrayList<>();
    private final List<String> strangers = new ArrayList<>();        // uCharId>iCharId, latest last
    private final List<JsonObject> reports = new ArrayList<>();

    Backend(StandInServer server) { this.server = server; }

    synchronized JsonObject call(String c, String a, Map<String, String> p) {
        try {
            return env(1, "操作成功", dispatch(c + "/" + a, p));
        } catch (Fail f) {
            return env(f.code, f.getMessage(), new JsonPrimitive(""));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return env(0, "服务器错误: " + e, new JsonPrimitive(""));
        }
    }

    /** GET /qqb/index.php: one balance (sign-in points) per user. */
    synchronized JsonArray balances() {
        JsonArray out = new JsonArray();
        for (User u : users.values()) out.add(obj("charId", u.charId, "uNickname", u.nick, "balance", u.score));
        return out;
    }

    private JsonElement dispatch(String ep, Map<String, String> p) {
        switch (ep) {
            case "user/getvcode": {
                String mobile = need(p, "mobile", "请输入手机号"), cId = id(), code = String.format("%06d", random.nextInt(1000000));
                vcodes.put(cId, new String[] {mobile, code});
                return obj("cId", cId, "code", code);
            }
            case "user/regist": {
                String mobile = need(p, "mobile", "请输入手机号"), pwd = need(p, "password", "请输入密码");
                checkVcode(p, mobile);
                if (byMobile(mobile) != null) throw fail("该手机号已注册");
                User u = new User();
                int n = users.size() + 1;
                u.uId = "" + n;
                u.charId = "" + (100000 + n);
                u.uniqueNum = "" + (800000 + n);
                u.mobile = mobile;
                u.pwd = pwd;
                u.nick = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
                users.put(u.charId, u);
                return obj("token", token(u), "charId", u.charId, "uId", u.uId);
            }
            case "user/gettoken": {
                User u = byMobile(need(p, "mobile", "请输入手机号"));
                if (u == null) throw fail("用户不存在");
                if (!u.pwd.equals(p.getOrDefault("password", "").trim())) throw fail("密码错误");
                return obj("token", token(u));
            }
            case "user/forgetpsd": {
                String mobile = need(p, "mobile", "请输入手机号");
                User u = byMobile(mobile);
                if (u == null) throw fail("用户不存在");
                checkVcode(p, mobile);
                u.pwd = need(p, "password", "请输入密码");
                return ok();
            }
        }
        User me = users.get(tokens.get(p.getOrDefault("token", "")));
        if (me == null) throw new Fail(-200, "当前用户不存在,请退出登录");
        if (!p.getOrDefault("latitude", "").isEmpty()) { me.lat = p.get("latitude"); me.lng = p.getOrDefault("longitude", ""); }
        switch (ep) {
            case "user/userinfo": return user(me, me, true);
            case "user/updateinfo":
                if (p.containsKey("uGender")) me.gender = p.get("uGender");
                if (p.containsKey("uHeadUrl")) me.head = p.get("uHeadUrl");
                if (p.containsKey("uNickname")) me.nick = p.get("uNickname");
                if (p.containsKey("uSummary")) me.summary = p.get("uSummary");
                if (p.containsKey("uNotebackgroundimages")) me.bg = p.get("uNotebackgroundimages");
                return ok();
            case "user/resetpsd":
                if (!me.pwd.equals(p.getOrDefault("oldpassword", "").trim())) throw fail("原密码错误");
                me.pwd = need(p, "password", "请输入新密码");
                return ok();
            case "mobile/addmobile": {
                String mobile = need(p, "mobile", "请输入手机号");
                User u = byMobile(mobile);
                if (u != null && u != me) throw fail("该手机号已注册");
                me.mobile = mobile;
                return ok();
            }
            case "user/qiniutoken": return obj("token", server.uploadToken(), "urlpre", StandInServer.URLPRE);
            case "user/friendlist": {
                JsonArray out = new JsonArray();
                for (User u : users.values()) if (friends.contains(key(me, u))) out.add(user(u, me, false));
                return out;
            }
            case "user/memberinfo": return user(target(p, "charId"), me, true);
            case "user/addfriend": {
                User t = target(p, "charId");
                if (t == me) throw fail("不能添加自己为好友");
                if (blacks.contains(key(t, me))) throw fail("对方已将你加入黑名单");
                if (!friends.contains(key(me, t)) && requests.add(key(me, t))) msg(t, me, 3, "好友认证", FRIEND_REQUEST);
                return ok();
            }
            case "user/actfriend": {
                User t = target(p, "charId");
                String act = p.getOrDefault("act", "");
                if (!act.equals("1") && !act.equals("2")) throw fail("参数错误");
                if (!requests.remove(key(t, me))) throw fail("好友申请不存在");
                if (act.equals("1")) {
                    friends.add(key(me, t));
                    friends.add(key(t, me));
                    requests.remove(key(me, t));
                }
                for (Msg m : msgs) if (m.kind == 3 && m.to.equals(me.charId) && m.from.equals(t.charId) && m.state.equals("0")) m.state = act;
                msg(t, me, 1, "好友通知", me.nick + (act.equals("1") ? "同意了你的好友申请" : "拒绝了你的好友申请")).state = act;
                return ok();
            }
            case "user/delfriend": {
                User t = target(p, "charId");
                friends.remove(key(me, t));
                friends.remove(key(t, me));
                return ok();
            }
            case "user/message": {
                List<JsonElement> out = new ArrayList<>();
                for (Msg m : mine(me, 0)) out.add(obj("mId", m.mId, "content", m.content, "charid", m.from, "charId", m.from, "type", m.state, "title", m.title));
                return page(out, p);
            }
            case "user/getmessagenum": {
                JsonArray out = new JsonArray();
                for (int type = 1; type <= 4; type++) {
                    int num = 0;
                    String mini = "";
                    if (type == 2) {
                        for (String s : strangers) if (s.endsWith(">" + me.charId) && users.containsKey(s.split(">")[0])) { num++; mini = users.get(s.split(">")[0]).nick + "给你发了消息"; }
                    } else {
                        List<Msg> list = mine(me, type);
                        for (Msg m : list) if (!m.read) num++;
                        if (!list.isEmpty()) mini = list.get(0).content;
                    }
                    out.add(obj("type", type, "num", num, "miniTitle", mini));
                }
                return out;
            }
            case "user/getmessagecontent": {
                JsonArray out = new JsonArray();
                for (Msg m : mine(me, num(p, "type"))) {
                    User f = users.get(m.from);
                    out.add(obj("mId", m.mId, "charId", f.charId, "uNickname", f.nick, "uHeadUrl", f.head, "uniqueNum", f.uniqueNum,
                            "content", m.content, "isagree", m.state, "isFriend", isFriend(me, f), "type", m.kind, "title", m.title));
                    m.read = true;
                }
                return out;
            }
            case "user/delmessage": {
                Msg m = myMsg(me, p.get("mId"));
                msgs.remove(m);
                return ok();
            }
            case "user/creategroup": {
                Group g = new Group();
                g.number = id();
                g.name = need(p, "groupname", "请输入群名称");
                g.owner = me.charId;
                g.describe = p.getOrDefault("describe", "");
                g.members.add(me.charId);
                addMembers(g, p.get("charId"));
                groups.put(g.number, g);
                return obj("g_number", g.number, "g_name", g.name, "g_owner", g.owner);
            }
            case "user/grouplist": {
                JsonArray out = new JsonArray();
                for (Group g : groups.values()) if (g.members.contains(me.charId)) out.add(obj("g_number", g.number, "g_name", g.name, "g_owner", g.owner, "describe", g.describe));
                return out;
            }
            case "user/groupmember": {
                JsonArray out = new JsonArray();
                for (String c : group(p).members) out.add(obj("charId", c, "uNickname", users.get(c).nick, "uHeadUrl", users.get(c).head));
                return out;
            }
            case "user/grouphy": {
                Group g = group(p);
                JsonArray out = new JsonArray();
                for (User u : users.values()) if (friends.contains(key(me, u)) && !g.members.contains(u.charId)) out.add(user(u, me, false));
                return out;
            }
            case "user/addmember": addMembers(group(p), p.get("charId")); return ok();
            case "user/removemember": group(p).members.remove(p.getOrDefault("charId", "")); return ok();
            case "user/removegroup": {
                Group g = group(p);
                if (!g.owner.equals(me.charId)) throw fail("只有群主可以解散该群");
                groups.remove(g.number);
                return ok();
            }
            case "user/exitgroup": {
                Group g = group(p);
                g.members.remove(me.charId);
                if (g.members.isEmpty()) groups.remove(g.number);
                return ok();
            }
            case "user/creatlabel": {
                Label l = new Label();
                l.lName = need(p, "lName", "请输入标签名");
                l.lSign = num(p, "lSign");
                if (l.lSign < 1 || l.lSign > 3) throw fail("标签类型错误");
                if (me.labels.size() >= 6) throw fail("最多只能添加6个标签");
                l.lId = id();
                me.labels.add(l);
                return label(me, l);
            }
            case "user/dellabel": {
                for (Label l : me.labels) if (l.lId.equals(p.get("lId"))) { me.labels.remove(l); return ok(); }
                throw fail("标签不存在");
            }
            case "user/searchlabel": {
                int type = num(p, "type");
                String name = p.getOrDefault("name", "").trim();
                List<JsonElement> out = new ArrayList<>();
                for (User u : users.values()) {
                    for (Label l : u.labels) {
                        if ((type < 1 || type > 3 || l.lSign == type) && l.lName.contains(name)) {
                            JsonObject o = user(u, me, false);
                            o.add("uLabel", label(u, l));
                            o.addProperty("KM", km(me, u));
                            out.add(o);
                            break;
                        }
                    }
                }
                return page(out, p);
            }
            case "user/addcert": {
                Cert c = new Cert();
                c.cType = certType(p);
                c.cImages = need(p, "images", "请上传图片");
                c.cId = Integer.parseInt(id());
                me.certs.add(c);
                return obj("id", c.cId);
            }
            case "user/updatecert": {
                for (Cert c : me.certs) {
                    if (String.valueOf(c.cId).equals(p.get("cId"))) {
                        c.cImages = need(p, "images", "请上传图片");
                        return obj("id", c.cId);
                    }
                }
                throw fail("认证不存在");
            }
            case "user/sethidden": {
                for (JsonElement e : JsonParser.parseString(need(p, "cids", "参数错误")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    for (Cert c : me.certs) if (o.has("cid") && o.has("type") && c.cId == o.get("cid").getAsInt()) c.status = o.get("type").getAsInt();
                }
                return ok();
            }
            case "user/membercert": {
                User t = target(p, "charId");
                JsonArray out = new JsonArray();
                for (Cert c : t.certs) if (c.status == 0 || granted(me, t)) out.add(cert(t, c, true));
                return out;
            }
            case "user/applyviewcert": {
                User t = target(p, "charId");
                if (t == me) throw fail("不能申请查看自己的认证");
                if (!applies.containsKey(key(me, t))) {
                    applies.put(key(me, t), 1);
                    msg(t, me, 4, "查看申请", me.nick + "申请查看你的认证");
                }
                return ok();
            }
            case "user/setapplystatus": {
                String from = p.getOrDefault("charId", "");
                if (p.containsKey("mId")) from = myMsg(me, p.get("mId")).from;
                String act = p.getOrDefault("status", p.getOrDefault("act", p.getOrDefault("type", "1")));
                if (!Integer.valueOf(1).equals(applies.get(from + ">" + me.charId))) throw fail("申请不存在");
                if (act.equals("1")) applies.put(from + ">" + me.charId, 2); else applies.remove(from + ">" + me.charId);
                for (Msg m : msgs) if (m.kind == 4 && m.to.equals(me.charId) && m.from.equals(from) && m.state.equals("0")) m.state = act.equals("1") ? "1" : "2";
                return ok();
            }
            case "user/getstranger": {
                JsonArray out = new JsonArray();
                for (String s : strangers) {
                    String[] ui = s.split(">");
                    if (ui[0].equals(me.charId) || ui[1].equals(me.charId)) out.add(obj("uCharId", ui[0], "iCharId", ui[1]));
                }
                return out;
            }
            case "user/strangernews": {
                String pair = need(p, "uCharId", "参数错误") + ">" + need(p, "iCharId", "参数错误");
                strangers.remove(pair);
                strangers.add(pair);
                return ok();
            }
            case "note/addnote": {
                Note n = new Note();
                n.id = id();
                n.author = me.charId;
                n.content = need(p, "content", "请输入内容");
                String images = p.getOrDefault("images", "").trim();
                n.images = new JsonArray();
                if (images.startsWith("[")) n.images = JsonParser.parseString(images).getAsJsonArray();
                else if (!images.isEmpty()) n.images.add(images);
                n.time = System.currentTimeMillis() / 1000;
                notes.add(0, n);
                return obj("id", n.id);
            }
            case "note/getlists": {
                List<JsonElement> out = new ArrayList<>();
                for (Note n : notes) out.add(note(n, me));
                return page(out, p);
            }
            case "note/getusernote": {
                User t = null;
                for (User u : users.values()) if (u.uId.equals(p.get("uid"))) t = u;
                if (t == null) throw fail("用户不存在");
                List<JsonElement> out = new ArrayList<>();
                for (Note n : notes) if (n.author.equals(t.charId)) out.add(note(n, me));
                return page(out, p);
            }
            case "note/getlikelist": {
                Note n = note(p);
                JsonArray out = new JsonArray();
                for (Like l : likes) if (l.note == n) out.add(user(users.get(l.liker), me, false));
                return out;
            }
            case "fabulous/add": {
                Note n = note(p);
                for (Like l : likes) if (l.note == n && l.liker.equals(me.charId)) return ok();
                Like l = new Like();
                l.note = n;
                l.liker = me.charId;
                l.read = n.author.equals(me.charId);
                likes.add(0, l);
                return ok();
            }
            case "fabulous/getuseralllike": {
                JsonArray out = new JsonArray();
                for (Like l : likes) if (!l.read && l.note.author.equals(me.charId)) out.add(obj("note", note(l.note, me), "user", user(users.get(l.liker), me, false)));
                return out;
            }
            case "fabulous/setfabulousstatus":
                for (Like l : likes) if (l.note.author.equals(me.charId)) l.read = true;
                return ok();
            case "follow/addfollow": {
                User t = target(p, "charId");
                if (t == me) throw fail("不能关注自己");
                follows.add(key(me, t));
                return ok();
            }
            case "follow/delfollow": follows.remove(key(me, target(p, "charId"))); return ok();
            case "follow/myfollow": {
                JsonArray out = new JsonArray();
                for (String f : follows) if (f.startsWith(me.charId + ">")) out.add(user(users.get(f.substring(f.indexOf('>') + 1)), me, false));
                return out;
            }
            case "sign/getsign": {
                boolean today = me.signDay.equals(LocalDate.now().toString());
                String text = today ? me.signText : "";
                return obj("score", me.score, "status", today ? 1 : 0, "contnet", text);
            }
            case "sign/sign":
                if (me.signDay.equals(LocalDate.now().toString())) throw fail("今天已经签到过了");
                me.signDay = LocalDate.now().toString();
                me.signText = p.getOrDefault("content", "");
                me.score += SIGN_POINTS;
                return obj("score", me.score);
            case "tag/selectlists": {
                JsonArray out = new JsonArray();
                if (num(p, "type") == 1) {
                    JsonArray mine = new JsonArray();
                    for (Label l : me.labels) mine.add(tag(l.lName, l.lSign));
                    out.add(obj("name", "我的标签", "sign", 0, "signLabel", "", "lowerLevel", mine));
                }
                for (int s = 1; s <= 3; s++) {
                    Set<String> names = new LinkedHashSet<>();
                    for (User u : users.values()) for (Label l : u.labels) if (l.lSign == s) names.add(l.lName);
                    JsonArray lower = new JsonArray();
                    for (String n : names) lower.add(tag(n, s));
                    out.add(obj("name", SIGNS[s], "sign", 0, "signLabel", "", "lowerLevel", lower));
                }
                return out;
            }
            case "black/deluser": {
                User t = target(p, "charId");
                if (t == me) throw fail("不能把自己加入黑名单");
                blacks.add(key(me, t));
                return ok();
            }
            case "black/userlist": {
                JsonArray out = new JsonArray();
                for (String b : blacks) if (b.startsWith(me.charId + ">")) out.add(user(users.get(b.substring(b.indexOf('>') + 1)), me, false));
                return out;
            }
            case "crack/addcrack": {
                User t = target(p, "charId");
                reports.add(obj("from", me.charId, "charId", t.charId, "content", need(p, "content", "请输入举报原因"), "image", p.getOrDefault("image", "[]")));
                return ok();
            }
            default:
                throw fail("未知接口: " + ep);
        }
    }

    // ---- views ----

    private JsonObject user(User u, User v, boolean full) {
        boolean hidden = false;
        for (Cert c : u.certs) hidden |= c.status != 0;
        JsonObject o = obj("uId", u.uId, "charId", u.charId, "uniqueNum", u.uniqueNum, "uNickname", u.nick, "uHeadUrl", u.head,
                "uGender", u.gender, "uMobile", u.mobile, "uSummary", u.summary, "uNotebackgroundimages", u.bg,
                "isFriend", isFriend(v, u), "isFollow", follows.contains(key(v, u)) ? 1 : 0, "isApplyCert", applies.getOrDefault(key(v, u), 0),
                "havehidden", hidden ? 1 : 0, "isInMyBlack", blacks.contains(key(v, u)) ? 1 : 0);
        if (full) {
            JsonArray labels = new JsonArray(), certs = new JsonArray();
            for (Label l : u.labels) labels.add(label(u, l));
            for (Cert c : u.certs) certs.add(cert(u, c, c.status == 0 || granted(v, u)));
            o.add("uLabels", labels);
            o.add("uCerts", certs);
        }
        return o;
    }

    private int isFriend(User v, User u) {
        if (blacks.contains(key(u, v))) return 2;
        if (friends.contains(key(v, u))) return 1;
        return requests.contains(key(v, u)) || requests.contains(key(u, v)) ? 0 : -1;
    }

    private boolean granted(User v, User owner) {
        return v == owner || Integer.valueOf(2).equals(applies.get(key(v, owner)));
    }

    private JsonObject label(User u, Label l) {
        return obj("lId", l.lId, "lName", l.lName, "lSign", l.lSign, "lLevel", "1", "charId", u.charId);
    }

    /** Hidden certificates the viewer may not see keep their place (the count matters) without the image. */
    private JsonObject cert(User u, Cert c, boolean visible) {
        return obj("cId", c.cId, "cImages", visible ? c.cImages : "", "cType", c.cType, "charId", u.charId, "status", c.status);
    }

    private JsonObject tag(String name, int sign) {
        return obj("name", name, "sign", sign, "signLabel", SIGNS[sign]);
    }

    private JsonObject note(Note n, User v) {
        int count = 0;
        boolean liked = false;
        for (Like l : likes) if (l.note == n) { count++; liked |= l.liker.equals(v.charId); }
        return obj("id", n.id, "user", user(users.get(n.author), v, false), "content", n.content, "imageList", n.images,
                "images", n.images.toString(), "create_time", n.time, "fabulousnum", count, "isLike", liked ? 1 : 0);
    }

    /** Distance in km between the two users' last reported positions, "" when either is unknown. */
    private static String km(User a, User b) {
        try {
            double la1 = Math.toRadians(Double.parseDouble(a.lat)), la2 = Math.toRadians(Double.parseDouble(b.lat));
            double dLo = Math.toRadians(Double.parseDouble(b.lng) - Double.parseDouble(a.lng));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
            return String.format(Locale.ROOT, "%.2f", 2 * 6371 * Math.asin(Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    // ---- state helpers ----

    private String id() { return "" + (++seq); }

    private static String key(User a, User b) { return a.charId + ">" + b.charId; }

    private String token(User u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(t, u.charId);
        return t;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    /** vcodeId is optional (registration sends no typed code); when given it must belong to the mobile, and a sent vcode/code must match. */
    private void checkVcode(Map<String, String> p, String mobile) {
        String id = p.getOrDefault("vcodeId", "");
        if (id.isEmpty()) return;
        String[] v = vcodes.get(id);
        if (v == null || !v[0].equals(mobile)) throw fail("验证码无效");
        String code = p.getOrDefault("vcode", p.getOrDefault("code", ""));
        if (!code.isEmpty() && !code.equals(v[1])) throw fail("验证码错误");
    }

    private User target(Map<String, String> p, String field) {
        User u = users.get(p.getOrDefault(field, ""));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    private Group group(Map<String, String> p) {
        Group g = groups.get(p.getOrDefault("gId", ""));
        if (g == null) throw fail("群组不存在");
        return g;
    }

    private void addMembers(Group g, String charIds) {
        for (String c : (charIds == null ? "" : charIds).split(",")) if (users.containsKey(c.trim())) g.members.add(c.trim());
    }

    private Note note(Map<String, String> p) {
        for (Note n : notes) if (n.id.equals(p.get("nid"))) return n;
        throw fail("动态不存在");
    }

    private int certType(Map<String, String> p) {
        int t = num(p, "cType");
        if (t < 1 || t > 4) throw fail("认证类型错误");
        return t;
    }

    private Msg msg(User to, User from, int kind, String title, String content) {
        Msg m = new Msg();
        m.mId = id();
        m.to = to.charId;
        m.from = from.charId;
        m.kind = kind;
        m.title = title;
        m.content = content;
        msgs.add(0, m);
        return m;
    }

    /** My messages, newest first; kind 0 = all kinds. */
    private List<Msg> mine(User me, int kind) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : msgs) if (m.to.equals(me.charId) && (kind == 0 || m.kind == kind)) out.add(m);
        return out;
    }

    private Msg myMsg(User me, String mId) {
        for (Msg m : mine(me, 0)) if (m.mId.equals(mId)) return m;
        throw fail("消息不存在");
    }

    // ---- JSON and parameter helpers ----

    private static JsonArray page(List<JsonElement> all, Map<String, String> p) {
        int offset = Math.max(0, num(p, "offset")), size = num(p, "pagesize");
        JsonArray out = new JsonArray();
        for (JsonElement e : all.subList(Math.min(offset, all.size()), size <= 0 ? all.size() : Math.min(all.size(), offset + size))) out.add(e);
        return out;
    }

    private static int num(Map<String, String> p, String k) {
        try {
            return Integer.parseInt(p.getOrDefault(k, "").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String need(Map<String, String> p, String k, String message) {
        String v = p.getOrDefault(k, "").trim();
        if (v.isEmpty()) throw fail(message);
        return v;
    }

    private static Fail fail(String message) { return new Fail(0, message); }

    private static JsonElement ok() { return new JsonPrimitive(""); }

    static JsonObject env(int code, String message, JsonElement data) {
        return obj("code", code, "message", message, "data", data);
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else o.addProperty(k, v == null ? "" : v.toString());
        }
        return o;
    }
}
