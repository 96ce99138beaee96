/*
 * Click handler for the preset grid. A tap is checked in a fixed order: first that the device is
 * online, then that it is not calibrating, then whether the slot is empty. An empty slot starts
 * the add flow. Any other slot moves the camera to that preset on channel 1. Delete sends an unset
 * preset carrying the same id and name.
 */
package com.garviza.video.plugin.video.fragment;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.psp.model.PspPoint;
import com.garviza.video.plugin.c314.widget.PspAdapter;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.utils.device.DeviceHelper;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.util.ToastUtil;

/** A preset tap turns the camera there; the blank slot adds one; delete clears the preset on the camera. */
class PspItemClickListener implements PspAdapter.OnItemClickListener {
    final FunctionFragment fragment;

    PspItemClickListener(FunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, PspPoint point) {
        // A non-online device shows the fragment's tip for its current online type and nothing
        // else happens.
        if (fragment.device.getOnlineType() != OnlineType.ONLINE) {
            fragment.showOnlineTip(fragment.device.getOnlineType());
        } else if (DeviceHelper.isCalibrating()) {
            ToastUtil.showToast(BaseApplication.mContext, R.string.setting_pan_tilt_calibrating_calibrating);
        } else if (point.getPsp_pspInfo().getPsp_id() == 0) {
            fragment.onClickFirstAddPsp();
        } else {
            fragment.pspPresenter.callPsp(fragment.device, 1, point.getPsp_pspInfo().getPsp_id());
        }
    }

    @Override
    public void onItemDelete(PspPoint point) {
        // A fresh info object is built instead of changing the adapter's point, so the list entry
        // keeps its data until the presenter answers.
        Psp_PspInfo info = new Psp_PspInfo();
        info.setPsp_id(point.getPsp_pspInfo().getPsp_id());
        info.setPsp_name(point.getPsp_pspInfo().getPsp_name());
        info.setIs_set(false);
        // Unlike the add path, the first flag is true here and no snapshot string is passed.
        fragment.pspPresenter.setPspPoint(fragment.device, 1, info, true, false, false, null);
    }
}
