package com.velravik.video.thumbnail;

/**
 * A queued thumbnail job. Tasks with the same id are the same job; the priority orders the queue
 * of ThumbTaskManager (the highest runs first).
 */
public abstract class ThumbTask implements Runnable {
    protected final String id;
    private final long priority;

    protected ThumbTask(String id, long priority) {
        this.id = id;
        this.priority = priority;
    }

    public String getId() {
        return id;
    }

    public long getPriority() {
        return priority;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ThumbTask)) {
            return false;
        }
        ThumbTask other = (ThumbTask) o;
        return id == null ? other.id == null : id.equals(other.id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
