package com.garviza.video.plugin.c314.psp.model;

import com.velravik.sdk.device.bean.Psp_PspInfo;

/** One preset position in a list: the device's preset, its server image url, and the selection mark. Sorted by preset id. */
public class PspPoint implements Comparable<PspPoint> {
    private Psp_PspInfo psp_pspInfo;
    private String imgUrl;
    private boolean select;

    public Psp_PspInfo getPsp_pspInfo() {
        return psp_pspInfo;
    }

    public void setPsp_pspInfo(Psp_PspInfo psp_pspInfo) {
        this.psp_pspInfo = psp_pspInfo;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isSelect() {
        return select;
    }

    @Override
    public int compareTo(PspPoint o) {
        return Integer.compare(psp_pspInfo.getPsp_id(), o.psp_pspInfo.getPsp_id());
    }
}
