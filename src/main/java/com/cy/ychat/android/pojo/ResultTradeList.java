/*
 * Trade records reply: data is the array itself, one Trade per record.
 */
package com.cy.ychat.android.pojo;

import java.util.ArrayList;

/**
 * One page of the user's trade records, newest first.
 */
public class ResultTradeList extends ResultBase {

    private ArrayList<Trade> data;

    public ArrayList<Trade> getData() {
        return data;
    }

    public static class Trade {
        private String title;
        /**
         * Signed fen, e.g. -500 for a 5.00 payment out and 500 for the same amount received.
         */
        private long money;//分，付出为负
        private long time;

        public String getTitle() {
            return title;
        }

        public long getMoney() {
            return money;
        }

        public long getTime() {
            return time;
        }
    }
}
