package com.velravik.video.aqi;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.velravik.video.R;
import com.velravik.video.base.context.BaseApplication;

import java.util.Locale;

/**
 * Grades, colours and texts of air-quality readings, and the night-mode time helpers.
 */
public class AqiUtil {
    public static final int COLOR_EXCELLENT = Color.parseColor("#37C15B");
    public static final int COLOR_GOOD = Color.parseColor("#F5C623");
    public static final int COLOR_LIGHT = Color.parseColor("#F59323");
    public static final int COLOR_MODERATE = Color.parseColor("#EF4B3F");
    public static final int COLOR_HEAVY = Color.parseColor("#A2338E");
    public static final int COLOR_SEVERE = Color.parseColor("#7E0023");
    public static final int COLOR_COLD = Color.parseColor("#3C8CE7");
    public static final int COLOR_HUMID = Color.parseColor("#2962C9");

    /**
     * PM2.5 (ug/m³, 24-hour) breakpoints and the index each one stands for.
     */
    private static final double[] PM25_BREAKPOINTS = {0, 35, 75, 115, 150, 250, 350, 500};
    private static final double[] IAQI_BREAKPOINTS = {0, 50, 100, 150, 200, 300, 400, 500};

    /**
     * The individual air-quality index of a PM2.5 reading, linear between the breakpoints; 500 at
     * and above 500 ug/m³, 0 for negative readings.
     */
    public static double getIAQIValue(double pm25) {
        if (pm25 <= 0) {
            return 0;
        }
        for (int i = 1; i < PM25_BREAKPOINTS.length; i++) {
            if (pm25 <= PM25_BREAKPOINTS[i]) {
                double cLow = PM25_BREAKPOINTS[i - 1];
                double cHigh = PM25_BREAKPOINTS[i];
                double iLow = IAQI_BREAKPOINTS[i - 1];
                double iHigh = IAQI_BREAKPOINTS[i];
                return (iHigh - iLow) / (cHigh - cLow) * (pm25 - cLow) + iLow;
            }
        }
        return IAQI_BREAKPOINTS[IAQI_BREAKPOINTS.length - 1];
    }

    public static String getIAQIDesc(double iaqi) {
        int res;
        if (iaqi <= 50) {
            res = R.string.aqi_level_excellent;
        } else if (iaqi <= 100) {
            res = R.string.aqi_level_good;
        } else if (iaqi <= 150) {
            res = R.string.aqi_level_light;
        } else if (iaqi <= 200) {
            res = R.string.aqi_level_moderate;
        } else if (iaqi <= 300) {
            res = R.string.aqi_level_heavy;
        } else {
            res = R.string.aqi_level_severe;
        }
        return BaseApplication.mContext.getString(res);
    }

    /**
     * The colour of the index grade the PM2.5 reading falls in.
     */
    public static int getPM25Color(double pm25) {
        double iaqi = getIAQIValue(pm25);
        if (iaqi <= 50) {
            return COLOR_EXCELLENT;
        } else if (iaqi <= 100) {
            return COLOR_GOOD;
        } else if (iaqi <= 150) {
            return COLOR_LIGHT;
        } else if (iaqi <= 200) {
            return COLOR_MODERATE;
        } else if (iaqi <= 300) {
            return COLOR_HEAVY;
        }
        return COLOR_SEVERE;
    }

    /**
     * Formaldehyde (mg/m³): up to 0.08 is fine, up to 0.1 (the indoor limit) a warning, above it
     * too high.
     */
    public static int getHCHOColor(double hcho) {
        if (hcho <= 0.08) {
            return COLOR_EXCELLENT;
        } else if (hcho <= 0.1) {
            return COLOR_LIGHT;
        }
        return COLOR_MODERATE;
    }

    /**
     * Humidity as a fraction: below 0.3 dry, above 0.7 humid, comfortable between.
     */
    public static int getHumidityColor(double humidity) {
        if (humidity < 0.3) {
            return COLOR_LIGHT;
        } else if (humidity > 0.7) {
            return COLOR_HUMID;
        }
        return COLOR_EXCELLENT;
    }

    public static String getHumidityDesc(double humidity) {
        int res;
        if (humidity < 0.3) {
            res = R.string.aqi_humidity_dry;
        } else if (humidity > 0.7) {
            res = R.string.aqi_humidity_humid;
        } else {
            res = R.string.aqi_humidity_comfortable;
        }
        return BaseApplication.mContext.getString(res);
    }

    /**
     * Degrees Celsius: below 18 cold, above 26 hot, comfortable between.
     */
    public static int getTempColor(double temp) {
        if (temp < 18) {
            return COLOR_COLD;
        } else if (temp > 26) {
            return COLOR_LIGHT;
        }
        return COLOR_EXCELLENT;
    }

    /**
     * Minutes since midnight as "HH:mm", e.g. 450 gives "07:30".
     */
    public static String minutes2Time(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * The seconds of a report-frequency label of the night-mode list (15 min, 30 min, 1 h, 2 h);
     * 0 for any other text.
     */
    public static int time2Seconds(Context context, String label) {
        if (TextUtils.equals(label, context.getString(R.string.air_night_mode_frequency_15min))) {
            return 15 * 60;
        } else if (TextUtils.equals(label, context.getString(R.string.air_night_mode_frequency_30min))) {
            return 30 * 60;
        } else if (TextUtils.equals(label, context.getString(R.string.air_night_mode_frequency_1hour))) {
            return 3600;
        } else if (TextUtils.equals(label, context.getString(R.string.air_night_mode_frequency_2hour))) {
            return 2 * 3600;
        }
        return 0;
    }
}
