package com.garviza.video.plugin.c314.control.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.dialog.PaneDialog;
import com.garviza.video.plugin.c314.dialog.item.PaneItem;
import com.garviza.video.plugin.c314.psp.control.PtzControlHelper;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.video.player.adapter.control.PspController;
import com.zendanor.video.device.constant.VideoDataType;
import com.fenravio.libijkplayer.widget.RockerView;

import java.util.List;

/**
 * The live screen's PTZ/preset pane: a direction page (hold an arrow to turn the camera, release to
 * stop) and a preset page (tap to go there, long-press to delete, add at the current position).
 * Taps go to the bound PtzControlHelper/PspController; tab changes to the event callback.
 */
public class PaneContainerView extends LinearLayout {
    public Dialog popupDialog;
    private Fragment includeFragment;
    private IPaneContainerViewCallback callback;
    private PtzControlHelper ptzHelper;
    private PspController pspController;
    private Device device;
    private final View ptzPage;
    private final View pspPage;
    private final LinearLayout pspList;
    private final View tip1;
    private final View tip2;

    public PaneContainerView(Context context) {
        this(context, null);
    }

    public PaneContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_pane_container, this, true);
        ptzPage = findViewById(R.id.ll_ptz_page);
        pspPage = findViewById(R.id.ll_psp_page);
        pspList = findViewById(R.id.ll_psp_list);
        tip1 = findViewById(R.id.tv_psp_tip1);
        tip2 = findViewById(R.id.tv_psp_tip2);
        ButterKnife.bind(this);
        bindArrow(R.id.btn_ptz_up, RockerView.Direction.DIRECTION_UP);
        bindArrow(R.id.btn_ptz_down, RockerView.Direction.DIRECTION_DOWN);
        bindArrow(R.id.btn_ptz_left, RockerView.Direction.DIRECTION_LEFT);
        bindArrow(R.id.btn_ptz_right, RockerView.Direction.DIRECTION_RIGHT);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindArrow(int id, final RockerView.Direction direction) {
        findViewById(id).setOnTouchListener((v, e) -> {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                ptz(direction);
            } else if (e.getActionMasked() == MotionEvent.ACTION_UP || e.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                ptz(RockerView.Direction.DIRECTION_CENTER);
            }
            return false;
        });
    }

    /** Turns the camera while a direction is held; CENTER stops it. */
    public void ptz(RockerView.Direction direction) {
        if (callback != null) {
            callback.ptz(device, direction);
        } else if (ptzHelper != null) {
            ptzHelper.ptz(toPtz(direction));
        }
    }

    public static PTZ toPtz(RockerView.Direction direction) {
        switch (direction) {
            case DIRECTION_UP:
                return PTZ.MOVE_UP;
            case DIRECTION_DOWN:
                return PTZ.MOVE_DOWN;
            case DIRECTION_LEFT:
                return PTZ.MOVE_LEFT;
            case DIRECTION_RIGHT:
                return PTZ.MOVE_RIGHT;
            default:
                return PTZ.STOP;
        }
    }

    public void setIncludeFragment(Fragment fragment) {
        includeFragment = fragment;
    }

    public void setEventCallBack(IPaneContainerViewCallback callback) {
        this.callback = callback;
    }

    public void bindPtz(VideoDataType connectType, PtzControlHelper helper, Device device) {
        ptzHelper = helper;
        this.device = device;
    }

    public PtzControlHelper getPtzHelper() {
        return ptzHelper;
    }

    public void setPspController(PspController controller) {
        pspController = controller;
    }

    public PspController getPspController() {
        return pspController;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    public void showPtz() {
        ptzPage.setVisibility(VISIBLE);
        pspPage.setVisibility(GONE);
    }

    public void showPsp() {
        ptzPage.setVisibility(GONE);
        pspPage.setVisibility(VISIBLE);
    }

    public void enableControls() {
        setEnabled(true);
        setAlpha(1f);
    }

    public void refresh(boolean disable, Device device) {
        this.device = device;
        setEnabled(!disable);
        setAlpha(disable ? 0.5f : 1f);
    }

    /** isGuide: no preset yet, so the tips show. */
    public void updatePspState(boolean needRefresh, boolean isGuide, boolean isFromDevice) {
        tip1.setVisibility(isGuide ? VISIBLE : GONE);
        tip2.setVisibility(isGuide ? GONE : VISIBLE);
        if (needRefresh && pspController != null && device != null) {
            pspController.loadPsp(device.getDeviceId());
        }
    }

    public void onGetPspList(List<Psp_PspInfo> list) {
        pspList.removeAllViews();
        for (final Psp_PspInfo p : list) {
            TextView row = new TextView(getContext());
            row.setPadding(0, 16, 0, 16);
            row.setText(p.getPsp_name());
            row.setOnClickListener(v -> {
                if (callback != null) {
                    callback.callPsp(device, p.getPsp_id(), p.getPsp_id());
                }
            });
            row.setOnLongClickListener(v -> {
                showPopup(getContext().getString(R.string.pane_psp_delete) + " " + p.getPsp_name(),
                        new PaneItem(R.id.tv_right_frag, getContext().getString(R.string.pane_psp_delete)),
                        (d, view, item) -> {
                            d.dismiss();
                            if (pspController != null) {
                                pspController.deletePsp(p);
                            }
                        });
                return true;
            });
            pspList.addView(row);
        }
    }

    public void onGetPspListFailed(String reason) {
        pspList.removeAllViews();
    }

    /** Server names replace the device's names of the same slots. */
    public void onGetPspFromServer(List<VisitPoint> list) {
        if (pspController == null) {
            return;
        }
        for (Psp_PspInfo p : pspController.getPoints()) {
            for (VisitPoint v : list) {
                if (v.getPoint_int_id() == p.getPsp_id() && v.getName() != null) {
                    p.setPsp_name(v.getName());
                }
            }
        }
        onGetPspList(pspController.getPoints());
    }

    private void showPopup(String message, PaneItem item, PaneDialog.OnItemClickListener listener) {
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        popupDialog = new PaneDialog(getContext(), message).addItem(item, listener);
        popupDialog.show();
    }

    void onClickLeftFrag() {
        showPtz();
        if (callback != null) {
            callback.clickPtzDirectionTab();
        }
    }

    void onClickRightFrag() {
        showPsp();
        if (callback != null && device != null) {
            callback.obtainPsPPoint(device, 1);
        }
    }

    /** Adds a preset at the camera's current position, with the live frame as its picture. */
    void onClickFirstAddPsp() {
        if (pspController == null) {
            return;
        }
        Bitmap frame = null;
        View surface = includeFragment != null && includeFragment.getView() != null
                ? includeFragment.getView().findViewById(R.id.surfaceview) : null;
        if (surface instanceof TextureView) {
            frame = ((TextureView) surface).getBitmap();
        }
        pspController.addPsp(getContext().getString(R.string.pane_psp_name, pspController.getPoints().size() + 1), frame);
    }

    void onClcikPspHelp() {
        showPopup(getContext().getString(R.string.pane_psp_help),
                new PaneItem(R.id.iv_psp_help, getContext().getString(R.string.pane_ok)), new PaneDismissListener(this));
    }

    void onClickPspTip1() {
        tip1.setVisibility(GONE);
    }

    void onClickPspTip2() {
        tip2.setVisibility(GONE);
    }

    void onClickOverallDraw() {
        if (callback != null) {
            callback.drawPanorama(device);
        }
    }

    void onClickOverFirstDraw() {
        onClickOverallDraw();
    }
}
