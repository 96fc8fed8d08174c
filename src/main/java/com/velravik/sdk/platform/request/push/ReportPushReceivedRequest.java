package com.velravik.sdk.platform.request.push;

import com.velravik.sdk.platform.base.V5BaseRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the platform which pushes arrived, and through which push platform.
 */
public class ReportPushReceivedRequest extends V5BaseRequest {

    /**
     * A push that arrived through one push platform, as the app records it in its database (one
     * row per message and platform) to drop repeats and to count its reports.
     */
    public static class PushMsgTAG {
        /** The database key. */
        private long id;
        private String msg_id;
        private String user_id;
        private int client_type;
        private int received_platform;
        private String device_id;
        /** How many times this arrival was reported successfully. */
        private int reported;

        /** For the database, which reads rows into new objects. */
        PushMsgTAG() {
        }

        /**
         * @param clientType       the kind of client that received it (2: an Android phone)
         * @param receivedPlatform the PushPlatform value it came through
         */
        public PushMsgTAG(String msgId, String userId, int clientType, int receivedPlatform, String deviceId) {
            this.msg_id = msgId;
            this.user_id = userId;
            this.client_type = clientType;
            this.received_platform = receivedPlatform;
            this.device_id = deviceId;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public int getReceived_platform() {
            return received_platform;
        }

        public int getReported() {
            return reported;
        }

        public void setReported(int reported) {
            this.reported = reported;
        }
    }

    /** One arrival on the wire. */
    public static class Received {
        public String msg_id;
        public String user_id;
        public int client_type;
        public int received_platform;
        public String device_id;
    }

    public static class Body {
        public List<Received> received = new ArrayList<>();
    }

    public Body body = new Body();

    public ReportPushReceivedRequest(int requestId, List<PushMsgTAG> tags) {
        super("ReportPushReceived", requestId);
        if (tags != null) {
            for (PushMsgTAG tag : tags) {
                Received received = new Received();
                received.msg_id = tag.msg_id;
                received.user_id = tag.user_id;
                received.client_type = tag.client_type;
                received.received_platform = tag.received_platform;
                received.device_id = tag.device_id;
                body.received.add(received);
            }
        }
    }

    @Override
    public boolean verifyParameters() {
        return !body.received.isEmpty();
    }
}
