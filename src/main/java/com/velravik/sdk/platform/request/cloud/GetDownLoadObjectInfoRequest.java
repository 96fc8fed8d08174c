/*
 * Builds a GetDownLoadObjectInfo_v2 request whose body wraps each object id in its own object_id
 * entry. The caller supplies the major and minor version numbers, which are passed on to the base
 * request.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V3BaseRequest;

import java.util.ArrayList;
import java.util.List;

public class GetDownLoadObjectInfoRequest extends V3BaseRequest {
    public GetDownLoadObjectInfoRequest(int seq, List<String> objectIdList, int major_version,int minor_version) {
        super("GetDownLoadObjectInfo_v2", seq,major_version,minor_version);
        body=new Body();
        setObjectIdList(objectIdList);
    }

    /**
     * Replaces object_infos with a new list, so if this is called again, the ids from the latest
     * call are the only ones kept.
     */
    private void setObjectIdList(List<String> objectIdList) {
        body.object_infos=new ArrayList<>();
        for (String s:objectIdList){
            ObjectId objectId=new ObjectId();
            objectId.object_id=s;
            body.object_infos.add(objectId);
        }
    }

    private class Body{
        public List<ObjectId> object_infos;
    }

    private class ObjectId{
        public String object_id;
    }

    public Body body;

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
