/*
 * Splits a URL string into the part before '?' and a map of its query parameters, with no decoding
 * of names or values.
 */
package com.dalralor.sdk.s.core.utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    /**
     * Both fields stay null when parse gets null or blank input. params also stays null when there
     * is no query.
     */
    public static class UrlEntity {
        public String baseUrl;
        public Map<String, String> params;

        @Override
        public String toString() {
            return "UrlEntity{" +
                    "baseUrl='" + baseUrl + '\'' +
                    ", params=" + params +
                    '}';
        }
    }


    public static UrlEntity parse(String url) {

        UrlEntity entity = new UrlEntity();

        if (url == null) {
            return entity;
        }

        url = url.trim();

        if (url.equals("")) {
            return entity;
        }

        // Only arr[0] and arr[1] are read. "a?" splits to just ["a"] because trailing empty
        // strings are dropped, so params stays null.
        String[] arr = url.split("\\?");

        entity.baseUrl = arr[0];

        if (arr.length == 1) {
            return entity;
        }

        String params = arr[1];

        String[] items = params.split("&");

        entity.params = new HashMap<>();

        for (String item : items) {
            // For "x=1&y" this gives x→"1" and y→"". A repeated name keeps its last value, since
            // put overwrites.
            String[] strPairs = item.split("=");
            // a parameter without a value maps to an empty string
            entity.params.put(strPairs[0], strPairs.length > 1 ? strPairs[1] : "");
        }
        return entity;
    }

}
