/*
 * Update check reply: AppManager.checkUpdate compares versionCode with the installed version code,
 * shows versionName and description in its dialog, and downloads url when the user accepts.
 */
package com.cy.ychat.android.pojo;

import java.io.Serializable;

public class ResultUpdate extends ResultBase {

    private UpdateInfo data;

    public UpdateInfo getData() {
        return data;
    }

    /**
     * The newest release: an update exists when versionCode is above the installed one.
     */
    public static class UpdateInfo implements Serializable {
        /**
         * Compared as a plain int, e.g. 13 against installed 12 offers the update.
         */
        private int versionCode;
        private String versionName;
        private String url;
        private String description;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }
    }
}
