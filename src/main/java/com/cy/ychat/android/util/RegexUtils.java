/*
 * Static checks of whether a string is a mobile number or an email address; a null string gives
 * false.
 */
package com.cy.ychat.android.util;

public class RegexUtils {

    private RegexUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobilePhoneNumber(String text) {
        return text != null && text.matches("1\\d{10}");
    }

    public static boolean isEmail(String text) {
        return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }
}
