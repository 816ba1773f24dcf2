/*
 * Turns strings into the encoded form and back. encodeSpecial and decodeSpecial with an explicit
 * key do all the work, the Context overloads fetch the key from ConfigManager, and the common
 * forms only delegate, so both families give identical output for the same key.
 */
package com.dalralor.sdk.framework.encrypt;

import android.content.Context;
import android.util.Base64;

import com.dalralor.sdk.framework.model.config.ConfigManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Field encoding: UTF-8 text, deflated (zlib), XORed with the UTF-8 bytes of the key (repeated;
 * no XOR for an empty key), then Base64 on one line (standard alphabet, padded). Decoding runs
 * the steps backwards. Null gives "", and so does input that does not decode.
 * The "special" forms are the wire fields (the Context forms use the game key); the "common"
 * forms are the saved-account files.
 */
public class CodeManager {

    public static String encodeSpecial(Context context, String text) {
        return encodeSpecial(text, ConfigManager.getGameKey(context));
    }

    public static String decodeSpecial(Context context, String base64Str) {
        return decodeSpecial(base64Str, ConfigManager.getGameKey(context));
    }

    public static String encodeCommon(String text, String key) {
        return encodeSpecial(text, key);
    }

    public static String decodeCommon(String text, String key) {
        return decodeSpecial(text, key);
    }

    public static String encodeSpecial(String text, String key) {
        if (text == null)
            return "";
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DeflaterOutputStream out = new DeflaterOutputStream(bytes);
            out.write(text.getBytes("UTF-8"));
            // Closing finishes the deflate stream; read before that, the bytes would lack the
            // final block and would not inflate.
            out.close();
            return Base64.encodeToString(xor(bytes.toByteArray(), key), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decodeSpecial(String base64Str, String key) {
        if (base64Str == null)
            return "";
        try {
            // XOR with the same key undoes itself, so decoding is just the steps in reverse order:
            // Base64, then XOR, then inflate.
            InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(xor(Base64.decode(base64Str, Base64.NO_WRAP), key)));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1)
                out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Changes data in place and returns the same array.
     */
    private static byte[] xor(byte[] data, String key) throws Exception {
        byte[] k = key == null ? new byte[0] : key.getBytes("UTF-8");
        // The key repeats: with a 3-byte key, the byte at index 4 is XORed with k[1].
        for (int i = 0; k.length > 0 && i < data.length; i++)
            data[i] ^= k[i % k.length];
        return data;
    }
}
