/*
 * Shows a promotion image in a dialog over MainLiveLandsVideoActivity and turns a tap on that
 * image into an order page for the host device's cloud service. show(url, promotion) has to run
 * first: it stores the promotion and loads the image with Glide. Only once the image is ready does
 * it reveal the close button, show the dialog and report the promotion back to the activity. A tap
 * on the image dismisses the dialog, fetches cloud info for the host device and picks either the
 * add-service or the update-service order page. Every launch passes the stored promotion's
 * activityId.
 */
package com.zendanor.video.tip;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.sdk.cloud.v5.promotions.Promotion;
import com.velravik.sdk.platform.cache.DeviceCache;
import com.velravik.sdk.platform.entity.device.Device;
import com.zendanor.video.cloud.CloudHelper;
import com.zendanor.video.cloud.model.CloudDetailState;
import com.zendanor.video.cloud.model.DeviceCloudInfo;
import com.zendanor.video.device.activity.MainLiveLandsVideoActivity;
import com.zendanor.video.device.constant.AchieveType;
import com.zendanor.video.device.util.ClassCodeUtil;
import com.zendanor.video.device.util.ServiceTypeUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AdDialog extends Dialog implements View.OnClickListener {
    private ImageView close;
    private ImageView content;
    /**
     * Owning activity; it serves as the Glide lifecycle, as the context for the order pages and as
     * the receiver of insertPromotion.
     */
    private MainLiveLandsVideoActivity activity;
    /**
     * Set by show(url, promotion) and read by every order-page launch in onClick for its
     * activityId.
     */
    private Promotion promotion;

    public AdDialog(MainLiveLandsVideoActivity activity) {
        super(activity, R.style.common_dialog_style);
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_service_dialog, null);
        setContentView(view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.activity = activity;
        close = (ImageView) view.findViewById(R.id.close);
        content = (ImageView) view.findViewById(R.id.content);

        close.setOnClickListener(this);
        content.setOnClickListener(this);
        // Outside taps do not cancel the dialog, so it closes through the close button or the
        // image tap handled in onClick.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == close.getId()) {
            dismiss();
        } else if (v.getId() == content.getId()) {
            // The dialog is dismissed before the lookup starts, so the order page opens after the
            // dialog is gone.
            dismiss();
            final Device device = DeviceCache.getInstance().getDevice(VelravikApplication.get().getHostDeviceId());
            // The callbacks start activities, so results are observed on the main thread.
            CloudHelper.getCloudInfoByDevice(device, AchieveType.CACHE_FIRST).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<DeviceCloudInfo>() {
                        @Override
                        public void call(final DeviceCloudInfo info) {
                            if (info != null) {
                                // A null cloud state or NOT_OPEN leads to the add-service page,
                                // built from the cached device. Any other state leads to the
                                // update-service page, built from the info's own cloud info and
                                // device.
                                if (info.getCloudState() == null
                                        || info.getCloudState() == CloudDetailState.NOT_OPEN) {
                                    //添加套餐跳此，
                                    OrderDetailWebViewActivity.startActivityForAddService(
                                            activity,
                                            device.getDeviceId(),
                                            ServiceTypeUtil.getServiceType(device),
                                            device.getAlias(),
                                            ClassCodeUtil.convertClassCode(device.getDeviceType()),
                                            true,
                                            promotion.activityId);
                                } else {
                                    //加购套餐跳此，
                                    OrderDetailWebViewActivity.startActivityForUpdateService(
                                            activity,
                                            info.getCloudInfo(),
                                            info.getDevice().getAlias(),
                                            ClassCodeUtil.convertClassCode(info.getDevice().getDeviceType()),
                                            true,
                                            promotion.activityId);
                                }
                            } else {
                                // With no info at all, the add-service page opens with the same
                                // arguments as in the not-open case.
                                OrderDetailWebViewActivity.startActivityForAddService(
                                        activity,
                                        device.getDeviceId(),
                                        ServiceTypeUtil.getServiceType(device),
                                        device.getAlias(),
                                        ClassCodeUtil.convertClassCode(device.getDeviceType()),
                                        true,
                                        promotion.activityId);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // A failed lookup also opens the add-service page, with the same
                            // arguments as in the no-info case.
                            OrderDetailWebViewActivity.startActivityForAddService(
                                    activity,
                                    device.getDeviceId(),
                                    ServiceTypeUtil.getServiceType(device),
                                    device.getAlias(),
                                    ClassCodeUtil.convertClassCode(device.getDeviceType()),
                                    true,
                                    promotion.activityId);
                        }
                    });
        }
    }

    /**
     * Showing is deferred: the dialog appears only from Glide's onResourceReady. If the image
     * never loads, the dialog is never shown and insertPromotion is never called.
     */
    public void show(String url, final Promotion promotion) {
        this.promotion=promotion;
        Glide.with(activity).load(url).transition(new DrawableTransitionOptions().crossFade())
                .into(new DrawableImageViewTarget(content) {
                    @Override
                    public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The superclass call puts the drawable, with its cross-fade, into content
                        // before the dialog becomes visible.
                        super.onResourceReady(resource, transition);
                        close.setVisibility(View.VISIBLE);
                        AdDialog.this.show();
                        // The promotion is reported to the activity only after the dialog has
                        // actually been shown.
                        activity.insertPromotion(AdDialog.this.promotion);
                    }
                });
    }
}
