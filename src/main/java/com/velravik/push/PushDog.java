package com.velravik.push;

import android.content.Context;
import android.content.Intent;

import com.velravik.push.listener.PushWatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Watches the push platforms chosen at install time and hands each push that arrives through one
 * of them to its watcher. One dog is registered at a time: a new install replaces the old one, and
 * logging out (DanaPushService.stopService) releases it, so pushes for a logged-out user are
 * dropped.
 */
public class PushDog {
    public static final String EXTRA_PUSH_PLATFORM = "push_platform";

    private static PushDog sRegistered;

    private final Context context;
    private final List<Push> pushes;
    private final PushWatcher watcher;

    private PushDog(Builder builder) {
        this.context = builder.context;
        this.pushes = Collections.unmodifiableList(new ArrayList<>(builder.pushes));
        this.watcher = builder.watcher;
    }

    /** Makes this dog the one that receives pushes. */
    public void register() {
        synchronized (PushDog.class) {
            sRegistered = this;
        }
    }

    /** The registered dog; null before an install and after a release. */
    public static synchronized PushDog current() {
        return sRegistered;
    }

    /** Stops handing pushes on until the next register. */
    public static synchronized void release() {
        sRegistered = null;
    }

    /** Whether one of this dog's pushes uses the platform. */
    public boolean watches(PushPlatform platform) {
        for (Push push : pushes) {
            if (push.getPlatform() == platform) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands a push that came through the platform to the watcher, with the platform set in the
     * intent. A push through a platform this dog does not watch, or a dog without watcher, hands
     * nothing on; the return value tells whether it was handed on.
     */
    public boolean deliver(Context context, Intent intent, PushPlatform platform) {
        if (watcher == null || platform == null || !watches(platform)) {
            return false;
        }
        intent.putExtra(EXTRA_PUSH_PLATFORM, platform);
        watcher.onReceive(context != null ? context : this.context, intent);
        return true;
    }

    public static class Builder {
        private final Context context;
        private final List<Push> pushes = new ArrayList<>();
        private PushWatcher watcher;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder push(Push push) {
            pushes.add(push);
            return this;
        }

        public Builder watcher(PushWatcher watcher) {
            this.watcher = watcher;
            return this;
        }

        public PushDog build() {
            return new PushDog(this);
        }
    }
}
