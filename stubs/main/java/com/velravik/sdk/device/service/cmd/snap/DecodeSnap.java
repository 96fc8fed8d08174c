package com.velravik.sdk.device.service.cmd.snap;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stands in for the native decrypter of cloud snapshots. Its snapshot file is plain:
 * 'V','L','S','N', codec (int32 big-endian), clock_realtime (int64, ms), key frame (1 byte),
 * length (int32), then the frame data.
 */
public class DecodeSnap {
    private static final int MAX_FRAME = 8 * 1024 * 1024;

    /**
     * Fills info from the snapshot file at path: 0 on success, -1 for a file that can't be read or
     * is in another format.
     */
    public static int danaclouddecodesnap(String path, DecodedSnapInfo info) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] magic = new byte[4];
            in.readFully(magic);
            if (magic[0] != 'V' || magic[1] != 'L' || magic[2] != 'S' || magic[3] != 'N') {
                return -1;
            }
            int codec = in.readInt();
            long clock = in.readLong();
            boolean keyFrame = in.readByte() != 0;
            int length = in.readInt();
            if (length < 0 || length > MAX_FRAME) {
                return -1;
            }
            byte[] data = new byte[length];
            in.readFully(data);
            info.snap_codec = codec;
            info.clock_realtime = clock;
            info.is_key_frame = keyFrame;
            info.snap_data = data;
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
