/*
 * Keeps one process-wide, mutable, in-memory list of ConfuseEntry items, starting empty.
 */
package com.dalralor.sdk.framework.model.config;

import com.dalralor.sdk.confuse.bean.ConfuseEntry;

import java.util.ArrayList;

public class ConfuseCache {

    public static ArrayList<ConfuseEntry> items = new ArrayList<>();
}
