/*
 * Keeps all values in one private preferences file reached through the application instance.
 * Strings are stored as they are. Objects are Java-serialized, Base64-encoded and stored as
 * strings under the same key space.
 */
package com.zenmelia.teamlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenmelia.teamlibrary.ApplicationEx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 作用：SharedPreferences存取（对象以序列化后的Base64保存）
 */
public class SPUtil {
    private static final String NAME = "teamlibrary_sp";

    private static SharedPreferences sp() {
        return ApplicationEx.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key gives "", not null.
     */
    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void saveString(String key, String value) {
        // commit writes to disk before returning, so a value saved here is readable by the next
        // call.
        sp().edit().putString(key, value).commit();
    }

    public static Object getObjectFromShare(String key) {
        // The null default tells a missing key apart from a stored value.
        String data = sp().getString(key, null);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Bad Base64, a class that no longer matches the saved bytes, or any other read error
            // all give null, the same as a missing key.
            return null;
        }
    }

    public static void saveObjectToShare(String key, Object value) {
        // A null value removes the key, so the next getObjectFromShare returns null.
        if (value == null) {
            sp().edit().remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            sp().edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            // If serialization fails, for example because of a non-serializable object, nothing is
            // written and the old value under the key stays.
            e.printStackTrace();
        }
    }
}
