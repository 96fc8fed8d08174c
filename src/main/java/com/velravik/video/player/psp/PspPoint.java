package com.velravik.video.player.psp;

import com.velravik.sdk.device.bean.Psp_PspInfo;

/**
 * One tile of the preset-point grid: the preset (an empty one for the "add" tile) and the
 * address of its picture once fetched.
 */
public class PspPoint {

    private Psp_PspInfo psp_pspInfo;
    private String imgUrl;

    public Psp_PspInfo getPsp_pspInfo() {
        return psp_pspInfo;
    }

    public void setPsp_pspInfo(Psp_PspInfo psp_pspInfo) {
        this.psp_pspInfo = psp_pspInfo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
