package com.cy.ychat.android.pojo;

import java.io.Serializable;

public class ResultPayAccount extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The bound withdrawal accounts; null when not bound. Passed on in "account_info".
     */
    public static class Data implements Serializable {
        private String weixinAccount;
        private String alipayAccount;

        public String getWeixinAccount() {
            return weixinAccount;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }
    }
}
