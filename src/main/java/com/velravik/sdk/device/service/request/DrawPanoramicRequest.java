/*
 * Request to start or stop panorama drawing, holding a total and a draw_id flagged by has_draw_id.
 * Each public field has a setter that writes it unchanged. checkNull is not overridden, so it
 * reports false.
 */
package com.velravik.sdk.device.service.request;

import com.velravik.sdk.device.constant.DrawPanoControlType;
import com.velravik.sdk.device.service.BaseCmdRequest;

public class DrawPanoramicRequest extends BaseCmdRequest {
    public DrawPanoControlType draw_cmd;
    public int total;
    /**
     * Set separately from draw_id. Nothing in this class links the two values.
     */
    public boolean has_draw_id;
    public int draw_id;

    public void setDraw_cmd(DrawPanoControlType draw_cmd) {
        this.draw_cmd = draw_cmd;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setHas_draw_id(boolean has_draw_id) {
        this.has_draw_id = has_draw_id;
    }

    public void setDraw_id(int draw_id) {
        this.draw_id = draw_id;
    }
}
