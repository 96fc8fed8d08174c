package com.velravik.libanalytics.http.bean;

/**
 * The platform request for a log push URL, in the platform's {cmd, request_id, body} form.
 */
public class PeckerGetPushUrlBean {
    private String cmd;
    private int request_id;
    private Body body = new Body();

    public static class Body {
        private String pecker_type;
        private long pecker_start;
        private long pecker_end;
    }

    public PeckerGetPushUrlBean(PushEventBean event) {
        cmd = event.getCmd();
        request_id = event.getRequest_id();
        body.pecker_type = event.getPecker_type();
        body.pecker_start = event.getPecker_start();
        body.pecker_end = event.getPecker_end();
    }
}
