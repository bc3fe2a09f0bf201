/*
 * Stores values on disk under string keys: each key is one file in a "FileCacheHelper" folder of
 * the app cache directory. A String is stored as UTF-8 bytes and read back with getAsString. Any
 * other Serializable is written with Java serialization and read back with getAsObject. The helper
 * keeps no state but the folder, so every instance sees the same files. Read and write errors are
 * printed, not thrown.
 */
package com.cy.ychat.android.storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A key/value cache on disk: one file per key in the app's cache directory, holding either a
 * UTF-8 string or a serialized object.
 */
public class FileCacheHelper {

    private File mDir;

    /**
     * Each call builds a new helper over the same folder; nothing is kept in memory between calls.
     */
    public static FileCacheHelper get(Context context) {
        return new FileCacheHelper(new File(context.getCacheDir(), "FileCacheHelper"));
    }

    private FileCacheHelper(File dir) {
        mDir = dir;
        // The mkdirs result is ignored; if the folder can't be made, later puts print an
        // IOException.
        mDir.mkdirs();
    }

    public void put(String key, String value) {
        FileOutputStream out = null;
        try {
            // The key is used as a file name, so it must be a valid one; an existing file is
            // overwritten, and a null value throws NullPointerException.
            out = new FileOutputStream(new File(mDir, key));
            out.write(value.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    public void put(String key, Serializable value) {
        ObjectOutputStream out = null;
        try {
            // A String argument selects the other put at compile time, so only non-String objects
            // reach this one and must be read with getAsObject.
            out = new ObjectOutputStream(new FileOutputStream(new File(mDir, key)));
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getAsString(String key) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The whole file is read into memory; its length is cast to int.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than asked, so the loop repeats until the buffer is full
            // or the stream ends (n < 0).
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // Uses read rather than data.length, so a file that shrank while reading gives no
            // trailing zero bytes.
            return new String(data, 0, read, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * Returns null when nothing is stored under the key or the stored object can't be read back.
     */
    public Object getAsObject(String key) {
        File file = new File(mDir, key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // Returns a plain Object that the caller casts; a changed or removed class gives
            // ClassNotFoundException and so null.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    public void remove(String key) {
        // The delete result is ignored; removing a missing key does nothing.
        new File(mDir, key).delete();
    }

    /**
     * Closing errors are printed, so a failed close never hides the result of a read or write.
     */
    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
