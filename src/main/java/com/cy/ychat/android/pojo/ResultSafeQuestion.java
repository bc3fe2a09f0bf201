/*
 * Security question reply; data carries only the question text, without its answer.
 */
package com.cy.ychat.android.pojo;

public class ResultSafeQuestion extends ResultBase {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String question;

        public String getQuestion() {
            return question;
        }
    }
}
