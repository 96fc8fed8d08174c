/*
 * Fans each traffic sample out to four TrafficMonitor instances that share one id, windowed by
 * second, minute, hour and day, and reads any of them back by Unit. The constructor builds the
 * list in that fixed order and both getters map a Unit to a list index, so registerMonitor and the
 * switch cases must stay aligned. sizeConverter turns a byte count into a readable string with two
 * decimals for getPrettyTrafficStat.
 */
package com.bd.update.utils;

import android.content.Context;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TrafficMonitorHelper {
    private Context mCtx;
    private String mId; //ID
    /**
     * Index 0 holds the second monitor, 1 the minute, 2 the hour and 3 the day; the list is filled
     * once in the constructor.
     */
    private ArrayList<TrafficMonitor> mUnit; // 监控单位 1s 1min 1h 1day

    /**
     * 注册流量监听
     *
     * @param id
     */
    private void registerMonitor(String id) {
        mUnit = new ArrayList<TrafficMonitor>();
        mUnit.add(generateSecondMonitor(id));
        mUnit.add(generateMinuteMonitor(id));
        mUnit.add(generateHourMonitor(id));
        mUnit.add(generateDayMonitor(id));
    }

    public static TrafficMonitorHelper newTrafficMonitorHelper(Context ctx, String id) {
        return new TrafficMonitorHelper(ctx, id);
    }

    public TrafficMonitorHelper(Context ctx, String id) {
        mCtx = ctx;
        mId = id;
        registerMonitor(id); // 注册流量监听
    }

    /**
     * @param size
     */
    public void addTrafficStat(long currentTimeMillis, long size) {
        // Every sample goes to all four monitors with the same timestamp, so each one windows it
        // independently.
        for (TrafficMonitor unit : mUnit) {
            addTrafficStat(unit, currentTimeMillis, size);
        }
    }

    /**
     * 获取指定单位的流量
     *
     * @param unit
     * @return
     */
    public long getTrafficStat(TrafficMonitor.Unit unit) {
        long value = 0;

        // MILLIS_SECOND has no monitor here, so it falls to default and yields 0.
        switch (unit) {
            case SECOND: {
                value = mUnit.get(0).getTrafficStat();
            }
            break;
            case MINUTE: {
                value = mUnit.get(1).getTrafficStat();
            }
            break;
            case HOUR: {
                value = mUnit.get(2).getTrafficStat();
            }
            break;
            case DAY: {
                value = mUnit.get(3).getTrafficStat();
            }
            break;
            default:
                break;
        }

        return value;
    }

    /**
     * 当前时间带宽占用， 精度非常高，但同时更加抖动，参考意义不大
     *
     * @return
     */
    public long getTrafficStatNow(TrafficMonitor.Unit unit) {
        // Returns the open window's running sum rather than the last completed total, so it rises
        // within a window and drops when a new window starts.
        long value = 0;

        switch (unit) {
            case SECOND: {
                value = mUnit.get(0).getTrafficStatNow();
            }
            break;
            case MINUTE: {
                value = mUnit.get(1).getTrafficStatNow();
            }
            break;
            case HOUR: {
                value = mUnit.get(2).getTrafficStatNow();
            }
            break;
            case DAY: {
                value = mUnit.get(3).getTrafficStatNow();
            }
            break;
            default:
                break;
        }


        return value;
    }

    public String getPrettyTrafficStat(TrafficMonitor.Unit unit) {
        long value = getTrafficStat(unit);
        return sizeConverter(value);
    }

    /**
     * Divides by the largest power of 1024 not above s; for example 1536 gives 1536 / 1024 = 1.5,
     * formatted as "1.50KB". Negative values take the bytes branch because they are below KB.
     */
    public static String sizeConverter(long s) {
        final int KB = 1024;
        final int MB = 1024 * KB;
        final int GB = 1024 * MB;
        // The pattern always keeps two decimals, so 500 bytes print "500.00B"; the decimal
        // separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.00");
        String size = "";
        if (s == 0) {
            size = "0B";
        } else if (s < KB) { // 1B ~ 1023B
            size = df.format((double) s) + "B";
        } else if (s < MB) { // 1.00KB ~ 1023KB
            size = df.format(s / (double) KB) + "KB";
        } else if (s < GB) { // 1.00MB ~ 1023MB
            size = df.format(s / (double) MB) + "MB";
        } else { // 1.00GB ~
            size = df.format(s / (double) GB) + "GB";
        }
        return size;
    }

    /**
     * 添加流量
     *
     * @param unit
     */
    private void addTrafficStat(TrafficMonitor unit, long currentTimeMillis, long size) {
        unit.addTrafficStat(currentTimeMillis, size);
    }

    /**
     * 1s
     *
     * @param id
     * @return
     */
    public TrafficMonitor generateSecondMonitor(String id) {
        return TrafficMonitor.get(id, TrafficMonitor.Unit.SECOND);
    }

    /**
     * 1min
     *
     * @param id
     * @return
     */
    public TrafficMonitor generateMinuteMonitor(String id) {
        return TrafficMonitor.get(id, TrafficMonitor.Unit.MINUTE);
    }


    /**
     * 1h
     *
     * @param id
     * @return
     */
    public TrafficMonitor generateHourMonitor(String id) {
        return TrafficMonitor.get(id, TrafficMonitor.Unit.HOUR);
    }


    /**
     * 1d
     *
     * @param id
     * @return
     */
    public TrafficMonitor generateDayMonitor(String id) {
        return TrafficMonitor.get(id, TrafficMonitor.Unit.DAY);
    }
}
