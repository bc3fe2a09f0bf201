// Stands in for the app's backend server: the wallet (balance in fen, pay password, pay accounts), red packets, transfers.
package ychat.server;

class WalletApi {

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

        // body RequestPay
        s.route("/rp/single", r -> {
            State.User to = payee(st, r, "不能给自己发红包");
            return pay(st, r, "single_rp", r.num("money"), to.userId, null, "redEnvelopeId");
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
            long total = r.num("redEnvelopeType") == 10 ? count * r.num("money") : r.num("money");
            return pay(st, r, "group_rp", total, null, g.groupId, "redEnvelopeId");
        });

        Server.Api transfer = r -> {
            State.User to = payee(st, r, "不能给自己转账");
            Object data = pay(st, r, "transfer", r.num("money"), to.userId, null, "tradingId");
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
    private static Object pay(State st, Server.Req r, String type, long total, String toUserId, String toGroupId, String idName) {
        if (total <= 0) {
            throw new Server.Fail("金额错误");
        }
        long payType = r.num("payType");
        String id = st.newId(type.equals("transfer") ? "t" : "rp");
        if (payType == 1 || payType == 2) {
            return Server.map("charge", (payType == 1 ? "alipay:" : "wechat:") + id + ":" + total);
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
        t.toGroupId = toGroupId;
        t.remark = r.str("remark");
        t.redEnvelopeType = (int) r.num("redEnvelopeType");
        t.count = (int) r.num("count");
        st.trades.add(t);
        return Server.map(idName, id);
    }
}
