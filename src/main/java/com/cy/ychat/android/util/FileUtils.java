package com.cy.ychat.android.util;

import android.os.Environment;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    private FileUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isSDCardEnable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Ends with a separator, so a file name can be appended.
     */
    public static String getSDCardPicturesSavePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "ychat" + File.separator + "pictures" + File.separator;
    }

    /**
     * Ends with a separator, so a file name can be appended; the directory is created.
     */
    public static String getSDCardFilesSavePath() {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "ychat" + File.separator + "files" + File.separator;
        new File(path).mkdirs();
        return path;
    }

    /**
     * The file named name in dir; dir is created when missing.
     */
    public static File makeFile(String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        return new File(folder, name);
    }

    /**
     * The MD5 of the UTF-8 bytes of text, as 32 lower-case hex digits.
     */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
