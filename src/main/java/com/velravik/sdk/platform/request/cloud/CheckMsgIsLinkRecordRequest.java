/*
 * Builds a CheckMsgIsLinkRecord request with one info entry per message. Each entry combines a
 * message id, device id, channel and event time taken from four parallel lists.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V3BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class CheckMsgIsLinkRecordRequest extends V3BaseRequest {
    public Body body;

    public CheckMsgIsLinkRecordRequest(int seq, List<String> objectIdList, List<String> deviceIdList, List<Integer>channelList, List<Long>eventTimeList) {
        super("CheckMsgIsLinkRecord", seq);
        body=new Body();
        List<InnerBody> infoList=new ArrayList<>();
        // The loop length comes from objectIdList alone, and all four lists are read at the same
        // index. Any of the other three lists that is shorter throws IndexOutOfBoundsException,
        // and a null channel or time throws when it is unboxed.
        for (int i=0;i<objectIdList.size();i++){
            InnerBody info=new InnerBody();
            info.msg_id=objectIdList.get(i);
            info.device_id=deviceIdList.get(i);
            info.chan_no=channelList.get(i);
            info.cur_time=eventTimeList.get(i);
            infoList.add(info);
        }
        body.infos=infoList;
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }

    private class Body {
        public List<InnerBody> infos;
    }
    private class InnerBody{
        public String msg_id;
        public String device_id;
        public int chan_no;
        public long cur_time;
    }
}
