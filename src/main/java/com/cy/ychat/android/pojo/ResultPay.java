package com.cy.ychat.android.pojo;

public class ResultPay extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * redEnvelopeId (red packets) or tradingId (transfers); for payType 1 and 2 also charge, the
     * order handed to the payment channel.
     */
    public static class Data {
        private String redEnvelopeId;
        private String tradingId;
        private String charge;

        public String getRedEnvelopeId() {
            return redEnvelopeId;
        }

        public String getTradingId() {
            return tradingId;
        }

        public String getCharge() {
            return charge;
        }
    }
}
