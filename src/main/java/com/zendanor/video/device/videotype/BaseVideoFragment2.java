/*
 * Base for video page fragments that defers their first data load until the page is both visible
 * and has its view created, calling lazyLoad once per view. Whichever comes last,
 * onActivityCreated or setUserVisibleHint(true), triggers loadIfReady. onDestroyView resets the
 * flags, so a recreated view loads again. The class also records the hosting activity on attach,
 * tracks the resumed state and holds the device, control and pending state that subclasses use.
 */
package com.zendanor.video.device.videotype;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.AppManager;

import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.base.context.BaseFragment;
import com.zendanor.video.device.control.VideoControl;

public abstract class BaseVideoFragment2 extends BaseFragment {

    private AppManager manager = AppManager.getInstance();

    private boolean pending;
    protected int mode = 1;
    public static final String STATUS_KEY = "Status";
    public static final String CALIBRATING_STATUS_KEY = "CalibratingStatus";
    protected View rootView;
    /**
     * title is static, so setTitle on any instance changes the value seen by every instance.
     */
    protected static String title;
    private boolean resumed = false;
    protected Device device;
    protected VideoControl videoControl;
    protected Activity activity;
    protected boolean loaded = false;
    /**
     * viewCreated and loaded are the two gates checked by loadIfReady; both go back to false in
     * onDestroyView.
     */
    private boolean viewCreated = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        loadIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        LogUtil.d("setUserVisibleHint, "+isVisibleToUser);

        if (isVisibleToUser) {
            loadIfReady();
        }
    }

    // Loads once, when the page is visible and its view has been created
    private void loadIfReady() {
        // Example: if the pager marks the page visible before onActivityCreated, viewCreated is
        // still false and nothing loads; onActivityCreated then finds both conditions true and
        // loads. loaded is set only after lazyLoad returns, so an exception in lazyLoad leaves it
        // false.
        if (getUserVisibleHint() && viewCreated && !loaded) {
            lazyLoad();
            loaded = true;
        } else if (loaded) {
        }
    }

    protected void onLazyReset() {
        //子类可重写补状态等操作
    }

    public void onRefreshData(){
        //子类选择刷新操作，在某一条件下才触发
    }

    protected abstract void lazyLoad();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
        viewCreated = false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached with a context that is
        // not an Activity; onBackClick relies on this field being set.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // super.onPause here also sets BaseFragment's paused flag and dismisses the loading
        // dialog.
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public boolean isFragmentResumed() {
        return resumed;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoControl(VideoControl videoControl) {
        this.videoControl = videoControl;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public View getRootView() {
        return rootView;
    }

    public void onBackClick(View backBtn){
        activity.onBackPressed();
    }

    public boolean isInterceptBack(){
        return false;//默认不拦截，不拦截由底层处理
    }
}
