// Stands in for the app's backend server: the wallet (balance in fen, pay password, pay accounts), red packets, transfers.
package ychat.server;

import java.util.ArrayList;
import java.util.List;

class WalletApi {

    static final int PAGE_SIZE = 10;

    static void register(final Server s) {
        final State st = s.state;

        s.route("/wallet/small-change", r -> Server.map("smallChange", r.me.balance));

        s.route("/wallet/pay-account", r -> Server.map("weixinAccount", r.me.weixinAccount, "alipayAccount", r.me.alipayAccount));

        // body {oldPassword?, payPassword} (MD5s): sets it, or changes it when the old one matches
        s.route("/wallet/pay-pwd/set", r -> {
            String pwd = r.str("payPassword");
            if (pwd == null || pwd.isEmpty()) {
                throw new Server.Fail("支付密码不能为空");
            }
            if (r.me.payPassword != null && !r.me.payPassword.equals(r.str("oldPassword"))) {
                throw new Server.Fail("原支付密码错误");
            }
            r.me.payPassword = pwd;
            return null;
        });

        // body {type (1 Alipay, 2 WeChat), account}
        s.route("/wallet/pay-account/bind", r -> {
            String account = r.str("account");
            if (account == null || account.isEmpty()) {
                throw new Server.Fail("账号不能为空");
            }
            if (r.num("type") == 1) {
                r.me.alipayAccount = account;
            } else {
                r.me.weixinAccount = account;
            }
            return null;
        });

        s.route("/wallet/safe-question", r -> {
            if (r.me.securityQuestion == null) {
                throw new Server.Fail("未设置安全问题");
            }
            return Server.map("question", r.me.securityQuestion);
        });

        // body {answer, payPassword (MD5)}: sets the new pay password; money moves are refused for 24 h after it
        s.route("/wallet/pay-pwd/forgot", r -> {
            if (r.me.securityAnswer == null || !r.me.securityAnswer.equals(r.str("answer"))) {
                throw new Server.Fail("安全问题答案错误");
            }
            String pwd = r.str("payPassword");
            if (pwd == null || pwd.isEmpty()) {
                throw new Server.Fail("支付密码不能为空");
            }
            r.me.payPassword = pwd;
            r.me.payPwdResetTime = System.currentTimeMillis();
            return null;
        });

        // param page (from 1): the user's trades (sent, and transfers received), newest first, PAGE_SIZE a page;
        // money is signed (- paid, + received)
        s.route("/wallet/trades", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = st.trades.size() - 1; i >= 0; i--) {
                State.Trade t = st.trades.get(i);
                boolean out = r.me.userId.equals(t.fromUserId);
                if (!out && !(t.type.equals("transfer") && r.me.userId.equals(t.toUserId))) {
                    continue;
                }
                String name = t.toUserId == null ? "" : st.user(out ? t.toUserId : t.fromUserId).nickName;
                String title = t.type.equals("group_rp") ? "发群红包" : t.type.equals("single_rp") ? "发红包给" + name
                        : out ? "转账给" + name : "收到" + name + "的转账";
                list.add(Server.map("tradingId", t.tradingId, "title", title, "money", out ? -t.money : t.money, "time", t.time));
            }
            int from = (int) Math.min(list.size(), (Math.max(r.num("page"), 1) - 1) * PAGE_SIZE);
            return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
        });

        // body RequestPay
        s.route("/rp/single", r -> {
            State.User to = payee(st, r, "不能给自己发红包");
            return pay(st, r, "single_rp", r.num("money"), to.userId, "redEnvelopeId");
        });

        s.route("/rp/group", r -> {
            State.Group g = st.group(r.str("toGroupId"));
            if (g == null || st.member(g, r.me.userId) == null) {
                throw new Server.Fail("你不在该群中");
            }
            int count = (int) r.num("count");
            if (count < 1) {
                throw new Server.Fail("红包个数错误");
            }
            // money is the total for both types: the screen already multiplies a normal (10) packet's amount by count
            return pay(st, r, "group_rp", r.num("money"), null, "redEnvelopeId");
        });

        Server.Api transfer = r -> {
            State.User to = payee(st, r, "不能给自己转账");
            Object data = pay(st, r, "transfer", r.num("money"), to.userId, "tradingId");
            if (r.num("payType") == 0) {
                to.balance += r.num("money");
            }
            return data;
        };
        s.route("/transfer", transfer);
        s.route("/transfer/qr", transfer);
    }

    private static State.User payee(State st, Server.Req r, String selfError) {
        State.User to = st.user(r.str("toUserId"));
        if (to == null) {
            throw new Server.Fail("收款用户不存在");
        }
        if (to == r.me) {
            throw new Server.Fail(selfError);
        }
        return to;
    }

    /**
     * payType 0 (balance): checks the pay password and the balance, debits the payer, records the trade and answers
     * its id under idName. payType 1/2 (Alipay/WeChat): answers a charge for the payment channel, debits nothing.
     */
    private static Object pay(State st, Server.Req r, String type, long total, String toUserId, String idName) {
        if (total <= 0) {
            throw new Server.Fail("金额错误");
        }
        if (System.currentTimeMillis() - r.me.payPwdResetTime < 24 * 3600 * 1000L) {
            throw new Server.Fail("支付密码重置后24小时内不能进行资金操作");
        }
        long payType = r.num("payType");
        String id = st.newId(type.equals("transfer") ? "t" : "rp");
        if (payType == 1 || payType == 2) {
            return Server.map("charge", (payType == 1 ? "alipay:" : "wechat:") + id + ":" + total, idName, id);
        }
        if (r.me.payPassword == null) {
            throw new Server.Fail("请先设置支付密码");
        }
        if (!r.me.payPassword.equals(r.str("payPassword"))) {
            throw new Server.Fail("支付密码错误");
        }
        if (r.me.balance < total) {
            throw new Server.Fail("余额不足");
        }
        r.me.balance -= total;
        State.Trade t = new State.Trade();
        t.tradingId = id;
        t.type = type;
        t.money = total;
        t.time = System.currentTimeMillis();
        t.fromUserId = r.me.userId;
        t.toUserId = toUserId;
        st.trades.add(t);
        return Server.map(idName, id);
    }
}
