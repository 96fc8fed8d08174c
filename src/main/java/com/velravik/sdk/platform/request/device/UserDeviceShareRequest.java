/*
 * Builds a UserDeviceShare request that holds one share entry for a device. Public and cancel-all
 * actions are rewritten into the basic add or cancel actions before being sent. The instance
 * initializers create body and its shares list before the constructor body runs, so the
 * constructor can add to the list directly.
 */
package com.velravik.sdk.platform.request.device;

import com.velravik.sdk.platform.base.V3BaseRequest;
import com.velravik.sdk.platform.constant.device.ShareActionType;

import java.util.ArrayList;
import java.util.List;

public class UserDeviceShareRequest extends V3BaseRequest {
    private class Body{
        public List<Share> shares;

        {
            shares =new ArrayList<>();
        }
    }
    private class Share{
        public int action;
        public String device_id;
        public String phone_code;
        public String user_name;
    }
    public Body body;

    {
        // Instance initializers run right after the super call, so body is non-null by the time
        // the constructor adds the share.
        body=new Body();
    }
    public UserDeviceShareRequest(int seq,String device_id, ShareActionType action, String userName){
        super("UserDeviceShare");
        ShareActionType realAction;
        String realUserName;
        // public sharing is sent as a private share to the placeholder user "xxxx"
        if (action==ShareActionType.SET_PUBLIC_SHARE){
            realAction=ShareActionType.ADD_PRIVATE_SHARE;
            realUserName="xxxx";
        }else if (action==ShareActionType.CANCEL_PUBLIC_SHARE){
            realAction=ShareActionType.CANCEL_SHARE;
            realUserName="xxxx";
        }else if (action==ShareActionType.CANCEL_ALL_SHARE){
            realAction=ShareActionType.CANCEL_SHARE;
            realUserName="";
        }else {
            // Any other action is passed through unchanged, along with the caller's userName.
            realAction=action;
            realUserName=userName;
        }
        Share share=new Share();
        share.device_id=device_id;
        share.user_name=realUserName;
        // The action is sent as its number, after the mapping above.
        share.action=realAction.getNum();
        body.shares.add(share);
    }

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
