// Stands in for the app's backend server: login, the user's own and other users' info, profile changes, app info.
package ychat.server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

class UserApi {

    static void register(final Server s) {
        final State st = s.state;

        // body {mobilePhone, password (MD5)} → the user's info with a new token
        s.openRoute("/user/login", r -> {
            State.User u = st.userByPhone(r.str("mobilePhone"));
            if (u == null) {
                throw new Server.Fail("该手机号未注册");
            }
            if (!u.password.equals(r.str("password"))) {
                throw new Server.Fail("密码错误");
            }
            Map<String, Object> info = st.userInfo(u, u);
            info.put("token", st.login(u));
            return info;
        });

        s.route("/user/info", r -> st.userInfo(r.me, r.me));

        // the user's collected items (title, url, image)
        s.route("/user/collections", r -> r.me.collections);

        // ?userId
        s.route("/user/other", r -> {
            State.User u = st.user(r.str("userId"));
            if (u == null) {
                throw new Server.Fail("该用户不存在");
            }
            return st.userInfo(u, r.me);
        });

        // ?keyword: a user by phone number or platform code
        s.route("/user/search", r -> {
            for (State.User u : st.users) {
                if (u.mobilePhone.equals(r.str("keyword")) || r.str("keyword").equals(u.platformCode)) {
                    return st.userInfo(u, r.me);
                }
            }
            throw new Server.Fail("没有找到该用户");
        });

        // body RequestUserInfo: only the fields sent change; the platform code once, and only a free one
        s.route("/user/modify", r -> {
            State.User me = r.me;
            String code = r.str("platformCode");
            if (code != null) {
                if (me.isSetPlatformCode == 1) {
                    throw new Server.Fail("平台号只能设置一次");
                }
                for (State.User u : st.users) {
                    if (u != me && code.equals(u.platformCode)) {
                        throw new Server.Fail("该平台号已被使用");
                    }
                }
                me.platformCode = code;
                me.isSetPlatformCode = 1;
            }
            if (r.str("nickName") != null) {
                me.nickName = r.str("nickName");
            }
            if (r.str("headPortrait") != null) {
                me.headPortrait = r.str("headPortrait");
            }
            if (r.str("gender") != null) {
                me.gender = Integer.parseInt(r.str("gender"));
            }
            if (r.str("province") != null) {
                me.province = r.str("province");
            }
            if (r.str("city") != null) {
                me.city = r.str("city");
            }
            if (r.str("signature") != null) {
                me.signature = r.str("signature");
            }
            return null;
        });

        // body {question, answer}
        s.route("/user/safe-question", r -> {
            String q = r.str("question");
            String a = r.str("answer");
            if (q == null || q.isEmpty() || a == null || a.isEmpty()) {
                throw new Server.Fail("请填写安全问题和答案");
            }
            r.me.securityQuestion = q;
            r.me.securityAnswer = a;
            return null;
        });

        s.openRoute("/app/update", r -> {
            State.Update u = st.appUpdate;
            String url = u.url != null && u.url.startsWith("/") ? r.base + u.url : u.url;
            return Server.map("versionCode", u.versionCode, "versionName", u.versionName, "url", url,
                    "description", u.description);
        });

        s.openRoute("/help.html", r -> new Server.Raw("text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\">"
                + "<title>帮助</title></head><body><h3>帮助</h3>"
                + "<p>添加好友：通讯录 → 右上角 → 搜索手机号或平台号，或扫一扫对方的二维码名片。</p>"
                + "<p>发红包：在聊天中点击“+” → 红包，输入金额和支付密码。</p>"
                + "<p>转账：在单聊中点击“+” → 转账；对方会收到转账消息。</p>"
                + "<p>忘记支付密码：我 → 钱包 → 支付管理 → 忘记支付密码，回答安全问题后重新设置。</p>"
                + "</body></html>").getBytes(StandardCharsets.UTF_8)));

        // the installer of the newest version (a small stand-in file)
        s.openRoute("/app/download", r -> {
            StringBuilder apk = new StringBuilder();
            for (int i = 0; i < 2000; i++) {
                apk.append("YChat ").append(st.appUpdate.versionName).append('\n');
            }
            return new Server.Raw("application/vnd.android.package-archive", apk.toString().getBytes(StandardCharsets.UTF_8));
        });

        // body {type, content}
        s.route("/user/feedback", r -> {
            if (r.str("content") == null || r.str("content").trim().isEmpty()) {
                throw new Server.Fail("请输入反馈内容");
            }
            State.Feedback f = new State.Feedback();
            f.userId = r.me.userId;
            f.type = (int) r.num("type");
            f.content = r.str("content");
            st.feedbacks.add(f);
            return null;
        });

        // body {oldPassword, newPassword} (MD5s)
        s.route("/user/login-pwd", r -> {
            if (!r.me.password.equals(r.str("oldPassword"))) {
                throw new Server.Fail("原密码错误");
            }
            if (r.str("newPassword") == null || r.str("newPassword").isEmpty()) {
                throw new Server.Fail("请输入新密码");
            }
            r.me.password = r.str("newPassword");
            return null;
        });

        // whether friend requests to me need my approval: 1 or 0
        s.route("/user/privacy", r -> r.me.needApproval ? 1 : 0);

        // body {needApproval: 1|0}
        s.route("/user/privacy/set", r -> {
            r.me.needApproval = r.num("needApproval") == 1;
            return null;
        });

        // the picture store (OSS): PUT stores an object, GET serves it back, by the part of its path from "/oss/" on (an
        // OSS client sends "//<key>" to an IP address, whose first segment is then read as a host); the request
        // signature is not checked
        s.openRoute("/oss/", r -> {
            String key = r.path.substring(r.path.indexOf("/oss/"));
            if ("PUT".equals(r.method)) {
                st.objects.put(key, r.bytes);
                return new Server.Raw("text/plain", new byte[0]);
            }
            byte[] object = st.objects.get(key);
            if (object == null) {
                throw new Server.Fail("该文件不存在");
            }
            return new Server.Raw("image/jpeg", object);
        });
    }
}
