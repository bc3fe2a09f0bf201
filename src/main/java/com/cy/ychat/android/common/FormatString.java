/*
 * Masks account names, phone numbers and email addresses for display, and turns an amount in cents
 * into a two-decimal string. Each masking method returns its input unchanged when it is empty or
 * fails the matching RegexUtils check.
 */
package com.cy.ychat.android.common;

import android.text.TextUtils;

import com.cy.ychat.android.util.RegexUtils;

import java.text.DecimalFormat;

/**
 * Description：These are text formatting methods
 */
public class FormatString {

    /**
     * Keeps more characters at both ends as the name grows: 'abcd' gives 'a*d', 'abcdefg' gives
     * 'ab**fg', and 'abcdefghij' gives 'abc***hij'. A one-character name becomes that character,
     * '*', and the same character again, because the first and last characters are the same one.
     */
    public static String hideAccount(String originName) {
        if (!TextUtils.isEmpty(originName)) {
            if (originName.length() == 2) {
                //Hide second
                String leftName = originName.substring(0, 1);
                originName = leftName + "*";
            } else if (originName.length() <= 5) {
                //Hide the middle
                String leftName = originName.substring(0, 1);
                String rightName = originName.substring(originName.length() - 1);
                originName = leftName + "*" + rightName;
            } else if (originName.length() <= 8) {
                String leftName = originName.substring(0, 2);
                String rightName = originName.substring(originName.length() - 2);
                originName = leftName + "**" + rightName;
            } else {
                String leftName = originName.substring(0, 3);
                String rightName = originName.substring(originName.length() - 3);
                originName = leftName + "***" + rightName;
            }
        }
        return originName;
    }

    public static String hidePhoneNumber(String originPhoneNum) {
        if (RegexUtils.isMobilePhoneNumber(originPhoneNum)) {
            // The prefix length works out to 3, so an 11-digit number keeps digits 1 to 3 and 8 to
            // 11 with four asterisks in between.
            String preNum = originPhoneNum.substring(0, originPhoneNum.length() - originPhoneNum.substring(3).length());
            String sufNum = originPhoneNum.substring(7);
            originPhoneNum = preNum + "****" + sufNum;
        }
        return originPhoneNum;
    }

    public static String hideEmail(String originEmail) {
        String realEmail = originEmail;
        if (RegexUtils.isEmail(originEmail)) {
            String subString = originEmail.substring(0, originEmail.indexOf("@"));

            int c = subString.length() / 3;
            StringBuilder stringBuilder = new StringBuilder(subString);
            for (int i = c; i < subString.length() - c; i++) {
                stringBuilder.setCharAt(i, '*');
            }
            stringBuilder.append(originEmail.substring(originEmail.indexOf("@")));
            realEmail = stringBuilder.toString();
        }
        return realEmail;
    }

    public static String formatMoney(long money) {
        DecimalFormat dcmFmt = new DecimalFormat("0.00");
        // Divides by 100 as a double, so 12345 gives '123.45' and 5 gives '0.05'.
        return dcmFmt.format(money / 100D);
    }
}
