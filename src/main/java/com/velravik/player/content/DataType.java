package com.velravik.player.content;

/**
 * The kind of items a player's source holds.
 */
public enum DataType {
    /** Devices, each played live. */
    Device,
    /** Channels of one recorder. */
    Channel,
    /** Cells of a recorder's channel matrix. */
    MultiChannel,
    /** Cloud records. */
    Cloud,
    /** Places in SD-card records. */
    Sd,
    /** A local file. */
    Local
}
