package com.velravik.sdk.device.airlink;

import com.velravik.sdk.device.link.DeviceLink;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Tells a device that waits for set-up which Wi-Fi to join: the Wi-Fi settings, coded by the
 * platform as a series of numbers, are broadcast as packets whose lengths are those numbers.
 */
public class Airlink {
    private static final Airlink INSTANCE = new Airlink();

    private int intervalMs = 20;
    private Subscription sending;

    public static Airlink getInstance() {
        return INSTANCE;
    }

    /** The time from one round of packets to the next; takes effect at the next start. */
    public synchronized void setInterval(int intervalMs) {
        if (intervalMs <= 0) {
            throw new IllegalArgumentException("interval must be positive");
        }
        this.intervalMs = intervalMs;
    }

    /**
     * Sends one packet per value, the values of a round back to back, a round every interval,
     * until {@link #stop()}; replaces a running send.
     */
    public synchronized void start(final int[] serialData) {
        if (serialData == null || serialData.length == 0) {
            throw new IllegalArgumentException("no data to send");
        }
        for (int value : serialData) {
            if (value < 0) {
                throw new IllegalArgumentException("packet lengths can't be negative");
            }
        }
        stop();
        sending = Observable.interval(0, intervalMs, TimeUnit.MILLISECONDS, Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long tick) {
                        for (int value : serialData) {
                            DeviceLink.get().sendAirlink(new byte[value]);
                        }
                    }
                });
    }

    public synchronized void stop() {
        if (sending != null) {
            sending.unsubscribe();
            sending = null;
        }
    }
}
