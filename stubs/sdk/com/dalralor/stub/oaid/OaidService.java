/*
 * Stand-in for the device's OAID service (the MSA advertising-id provider the phone makers ship,
 * not rebuilt): it answers the device's advertising id.
 */
package com.dalralor.stub.oaid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class OaidService {

    /** The advertising id, generated once per app install and kept in SharedPreferences. */
    public static String getOAID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("oaid_standin", Context.MODE_PRIVATE);
        if (!prefs.contains("oaid")) {
            prefs.edit().putString("oaid", UUID.randomUUID().toString()).apply();
        }
        return prefs.getString("oaid", "");
    }
}
