package com.cy.ychat.android.common;

import com.cy.ychat.android.pojo.SortModelBase;

import java.util.Comparator;

/**
 * Sorts entries by their pinyin index letter
 */
public class PinyinComparator implements Comparator<SortModelBase> {
    /**
     * "@" sorts before everything and "#" after; other letters compare as strings. Letters must be
     * non-null, as equals is called on them.
     */
    @Override
    public int compare(SortModelBase o1, SortModelBase o2) { //Letters with @ go to the front and letters with # go to the end

        if (o1.getLetters().equals(o2.getLetters())) {
            return 0;
        }
        if (o1.getLetters().equals("@") || o2.getLetters().equals("#")) {
            return -1;
        } else if (o1.getLetters().equals("#") || o2.getLetters().equals("@")) {
            return 1;
        } else {
            return o1.getLetters().compareTo(o2.getLetters());
        }
    }
}
