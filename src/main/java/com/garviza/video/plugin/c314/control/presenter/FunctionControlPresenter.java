/*
 * Sits between the function control bar and its host. The view reports taps through
 * IFunctionControlViewCallback, and each click method forwards to the matching handler on
 * IFunctionControlViewOnClick when one was given. In the other direction, the host pushes record,
 * PTZ, PSP and talking state, which are passed on to the view. Two flags are kept: isRecording,
 * set only through setRecord, and isCapture, which tracks whether a screenshot or a recording was
 * last started from the bar.
 */
package com.garviza.video.plugin.c314.control.presenter;

import com.garviza.video.plugin.c314.control.view.IFunctionControlViewCallback;
import com.garviza.video.plugin.c314.control.view.IFunctionControlViewOnClick;
import com.garviza.video.plugin.c314.control.view.IFunctionControllerView;
import com.velravik.player.listener.MediaState;

public class FunctionControlPresenter implements IFunctionControlPresenter, IFunctionControlViewCallback {
    private static final String TAG = "FunctionControlPresenter";
    private IFunctionControlViewOnClick iFunctionControlViewOnClick;
    private IFunctionControllerView iFunctionControllerView;
    private boolean isRecording;//当前页面是否正在录像
    private boolean isCapture;
    /**
     * Registers itself as the view's event callback at once, so the view must not be null here
     * even though later methods check it for null.
     */
    public FunctionControlPresenter(IFunctionControlViewOnClick iFunctionControlViewOnClick, IFunctionControllerView iFunctionControllerView) {
        this.iFunctionControlViewOnClick = iFunctionControlViewOnClick;
        this.iFunctionControllerView = iFunctionControllerView;
        this.iFunctionControllerView.setEventCallBack(this);
    }

    @Override
    public void setRecord(boolean isRecording) {
        this.isRecording = isRecording;
        if (iFunctionControllerView != null) {
            iFunctionControllerView.setRecordSelected(isRecording);
        }
    }

    @Override
    public void setTalking(boolean startTalk) {
    }

    @Override
    public void setPtzState(boolean showPtzState) {
        if (iFunctionControllerView != null) {
            iFunctionControllerView.showPtz(showPtzState);
        }
    }

    @Override
    public void setPspState(boolean selected){
        if(iFunctionControllerView != null){
            iFunctionControllerView.setPspSelected(selected);
        }
    }


    @Override
    public void setTalkingState(MediaState state) {
        // For STARTED, showTalkStart re-enters this method with RUNNING, so the view receives
        // setTalkingState(RUNNING) before the outer call passes STARTED. Other states only reach
        // the view.
        switch (state) {
            case STARTED:
                showTalkStart();
                break;

            case RUNNING:
                showTalking();
                break;

            default:
                break;
        }
        if (iFunctionControllerView != null) {
            iFunctionControllerView.setTalkingState(state);
        }
    }

    private void showTalkStart() {
        setTalkingState(MediaState.RUNNING);
    }

    private void showTalking() {
    }

    /**
     * Marks a capture as the latest action before forwarding. clickRecord clears the same flag,
     * and setIsCapture lets the host set it directly.
     */
    @Override
    public void clickScreenShot() {
        //截图后缩略图显示，录像的图片恢复
        isCapture = true;
        if (iFunctionControlViewOnClick != null) {
            iFunctionControlViewOnClick.doClickScreenShot();
        }
    }

    @Override
    public void clickCaptureThumb() {
        if (iFunctionControlViewOnClick != null) {
            iFunctionControlViewOnClick.doClickCaptureThumb();
        }
    }

    @Override
    public void clickTalk() {
        if (iFunctionControlViewOnClick != null) {
            iFunctionControlViewOnClick.doClickTalk();
        }
    }

    @Override
    public void clickRecord() {
        //录像后缩略图显示，截图的图片恢复
        isCapture = false;
        if (iFunctionControlViewOnClick != null) {
            iFunctionControlViewOnClick.doClickRecord();
        }
    }

    @Override
    public void clickPtz() {
        if (iFunctionControlViewOnClick != null) {
            iFunctionControlViewOnClick.doClickPtz();
        }
    }


    @Override
    public void clickMultiScreen() {
        if (iFunctionControlViewOnClick != null) {
            iFunctionControlViewOnClick.doClickMultiScreen();
        }
    }

    @Override
    public void clickPsp() {
        if(iFunctionControlViewOnClick != null){
            iFunctionControlViewOnClick.doClickPsp();
        }
    }

    @Override
    public void clickSleep() {
        if (iFunctionControlViewOnClick != null) {
            iFunctionControlViewOnClick.doClickSleep();
        }

    }

    @Override
    public void onPageChange(int pos) {
        // The page index is passed through unchanged.
        if (iFunctionControlViewOnClick != null) {
            iFunctionControlViewOnClick.doPageChange(pos);
        }
    }

    /**
     * The cloud/SD variants forward to their own handlers and leave isCapture untouched.
     */
    @Override
    public void clickScreenShot_CloudSd() {
        if (iFunctionControlViewOnClick != null) {
            iFunctionControlViewOnClick.doClickScreenShot_CloudSd();
        }
    }

    @Override
    public void clickRecord_CloudSd() {
        if (iFunctionControlViewOnClick != null) {
            iFunctionControlViewOnClick.doClickRecord_CloudSd();
        }
    }

    /**
     * True after clickScreenShot or setIsCapture(true), false after clickRecord.
     */
    @Override
    public boolean isCapture() {
        return isCapture;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public void setIsCapture(boolean isCapture) {
        this.isCapture = isCapture;
    }
}
