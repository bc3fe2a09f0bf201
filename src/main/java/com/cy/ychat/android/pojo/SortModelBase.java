package com.cy.ychat.android.pojo;

/**
 * An entry of a list sorted by its index letter ("A"-"Z", "#", or "@" to sort first).
 */
public class SortModelBase {

    private String letters;

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }
}
