package com.beltezo.android.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK screens that are open, in the order they were opened.
 */
public class ActivityManager {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
