package com.velravik.player.content;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Names what a player plays: a device, cloud or SD record, local file, or a set of channels. Two
 * ids are equal when they are of the same kind and name the same thing (channel arrays compared
 * by content), so they serve as map keys.
 */
public abstract class UniqueId implements Serializable {

    /**
     * The value: a String for devices, records and files, an int[] of channels, or an int[][]
     * channel matrix.
     */
    public abstract Object getUniqueId();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return Arrays.deepEquals(new Object[]{getUniqueId()}, new Object[]{((UniqueId) o).getUniqueId()});
    }

    @Override
    public int hashCode() {
        return 31 * getClass().hashCode() + Arrays.deepHashCode(new Object[]{getUniqueId()});
    }

    /**
     * The value as text: the String itself, or the channels as in Arrays.deepToString.
     */
    @Override
    public String toString() {
        Object value = getUniqueId();
        if (value instanceof String || value == null) {
            return String.valueOf(value);
        }
        String text = Arrays.deepToString(new Object[]{value});
        return text.substring(1, text.length() - 1);
    }

    private abstract static class StringId extends UniqueId {
        private final String id;

        StringId(String id) {
            this.id = id;
        }

        @Override
        public Object getUniqueId() {
            return id;
        }
    }

    /** A device's live stream, by device id. */
    public static class DeviceId extends StringId {
        public DeviceId(String deviceId) {
            super(deviceId);
        }
    }

    /** A cloud record, by its play info id. */
    public static class CloudId extends StringId {
        public CloudId(String cloudId) {
            super(cloudId);
        }
    }

    /** A place in the SD-card records, by the SdRecord id. */
    public static class SdId extends StringId {
        public SdId(String sdId) {
            super(sdId);
        }
    }

    /** A local file, by the LocalRecord id. */
    public static class LocalRecordId extends StringId {
        public LocalRecordId(String localId) {
            super(localId);
        }
    }

    /** Channels of a recorder, each its own stream, laid out 2 x 2 in order. */
    public static class ChannelNumber extends UniqueId {
        private final int[] channels;

        public ChannelNumber(int[] channels) {
            this.channels = channels;
        }

        @Override
        public Object getUniqueId() {
            return channels;
        }
    }

    /** A recorder's mixed stream of a channel matrix (rows of channel numbers). */
    public static class MultiChannelNumber extends UniqueId {
        private final int[][] matrix;

        public MultiChannelNumber(int[][] matrix) {
            this.matrix = matrix;
        }

        @Override
        public Object getUniqueId() {
            return matrix;
        }
    }
}
