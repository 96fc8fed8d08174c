/*
 * Helpers that keep ad state in named SharedPreferences files. They also turn Serializable objects
 * into Base64 text and back, so objects can be stored as strings. The constants name the
 * preference file and the keys for banner ads, attention ads, and the last attention ad shown with
 * its time. Every preference read and write goes through getSp, which uses the context supplied by
 * ContextUtil.
 */
package com.velravik.video.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.velravik.sdk.utils.ContextUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ADUtil {

    /**
     * 48 h in ms: 48*60*60*1000 = 172,800,000, which fits in an int, so the int product does not
     * overflow before widening to long.
     */
    public static final long    ATTENTION_AD_DISPLAY_INTERVAL = 48*60*60*1000;
    public static final String  LAST_SHOW_ATTENTION_AD_TIMESTAMP  = "LAST_SHOW_ATTENTION_AD_TIMESTAMP";
    public static final String  LAST_SHOW_ATTENTION_AD_ID  = "LAST_SHOW_ATTENTION_AD_ID";

    public static final String SP_VELRAVIK_AD        = "SP_VELRAVIK_AD";
    public static final String KEY_BANNER_AD        = "KEY_BANNER_AD";
    public static final String KEY_ATTENTION_AD     = "KEY_ATTENTION_AD";

    /**
     * A null object writes nothing and returns false. String, Integer, Boolean, Float and Long
     * keep their types; anything else is stored as toString(), so a Double 1.5 becomes "1.5".
     * apply() writes asynchronously, so true does not confirm the disk write.
     */
    public static boolean put(String spName, String key, Object object) {
        boolean result = true;
        if (object != null) {
            SharedPreferences sp = getSp(spName);
            SharedPreferences.Editor editor = sp.edit();

            if (object instanceof String) {
                editor.putString(key, (String) object);
            } else if (object instanceof Integer) {
                editor.putInt(key, (Integer) object);
            } else if (object instanceof Boolean) {
                editor.putBoolean(key, (Boolean) object);
            } else if (object instanceof Float) {
                editor.putFloat(key, (Float) object);
            } else if (object instanceof Long) {
                editor.putLong(key, (Long) object);
            } else {
                editor.putString(key, object.toString());
            }

            editor.apply();
        } else {
            result = false;
        }

        return result;
    }

    public static String getString(String spName, String key) {
        SharedPreferences sp = getSp(spName);
        // A missing key reads as an empty string.
        return  sp.getString(key, "");
    }

    public static long getLong(String spName, String key) {
        SharedPreferences sp = getSp(spName);
        // A missing key reads as 0L, so a timestamp never saved behaves like epoch zero.
        return  sp.getLong(key, 0L);
    }


    /**
     * 将对象序列化，再经过Base64编码成String
     * @param obj 支持序列化的对象
     * @return Base64 String
     */
    public static String serializeAndEncodeObjectToBase64(Object obj) {
        // Stays null if writing fails, including when obj is not Serializable
        // (NotSerializableException is an IOException).
        String result = null;
        byte[] objBytes;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream objStream;

        try {
            objStream = new ObjectOutputStream(bos);
            objStream.writeObject(obj);
            objStream.flush();
            objBytes = bos.toByteArray();
            // DEFAULT inserts line breaks into the output; decoding uses the same flag, so the
            // pair round-trips.
            result = Base64.encodeToString(objBytes, Base64.DEFAULT);
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 与上一个函数相反，将Base64 String反序列化为对象
     * @param base64String Base64 String
     * @return Object
     */
    public static Object decodeBase64AndDeserializeObject(String base64String) {
        Object obj = null;
        // Malformed Base64 throws IllegalArgumentException here, outside the try, so it reaches
        // the caller.
        byte[] objBytes = Base64.decode(base64String, Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(objBytes);

        try {
            ObjectInputStream objStream = new ObjectInputStream(bis);
            // Callers must cast the result; it is null if reading fails or the class is not found.
            obj = objStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                bis.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        return obj;
    }

    private static SharedPreferences getSp(String spName){
        // MODE_PRIVATE keeps each file readable only by this app.
        return ContextUtil.get().getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
