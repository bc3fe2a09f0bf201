/*
 * Checks that CharacterParser.getSelling turns Chinese characters into lowercase pinyin, keeps
 * other characters as they are, and keeps a non-letter first character first.
 */
package com.cy.ychat.android.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharacterParserTest {

    private final CharacterParser parser = CharacterParser.getInstance();

    @Test
    public void chineseBecomesLowerCasePinyinAndOtherCharactersStay() {
        assertEquals("zhangsan", parser.getSelling("张三"));
        assertEquals("lvxing", parser.getSelling("吕行"));
        // Latin letters keep their case; only the Chinese character is converted.
        assertEquals("Tomli", parser.getSelling("Tom李"));
    }

    @Test
    public void aNonLetterStartStaysFirstSoTheContactListFilesItUnderHash() {
        // ContactsFragment files a name under "#" when the first character of getSelling is not
        // an ASCII letter.
        assertEquals("9", parser.getSelling("9号").substring(0, 1));
        assertEquals("_", parser.getSelling("_王").substring(0, 1));
        assertEquals("\uD83D\uDE00", parser.getSelling("\uD83D\uDE00"));
    }
}
