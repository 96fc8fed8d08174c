/*
 * Pairs one picked media item with the put information returned for it, as one Serializable unit
 * that can travel in an Intent extra, such as the upload list that UploadService reads.
 */
package com.velravik.video.digitalphotos;

import com.velravik.sdk.platform.response.v5.ephone.GetPhonePutInfoResponse;
import com.velravik.ui.MediaType;
import com.velravik.ui.imagepicker.bean.IMedia;
import com.velravik.ui.imagepicker.bean.ImageItem;

import java.io.Serializable;

/**
 * Java serialization fails at runtime unless the item and the put info objects are serializable
 * too.
 */
public class UploadMedia implements Serializable {


    private IMedia item;
    private GetPhonePutInfoResponse.Body putInfo;
    private MediaType type;

    public UploadMedia(IMedia item, GetPhonePutInfoResponse.Body putInfo) {
        this.item = item;
        this.putInfo = putInfo;
    }

    /**
     * The type comes from the item's class: an ImageItem gives IMAGE, and any other item, a null
     * item included, gives RECORD.
     */
    public MediaType getType() {
        if (item instanceof ImageItem){
            return MediaType.IMAGE;
        }else {
            return MediaType.RECORD;
        }


    }

    public IMedia getItem() {
        return item;
    }

    public void setItem(IMedia item) {
        this.item = item;
    }

    public GetPhonePutInfoResponse.Body getPutInfo() {
        return putInfo;
    }

    public void setPutInfo(GetPhonePutInfoResponse.Body putInfo) {
        this.putInfo = putInfo;
    }


}
