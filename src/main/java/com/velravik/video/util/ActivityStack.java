package com.velravik.video.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, oldest first. BaseActivity adds each one in onCreate and removes it
 * in onDestroy.
 */
public class ActivityStack {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static synchronized void add(Activity activity) {
        if (activity != null && !sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static synchronized void remove(Activity activity) {
        sActivities.remove(activity);
    }

    /**
     * Every tracked activity of exactly this class, oldest first.
     */
    public static synchronized List<Activity> findActivities(Class<?> clazz) {
        List<Activity> found = new ArrayList<>();
        for (Activity activity : sActivities) {
            if (activity.getClass() == clazz) {
                found.add(activity);
            }
        }
        return found;
    }

    /**
     * Finishes and drops every activity above the newest one of the class. Nothing happens when
     * no activity of the class is tracked.
     */
    public static synchronized void clearActivityTop(Class<?> clazz) {
        int index = -1;
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            if (sActivities.get(i).getClass() == clazz) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return;
        }
        while (sActivities.size() > index + 1) {
            Activity top = sActivities.remove(sActivities.size() - 1);
            top.finish();
        }
    }

    /**
     * Finishes and drops the newest activity.
     */
    public static synchronized void removeTop() {
        if (sActivities.isEmpty()) {
            return;
        }
        Activity top = sActivities.remove(sActivities.size() - 1);
        top.finish();
    }
}
