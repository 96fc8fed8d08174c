/*
 * Sums transferred sizes within fixed time windows of one Unit and reports the total of the last
 * completed window. addTrafficStat decides for each sample whether to grow the open window, close
 * it and publish its total, or throw away stale data. getTrafficStat and getTrafficStatNow only
 * read the shared volatile fields.
 */
package com.bd.update.utils;

public class TrafficMonitor {
    private volatile String id; //ID
    private volatile Unit mUnit = Unit.SECOND; // 监控单位 1s 1min 1h 1day

    private volatile long lastUnitTrafficStat; // 上一个单位的流量
    private volatile long lastTimeMillis;// 上一次统计的时间
    private volatile long lastSize; // 上一次统计的总流量

    public enum Unit {
        MILLIS_SECOND(1), SECOND(1000), MINUTE(60 * 1000), HOUR(60 * 60 * 1000), DAY(24 * 60 * 60 * 1000);
        private long value;

        Unit(long value) {
            this.value = value;
        }

        public long value() {
            return value;
        }
    }

    private TrafficMonitor(String id, Unit unit) {
        this.id = id;
        this.lastTimeMillis = 0;
        this.lastSize = 0;
        this.mUnit = unit;
    }

    public static TrafficMonitor get(String id) {
        return get(id, Unit.SECOND);
    }

    public static TrafficMonitor get(String id, Unit unit) {
        return new TrafficMonitor(id, unit);
    }

    /**
     * Example with SECOND: a window opened at 1000 ms, and a sample at 1500 adds to lastSize. At
     * 2200 (delta 1200) the total is published and a new window opens at 2200. At 4500 (delta over
     * 2000) the published total resets to 0. With epoch timestamps the first call always resets,
     * since lastTimeMillis starts at 0.
     */
    public synchronized long addTrafficStat(long currentTimeMillis, long size) {
        long delta = currentTimeMillis - lastTimeMillis;

        if (delta < mUnit.value()) {
            lastSize += size;
        } else if (delta > mUnit.value() * 2) {
            lastUnitTrafficStat = 0;
            lastSize = size;
            lastTimeMillis = currentTimeMillis;
        } else {
            lastUnitTrafficStat = lastSize;
            lastSize = size;
            lastTimeMillis = currentTimeMillis;
        }

        return lastSize;
    }

    public long getTrafficStat() {
        long delta = System.currentTimeMillis() - lastTimeMillis;
        if (delta > mUnit.value() * 2) {
            return 0;
        } else {
            return lastUnitTrafficStat;
        }
    }

    public long getTrafficStatNow() {
        return lastSize;
    }
}
