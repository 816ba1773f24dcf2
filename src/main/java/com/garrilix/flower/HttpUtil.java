/*
 * Sends form-encoded POST requests over HTTPS on a background thread and passes the first line of
 * the response to an Httpresponse callback; it also signs parameter sets with MD5. HttpsRequest
 * builds its body with Json2Httpdata. GenerateSign sorts the parameters by key, joins them,
 * appends the sign key and passes the text to getMD5String. The callback runs on the worker thread
 * and only on status 200; other statuses and any exception produce no callback.
 */
package com.garrilix.flower;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class HttpUtil {
    static public void HttpsRequest(final String strURL, final JSONObject paramData, final Httpresponse callback) {

        // A new thread per call keeps network work off the caller's thread; Android forbids
        // network access on the main thread.
        new Thread(() -> {
            try{
                URL url = new URL(strURL);

                HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();

                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The 8000 ms limits apply separately to connecting and to each read.
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);

                OutputStream out = conn.getOutputStream();
                // paramData must not be null: both this call and the log below dereference it, and
                // the resulting exception is only printed.
                String input = Json2Httpdata(paramData);
                Log.d("Test http !!!", "paramData = " + paramData.toString());
                Log.d("Test http !!!", "outData = " + input);
                // getBytes uses the default charset, but the body is already ASCII after URL
                // encoding.
                out.write(input.getBytes());

                // getResponseCode sends the written body and waits for the status line.
                if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    // Only the first line of the body is read, and it is null if the body is
                    // empty.
                    String content = reader.readLine();
                    Log.d ("Test http !!!", "serverData = " + content);
                    // This runs on the worker thread, so UI work in the callback must be posted to
                    // the main thread.
                    callback.OnResponse(content);
                    inputStream.close();
                }
                out.close();
                conn.disconnect();
            } catch (Exception e){
                e.printStackTrace();
            }
         }).start();
        }

    /**
     * Joins key=value pairs with '&' in the object's key order, each value URL-encoded in UTF-8,
     * e.g. {a:1,b:"x y"} gives a=1&b=x+y.
     */
    public static String Json2Httpdata(JSONObject data) {
        StringBuilder builder = new StringBuilder();
        Iterator<String> it = data.keys();
        while(it.hasNext()) {
            String key = it.next();

            builder.append(key);
            builder.append("=");

            try {
                // String.valueOf turns nested objects and arrays into their JSON text before
                // encoding.
                builder.append(URLEncoder.encode(String.valueOf(data.get(key)), "UTF-8"));
            } catch (JSONException | UnsupportedEncodingException e) {
                // On failure the key and '=' stay in the output with no value.
                e.printStackTrace();
            }

            if(it.hasNext()) {
                builder.append("&");
            }
        }

        return builder.toString();
    }

    /**
     * Sign input is every key=value pair in ascending key order, each followed by '&', then the
     * sign key. For example, {b:2,a:1} with key K hashes "a=1&b=2&K". Values are not URL-encoded
     * here, unlike the request body.
     */
    static public String GenerateSign(JSONObject paramData, String signkey) {
        StringBuilder builder = new StringBuilder();
        Iterator<String> it = paramData.keys();
        TreeMap<String, String> map = new TreeMap<>();

        while(it.hasNext()) {
            String key;
            try {
                key = it.next();
                // If getString throws for a key, that key is left out of the map and so out of the
                // signature.
                map.put(key, paramData.getString(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // TreeMap orders keys by String comparison (UTF-16 code units), so "Z" sorts before "a".
        Iterator<Map.Entry<String, String>> entries = map.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            String key = entry.getKey();
            String value = entry.getValue();

            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append("&");
        }
        builder.append(signkey);

        return getMD5String(builder.toString());
    }

    /**
     * Hex-encodes the MD5 digest of the text's default-charset bytes as 32 lowercase characters,
     * two per byte.
     */
    static public String getMD5String(String text) {
        String retValue = null;

        try {
            byte[] textBytes = text.getBytes();
            // Algorithm names are matched case-insensitively, so "md5" selects MD5.
            MessageDigest ms = MessageDigest.getInstance("md5");
            ms.reset();
            ms.update(textBytes);
            byte[] md = ms.digest();
            StringBuilder strBuf = new StringBuilder();
            for (int i = 0; i < md.length; i++) {
                // Masking turns a negative byte such as -1 into 255, so toHexString gives "ff"
                // instead of "ffffffff".
                int val = md[i] & 0xff;
                if (val < 16) {
                    // Pads values below 16 so byte 0x0a becomes "0a", not "a", keeping the length
                    // at 32.
                    strBuf.append("0");
                }
                strBuf.append(Integer.toHexString(val));
            }
            retValue = strBuf.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("Flower", "md5值," + retValue.length() + "位");
        return retValue;
    }
}
