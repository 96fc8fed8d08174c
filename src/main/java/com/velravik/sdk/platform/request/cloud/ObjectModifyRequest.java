/*
 * Turns FileObject values into an ObjectModify body, one entry per object, with its id, new name
 * and target directory id. The caller sets the major and minor versions.
 */
package com.velravik.sdk.platform.request.cloud;

import com.velravik.sdk.platform.base.V3BaseRequest;
import com.velravik.sdk.platform.entity.cloud.FileObject;

import java.util.ArrayList;
import java.util.List;

/**
 * @api {MODULE} ObjectModify
 * @apiGroup Cloud_Module
 * @apiDescription 修改文件/文件夹(包括重命名)
 */
public class ObjectModifyRequest extends V3BaseRequest {

    public ObjectModifyRequest(int seq, List<FileObject> objectInfos, int majorVersion, int minorVersion) {
        super("ObjectModify", seq, majorVersion, minorVersion);
        body=new Body();
        List<ObjectInfo> list=new ArrayList<>();
        // One entry per FileObject, in the input order. getFileName() is sent as the new name and
        // getDirId() as the new directory.
        for (FileObject objectInfo:objectInfos){
            ObjectInfo info=new ObjectInfo();
            info.object_id=objectInfo.getId();
            info.object_newname=objectInfo.getFileName();
            info.pre_newdir_id=objectInfo.getDirId();
            list.add(info);
        }
        body.object_infos=list;
    }

    private class Body{
        public List<ObjectInfo> object_infos;
    }


    private class ObjectInfo{
        public String object_id;
        public String object_newname;
        public String pre_newdir_id;
    }

    public Body body;

    @Override
    public boolean verifyParameters() {
        return true;
    }
}
