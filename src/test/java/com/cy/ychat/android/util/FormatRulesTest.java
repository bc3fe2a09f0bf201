/*
 * Plain JUnit tests with no Android runtime. They pin FileUtils.MD5 to a 32-character lower-case
 * hex digest and fix RegexUtils' mobile and e-mail checks with accepted and rejected samples, null
 * among them.
 */
package com.cy.ychat.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The rules that passwords and account texts rest on: the MD5 form of passwords, and which texts
 * count as a mobile number or an e-mail address.
 */
public class FormatRulesTest {

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", FileUtils.MD5("123456"));
        // Empty input still yields a full digest, not null or an error.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", FileUtils.MD5(""));
        // The same input hashed twice must give the same digest, so the hash is deterministic; the
        // Chinese text also covers non-ASCII input.
        assertEquals(FileUtils.MD5("密码"), FileUtils.MD5("密码"));
        assertEquals(32, FileUtils.MD5("密码").length());
    }

    @Test
    public void mobileIsElevenDigitsStartingWithOne() {
        assertTrue(RegexUtils.isMobilePhoneNumber("13800138000"));
        assertFalse(RegexUtils.isMobilePhoneNumber("23800138000"));
        // Together with the next two lines, ten digits, twelve digits and a trailing letter all
        // fail, so the text must be exactly eleven characters and all digits.
        assertFalse(RegexUtils.isMobilePhoneNumber("1380013800"));
        assertFalse(RegexUtils.isMobilePhoneNumber("138001380001"));
        assertFalse(RegexUtils.isMobilePhoneNumber("1380013800a"));
        assertFalse(RegexUtils.isMobilePhoneNumber(null));
    }

    @Test
    public void emailNeedsAtAndDomainWithDot() {
        assertTrue(RegexUtils.isEmail("li.si@example.com"));
        assertTrue(RegexUtils.isEmail("a_b+c@mail.example.cn"));
        assertFalse(RegexUtils.isEmail("example.com"));
        // Fails only because the domain part has no dot.
        assertFalse(RegexUtils.isEmail("a@b"));
        assertFalse(RegexUtils.isEmail("a b@c.com"));
        assertFalse(RegexUtils.isEmail(null));
    }
}
