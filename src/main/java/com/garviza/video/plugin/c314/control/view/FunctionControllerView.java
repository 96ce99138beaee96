/*
 * Builds a two-page swipeable panel of device function items and a separate cloud screenshot,
 * record and download strip, and turns each tap into a call on the FunctionEventCallback given to
 * setEventCallBack. Construction inflates the outer layout, then setupPages inflates both pages
 * into the pager; items on the pages can only be touched after that. Callers push state back in:
 * device status, talk state, record, PTZ and PSP selection and download progress restyle the
 * items. The last device status is kept so setTalkingState can leave the talk item alone while the
 * device is not online, and PTZ or PSP selection locks paging.
 */
package com.garviza.video.plugin.c314.control.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.VelravikApplication;

import com.garviza.foundation.logger.Log;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.devicecompat.PluginLevel;
import com.garviza.video.plugin.c314.player.device.status.DeviceStatus;
import com.garviza.video.plugin.c314.control.adapter.FunctionControlAdapter;
import com.garviza.video.plugin.c314.widget.DownProgressView;
import com.velravik.player.talk.TalkState;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.base.context.BaseApplication;
import com.zendanor.video.device.activity.ForbidScrollViewPager;
import com.zendanor.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FunctionControllerView extends RelativeLayout implements FunctionControl, View.OnClickListener {
    private static final String TAG = FunctionControllerView.class.getSimpleName();
    /**
     * The two inflated page views in pager order; index 0 is the first menu page and index 1 the
     * second.
     */
    private List<View> pageViews;
    ForbidScrollViewPager viewPager2;
    DotView dotView;
    RelativeLayout page0Layout;
    RelativeLayout page1Layout;
    RelativeLayout screenshotLayout;
    ImageView screenshotButton;
    TextView screenshotLabel;
    RelativeLayout talkLayout;
    TextView talkLabel;
    RelativeLayout recordLayout;
    TextView recordLabel;
    RelativeLayout ptzLayout;
    TextView ptzLabel;
    RelativeLayout multiScreenLayout;
    ImageView multiScreenButton;
    TextView multiScreenLabel;
    RelativeLayout pspLayout;
    TextView pspLabel;
    RelativeLayout dormancyLayout;
    ImageView dormancyButton;
    TextView dormancyLabel;
    /**
     * Despite its name this is the rl_screenshot_ layout from the outer layout, and its taps reach
     * clickCloudScreenshot.
     */
    RelativeLayout viewPager;
    ImageView cloudScreenshotButton;
    RelativeLayout cloudSdRecordLayout;
    RelativeLayout downloadLayout;
    RelativeLayout customerServiceLayout;
    DownProgressView downProgressView;
    ImageView talkIcon;
    ImageView recordIcon;
    ImageView ptzIcon;
    ImageView pspIcon;
    ImageView cloudSdRecordIcon;
    ImageView cloudScreenshotIcon;
    ImageView downloadMessageImage;
    ImageView cancelDownloadButton;
    private FunctionControlAdapter pagerAdapter;
    /**
     * Stays null until setEventCallBack is called; until then onClick logs an error and drops
     * every tap.
     */
    FunctionEventCallback eventCallback;
    /**
     * Null until a status arrives; setTalkingState treats null the same as ONLINE when it falls
     * back to the idle look.
     */
    private DeviceStatus deviceStatus;
    /**
     * Kept as a field so selectPage can detach and reattach the very same listener instance.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

    public FunctionControllerView(Context context) {
        this(context, null);
    }

    public FunctionControllerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FunctionControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor funnels here; the four-argument View super constructor needs API
     * 21 or later.
     */
    public FunctionControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with a null root means the XML root's layout_* attributes are not applied;
        // addView then gives it default layout params.
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_special_fragment_center_control, null);
        addView(layout);
        cancelDownloadButton = (ImageView) layout.findViewById(R.id.cancel_download);
        cancelDownloadButton.setOnClickListener(this);
        viewPager2 = (ForbidScrollViewPager) layout.findViewById(R.id.view_pager);
        downloadMessageImage = (ImageView) layout.findViewById(R.id.download_message_image);
        dotView = (DotView) layout.findViewById(R.id.dot_view);
        page0Layout = (RelativeLayout) layout.findViewById(R.id.rl_center_0);
        page1Layout = (RelativeLayout) layout.findViewById(R.id.rl_center_1);
        viewPager = (RelativeLayout) layout.findViewById(R.id.rl_screenshot_);
        cloudSdRecordLayout = (RelativeLayout) layout.findViewById(R.id.rl_record_);
        downloadLayout = (RelativeLayout) layout.findViewById(R.id.rl_download_);
        cloudSdRecordIcon = (ImageView) layout.findViewById(R.id.iv_record_);
        cloudScreenshotButton = (ImageView) layout.findViewById(R.id.btn_screenshot_);
        downProgressView = (DownProgressView) layout.findViewById(R.id.message_down_view);
        // The download strip starts idle: progress bar and cancel button hidden, download image
        // shown.
        downProgressView.setVisibility(View.GONE);
        cancelDownloadButton.setVisibility(View.GONE);
        // Must run before the checks below, because multiScreenLayout, dormancyButton and
        // dormancyLabel are only looked up inside setupPages and are null until then.
        setupPages(context);
        if (!VelravikApplication.isMultiScreenEnabled()) {
            multiScreenLayout.setVisibility(GONE);
        }
        // On this level the dormancy item is restyled as an on/off switch; onDeviceStatusChanged
        // later swaps its icon and label to match the status.
        if (PluginLevel.isHq5sLevel()) {
            dormancyButton.setBackground(null);
            dormancyButton.setPadding(0, 0, 0, 0);
            dormancyButton.setImageResource(R.drawable.ic_kaiguan_off);
            dormancyLabel.setText(R.string.device_on_off);
        }

    }

    private void setupPages(Context context) {
        viewPager2.setOnPageChangeListener(pageChangeListener);
        // Two dots, matching the two pages added to the adapter below.
        dotView.setNum(2);

        View view1 = LayoutInflater.from(context).inflate(R.layout.layout_special_fragment_center_menu_1, null);
        View view2 = LayoutInflater.from(context).inflate(R.layout.layout_special_fragment_center_menu_2, null);
        screenshotLayout = (RelativeLayout) view1.findViewById(R.id.rl_screenshot);
        screenshotButton = (ImageView) view1.findViewById(R.id.btn_screenshot);
        screenshotLabel = (TextView) view1.findViewById(R.id.tv_screenshot);
        talkLayout = (RelativeLayout) view1.findViewById(R.id.rl_talk);
        talkLabel = (TextView) view1.findViewById(R.id.tv_talk);
        recordLayout = (RelativeLayout) view1.findViewById(R.id.rl_record);
        recordLabel = (TextView) view1.findViewById(R.id.tv_record);
        ptzLayout = (RelativeLayout) view1.findViewById(R.id.rl_yaokong);
        ptzLabel = (TextView) view1.findViewById(R.id.tv_ptz);

        multiScreenLayout = (RelativeLayout) view2.findViewById(R.id.rl_mult_screen);
        multiScreenButton = (ImageView) view2.findViewById(R.id.btn_multi_screen);
        multiScreenLabel = (TextView) view2.findViewById(R.id.tv_multi_screen);

        pspLayout = (RelativeLayout) view2.findViewById(R.id.rl_psp_point);
        pspLabel = (TextView) view2.findViewById(R.id.tv_psp);
        dormancyLayout = (RelativeLayout) view2.findViewById(R.id.rl_dormancy);
        dormancyButton = (ImageView) view2.findViewById(R.id.btn_dormancy);
        dormancyLabel = (TextView) view2.findViewById(R.id.tv_dormancy);
        customerServiceLayout = (RelativeLayout) view2.findViewById(R.id.rl_customer_service);
        customerServiceLayout.setOnClickListener(this);
        screenshotLayout.setOnClickListener(this);
        talkLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        ptzLayout.setOnClickListener(this);
        // The multi-screen item only gets a listener when enabled; initViews also hides it
        // otherwise, so it can never be tapped.
        if (VelravikApplication.isMultiScreenEnabled()) {
            multiScreenLayout.setOnClickListener(this);
        }
        pspLayout.setOnClickListener(this);
        dormancyLayout.setOnClickListener(this);

        // These three belong to the outer layout, not to a page, so they stay reachable whichever
        // page is shown.
        viewPager.setOnClickListener(this);
        cloudSdRecordLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);

        talkIcon = (ImageView) view1.findViewById(R.id.iv_talk);
        recordIcon = (ImageView) view1.findViewById(R.id.iv_record);
        ptzIcon = (ImageView) view1.findViewById(R.id.iv_yaokong);
        pspIcon = (ImageView) view2.findViewById(R.id.iv_psp);


        pageViews = new ArrayList<>();
        pageViews.add(view1);
        pageViews.add(view2);
        // The adapter's count of 2 is the bound selectPage checks against.
        pagerAdapter = new FunctionControlAdapter(pageViews);
        viewPager2.setAdapter(pagerAdapter);
    }

    /**
     * Returns the download strip to idle and reattaches the download listener that onClick removes
     * when a download starts.
     */
    private void hideDownloadProgress() {
        downProgressView.setVisibility(View.GONE);
        downProgressView.reset();
        cancelDownloadButton.setVisibility(View.GONE);
        downloadMessageImage.setVisibility(View.VISIBLE);
        downloadLayout.setOnClickListener(this);
    }

    /**
     * Posting to a view queues the work on the UI thread, so this can be called from any thread,
     * but the change lands later, not on return.
     */
    private void setItemEnabled(boolean enabled) {
        Log.d(TAG, "setItemEnabled =" + enabled);
        screenshotLayout.post(new ItemEnabledRunnable(this, enabled));
    }

    /**
     * The progress bar is reset so a new download starts from zero; the download listener is not
     * reattached here.
     */
    public void showDownloadProgress() {
        downProgressView.reset();
        downProgressView.setVisibility(View.VISIBLE);
        cancelDownloadButton.setVisibility(View.VISIBLE);
        downloadMessageImage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Log.d(TAG, "onClick, id=" + id);
        // Local copy used for the null check and for most branches.
        FunctionEventCallback callback = eventCallback;
        if (callback == null) {
            Log.e(TAG, "onClick, callback is null");
            return;
        }
        if (id == R.id.rl_screenshot) {
            callback.clickScreenshot();
        } else if (id == R.id.rl_talk) {
            callback.clickTalk();
        } else if (id == R.id.rl_record) {
            callback.clickRecord();
        } else if (id == R.id.rl_yaokong) {
            callback.clickPtz();
        } else if (id == R.id.rl_mult_screen) {
            callback.clickMultiScreen();
        } else if (id == R.id.rl_psp_point) {
            callback.clickPsp();
        } else if (id == R.id.rl_dormancy) {
            callback.clickDormancy();
        } else if (id == R.id.rl_screenshot_) {
            callback.clickCloudScreenshot();
        } else if (id == R.id.rl_record_) {
            callback.clickCloudRecord();
        } else if (id == R.id.rl_customer_service) {
            callback.clickCustomerService();
        } else if (id == R.id.rl_download_) {
            downloadLayout.setOnClickListener(null);
            eventCallback.clickDownload();
        } else if (id == R.id.cancel_download) {
            callback.cancelDownload();
            hideDownloadProgress();
        }
    }

    @Override
    public void setEventCallBack(FunctionEventCallback callback) {
        Log.d(TAG, "setEventCallBack, callback=" + callback);
        eventCallback = callback;
    }

    @Override
    public void setBtnEnable(DeviceStatus status) {
        deviceStatus = status;
        // Statuses other than ONLINE, SLEEP and OFFLINE are only stored and change no item.
        switch (status) {
            case ONLINE:
                setItemEnabled(true);
                break;
            case SLEEP:
            case OFFLINE:
                setItemEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void setBtnEnable(boolean enable) {
        setItemEnabled(enable);
    }

    @Override
    public void setCloudSdRecordBtnEnable(boolean enable) {
        cloudSdRecordLayout.setEnabled(enable);
        if (enable) {
            cloudSdRecordIcon.setAlpha(1f);
        } else {
            cloudSdRecordIcon.setAlpha(0.5f);
        }
    }

    @Override
    public void setTalkingState(TalkState talkState) {
        LogUtil.d(TAG, "setTalkingState, talkState : " + talkState);
        // While talk is starting or started the item is disabled and dimmed to 0.6, so it cannot
        // be tapped again.
        if (talkState == TalkState.STARTED
                || talkState == TalkState.STARTING) {
            talkLayout.setEnabled(false);
            talkLayout.setAlpha(0.6f);
            talkLayout.setSelected(false);
            talkLabel.setTextColor(getResources().getColor(R.color.hm_main_text_second_color));
        } else if (talkState == TalkState.TALK_ALREADY) {
            talkLayout.setEnabled(true);
            talkLayout.setAlpha(1f);
            talkLayout.setSelected(false);
            talkLabel.setTextColor(getResources().getColor(R.color.hm_main_text_second_color));
            ToastUtil.showToast(BaseApplication.mContext, R.string.talking_retry);
        } else if (talkState == TalkState.START_FAIL) {
            talkLayout.setEnabled(true);
            talkLayout.setAlpha(1f);
            talkLayout.setSelected(false);
            talkLabel.setTextColor(getResources().getColor(R.color.hm_main_text_second_color));
            ToastUtil.showToast(BaseApplication.mContext, R.string.open_talk_fail);
        } else if (talkState == TalkState.RUNNING) {
            talkLayout.setEnabled(true);
            talkLayout.setAlpha(1f);
            talkLayout.setSelected(true);
            talkLabel.setTextColor(getResources().getColor(R.color.hm_primary_blue));
        } else if (talkState == TalkState.STOPPING) {
            talkLayout.setEnabled(false);
            talkLayout.setAlpha(1f);
            talkLayout.setSelected(false);
            talkLabel.setTextColor(getResources().getColor(R.color.hm_main_text_second_color));
        } else if (talkState == TalkState.STOP_FAIL) {
            talkLayout.setEnabled(true);
            talkLayout.setAlpha(1f);
            talkLayout.setSelected(true);
            talkLabel.setTextColor(getResources().getColor(R.color.hm_primary_blue));
            ToastUtil.showToast(BaseApplication.mContext, R.string.close_talk_fail);
        } else {
            // For example, with deviceStatus SLEEP this returns and the item keeps whatever look
            // it had; with null or ONLINE the idle look is applied.
            if (deviceStatus != null && deviceStatus != DeviceStatus.ONLINE) {
                return;
            }
            talkLayout.setEnabled(true);
            talkLayout.setAlpha(1f);
            talkLayout.setSelected(false);
            talkLabel.setTextColor(getResources().getColor(R.color.hm_main_text_second_color));
        }
    }

    @Override
    public void onDeviceStatusChanged(DeviceStatus status) {
        LogUtil.d(TAG, "onDeviceStatusChanged, status: " + status);
        deviceStatus = status;
        // Only on this level; SLEEP shows the turn-on label and on icon, ONLINE the turn-off label
        // and off icon, and any other status leaves the item as it was.
        if (PluginLevel.isHq5sLevel()) {
            if (deviceStatus == DeviceStatus.SLEEP) {
                dormancyLabel.setText(R.string.device_on);
                dormancyLabel.setTextColor(getResources().getColor(R.color.hm_primary_blue));
                dormancyButton.setImageResource(R.drawable.ic_kaiguan_on);
            } else if (deviceStatus == DeviceStatus.ONLINE){
                dormancyLabel.setText(R.string.device_off);
                dormancyLabel.setTextColor(getResources().getColor(R.color.hm_main_text_second_color));
                dormancyButton.setImageResource(R.drawable.ic_kaiguan_off);
            }
        }
    }

    @Override
    public void setDeviceTitle(String deviceTitle) {

    }

    @Override
    public void setRecordSelected(boolean isSelected) {
        this.recordIcon.setSelected(isSelected);
        if (isSelected) {
            recordLabel.setTextColor(getResources().getColor(R.color.hm_primary_blue));
        } else {
            recordLabel.setTextColor(getResources().getColor(R.color.hm_main_text_second_color));
        }
        this.cloudSdRecordIcon.setSelected(isSelected);
    }

    @Override
    public void setRecordSelected_cloudOrSd(boolean isSelected) {
        this.cloudSdRecordIcon.setSelected(isSelected);
    }

    @Override
    public void setTitleVisible(boolean isVisible) {

    }

    public void setDeviceType(String dateType) {
        // Only the exact string hides the item; any other value, null included, leaves it as is,
        // and nothing here shows it again.
        if (TextUtils.equals(dateType, "hq1_hq5")) {
            customerServiceLayout.setVisibility(GONE);
        }
    }


    @Override
    public void setRecordSelection() {
        recordIcon.setSelected(true);
        cloudSdRecordIcon.setSelected(true);
    }

    @Override
    public void clearRecordSelection() {
        recordIcon.setSelected(false);
        cloudSdRecordIcon.setSelected(false);
    }

    /**
     * Scrolls with animation, and the page listener stays attached and sees the change.
     */
    public void setCurrentPage(int page) {
        viewPager2.setCurrentItem(page);
    }

    public void setDownProgress(int progress) {
        downProgressView.setProgress(progress);
        // Only exactly 100 ends the download; for example 99 or 101 leaves the progress bar
        // showing.
        if (progress == 100) {
            hideDownloadProgress();
            cancelDownloadButton.setVisibility(View.GONE);
            downloadMessageImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPageVisibility(int state) {
        // State 0 shows only page 0, state 1 shows only page 1, and any other value, such as 2,
        // hides both.
        page0Layout.setVisibility(state == 0 ? VISIBLE : GONE);
        page1Layout.setVisibility(state == 1 ? VISIBLE : GONE);
    }

    @Override
    public void selectPage(int page, boolean animate) {
        // With the two-page adapter only 0 and 1 pass; any other page is silently ignored.
        if (page < 0 || page >= viewPager2.getAdapter().getCount()) {
            return;
        }

        if (animate) {
            viewPager2.setCurrentItem(page);
        } else {
            // Jump without scrolling and keep the page listener from firing meanwhile
            viewPager2.setOnPageChangeListener(null);
            viewPager2.setCurrentItem(page, false);
            // The dots are set by hand here because the page listener is detached during the jump.
            dotView.setSelected(page);
            viewPager2.setOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public void setSleepSelected(boolean isSelected) {
    }

    @Override
    public void setPspSelected(boolean isSelected) {
        pspIcon.setSelected(isSelected);
        if (isSelected) {
            pspLabel.setTextColor(getResources().getColor(R.color.hm_primary_blue));
            viewPager2.setCanScroll(false);
        }else {
            pspLabel.setTextColor(getResources().getColor(R.color.hm_main_text_second_color));
            viewPager2.setCanScroll(true);
        }
    }

    @Override
    public void setPtzSelected(boolean isSelected) {
        // Same selection pattern as PSP: blue label and locked paging while selected.
        ptzIcon.setSelected(isSelected);
        if (isSelected) {
            ptzLabel.setTextColor(getResources().getColor(R.color.hm_primary_blue));
            viewPager2.setCanScroll(false);
        }else {
            ptzLabel.setTextColor(getResources().getColor(R.color.hm_main_text_second_color));
            viewPager2.setCanScroll(true);
        }
    }
}
