/*
 * Reads a text file from the app's assets, such as a bundled JSON file, into one string.
 */
package com.garrilix.flower;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();

        try {
            Log.d("JsonData", fileName);

            AssetManager assetManager = context.getAssets();
            // InputStreamReader uses the default charset, which is UTF-8 on Android.
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;

            while ((line = bf.readLine()) != null) {
                // readLine strips line breaks, so lines are joined with nothing between them.
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {

            // On an IOException, such as a missing file, the text read so far is returned; this is
            // empty if open failed.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
