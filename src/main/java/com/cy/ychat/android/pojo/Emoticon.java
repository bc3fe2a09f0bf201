package com.cy.ychat.android.pojo;

import java.util.Map;

/**
 * An emoticon table: resource key to display name, in the order of the JSON.
 */
public class Emoticon {

    private Map<String, String> emoticon;

    public Map<String, String> getEmoticon() {
        return emoticon;
    }
}
