package com.velravik.push;

/**
 * One push platform a {@link PushDog} listens to.
 */
public class Push {
    private final PushPlatform platform;

    private Push(Builder builder) {
        this.platform = builder.platform;
    }

    public PushPlatform getPlatform() {
        return platform;
    }

    public static class Builder {
        private PushPlatform platform;

        public Builder platform(PushPlatform platform) {
            this.platform = platform;
            return this;
        }

        public Push build() {
            return new Push(this);
        }
    }
}
