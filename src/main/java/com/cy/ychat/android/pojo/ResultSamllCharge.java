/*
 * Balance reply: data.smallChange is in fen, so 1234 means 12.34 yuan.
 */
package com.cy.ychat.android.pojo;

public class ResultSamllCharge extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private long smallChange;//分

        public long getSmallChange() {
            return smallChange;
        }
    }
}
