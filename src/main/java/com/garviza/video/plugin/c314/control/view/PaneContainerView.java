/*
 * Keeps one Device, passed in the callback's device requests, and a separate device id used to
 * find the kept panorama. It also keeps a pspPoints list handed to the preset adapter, the
 * camera's last tilt, and the id of an add in progress. Taps go to the IPaneContainerViewCallback,
 * and presenter results come back through the IPaneContainerView methods. initPanorama and the
 * panorama results use the callback without a null check, so setEventCallBack must come first.
 * Preset lists only request pictures and refresh the grid once initPsp has set the adapter.
 * Panorama results are posted to the UI thread, while the other results act on the calling thread.
 */
package com.garviza.video.plugin.c314.control.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.dialog.PaneDialog;
import com.garviza.video.plugin.c314.dialog.item.PaneItem;
import com.garviza.video.plugin.c314.psp.PspAdapter;
import com.garviza.video.plugin.c314.psp.control.PtzControlHelper;
import com.garviza.video.plugin.c314.psp.model.PspPoint;
import com.garviza.video.plugin.c314.psp.presenter.PspPresenterImpl;
import com.garviza.video.plugin.c314.widget.PspAddDialog;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.platform.entity.iotdevice.VisitPoint;
import com.velravik.video.player.adapter.control.PspController;
import com.zendanor.video.device.constant.VideoDataType;
import com.zendanor.video.util.ToastUtil;
import com.fenravio.libijkplayer.widget.RockerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The live screen's PTZ/preset pane. The PTZ page has a direction tab (hold an arrow to turn the
 * camera, release to stop) and a panorama tab (draw it, tap it to turn the camera there); the preset
 * page lists the presets with their pictures (tap to go there, long-press to rename or delete, add
 * with a name). Requests go to the event callback; the presenters report back through IPaneContainerView.
 */
public class PaneContainerView extends LinearLayout implements IPaneContainerView {
    /**
     * The last dialog this pane opened, either the help or the name asked when adding. showPopup
     * dismisses it before replacing it, and hide() dismisses it.
     */
    public Dialog popupDialog;
    private Fragment includeFragment;
    private IPaneContainerViewCallback callback;
    private PspController pspController;
    /**
     * Replaced by bindPtz, refresh, initPtzControl and initPsp, and null until one runs;
     * updatePspState skips the reload while it is null.
     */
    private Device device;
    private String deviceId;
    private PspAdapter pspAdapter;
    /**
     * Handed to PspAdapter in initPsp. It is refilled in place, never replaced, and each refill
     * ends with the adapter's notifyDataSetChanged.
     */
    private final ArrayList<PspPoint> pspPoints = new ArrayList<>();
    /**
     * Set by onClickFirstAddPsp and read when OnSetPspImageSuc reports the picture, linking the
     * two steps of one add.
     */
    private int addingPspId;
    /**
     * The last tilt from onDirection, 0 until one arrives. turnTo sends it back, so a tap on the
     * panorama only pans.
     */
    private int tilt;
    private final View ptzPage;
    private final View pspPage;
    private final View directionPage;
    private final View overallPage;
    private final GridView pspGrid;
    private final ImageView overall;
    private final View cursor;
    private final View loading;
    private final TextView overallStatus;
    private final View firstDraw;
    private final View overallDraw;
    private final View tip1;
    private final View tip2;

    public PaneContainerView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public PaneContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attach true makes the layout a child of this LinearLayout, so the
        // findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.layout_pane_container, this, true);
        ptzPage = findViewById(R.id.ll_ptz_page);
        pspPage = findViewById(R.id.ll_psp_page);
        directionPage = findViewById(R.id.ll_ptz_direction);
        overallPage = findViewById(R.id.layout_overall);
        pspGrid = findViewById(R.id.gv_psp);
        overall = findViewById(R.id.iv_overall);
        cursor = findViewById(R.id.v_overall_cursor);
        loading = findViewById(R.id.pb_overall);
        overallStatus = findViewById(R.id.tv_overall_status);
        firstDraw = findViewById(R.id.btn_over_first_draw);
        overallDraw = findViewById(R.id.btn_overall_draw);
        tip1 = findViewById(R.id.tv_psp_tip1);
        tip2 = findViewById(R.id.tv_psp_tip2);
        ButterKnife.bind(this);
        bindArrow(R.id.btn_ptz_up, RockerView.Direction.DIRECTION_UP);
        bindArrow(R.id.btn_ptz_down, RockerView.Direction.DIRECTION_DOWN);
        bindArrow(R.id.btn_ptz_left, RockerView.Direction.DIRECTION_LEFT);
        bindArrow(R.id.btn_ptz_right, RockerView.Direction.DIRECTION_RIGHT);
        overall.setOnTouchListener((v, e) -> {
            // Only the lift turns the camera, and returning true for every event keeps the gesture
            // here so ACTION_UP arrives. The width check avoids dividing by zero before layout.
            // For example, a lift at x 150 on a 600-wide image gives 0.25.
            if (e.getActionMasked() == MotionEvent.ACTION_UP && v.getWidth() > 0) {
                turnTo(e.getX() / v.getWidth());
            }
            return true;
        });
        pspGrid.setOnItemClickListener((parent, view, position, id) -> {
            // A point whose preset id is 0 starts an add instead of calling a preset. The 1
            // matches the value given in every preset request in this view.
            int pspId = pspPoints.get(position).getPsp_pspInfo().getPsp_id();
            if (pspId == 0) {
                onClickFirstAddPsp();
            } else if (callback != null) {
                callback.callPsp(device, 1, pspId);
            }
        });
        pspGrid.setOnItemLongClickListener((parent, view, position, id) -> {
            // Id 0 has nothing to rename or delete. Returning true keeps the item click from also
            // firing.
            if (pspPoints.get(position).getPsp_pspInfo().getPsp_id() != 0) {
                pspAdapter.showPopupWindow(view, position);
            }
            return true;
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindArrow(int id, final RockerView.Direction direction) {
        findViewById(id).setOnTouchListener((v, e) -> {
            // Press starts the turn, and lift or cancel sends CENTER to stop it. Without the
            // CANCEL branch, a gesture taken over by a parent would leave the camera turning.
            // Returning false lets the button's own touch handling see the events too.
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
        }
    }

    /**
     * The panorama spans one turn: position 0..1 across it is 0..360°, which the panorama presenter
     * shifts back by the 15° its pictures start early. The tilt stays where the camera is.
     */
    private void turnTo(float position) {
        if (callback != null) {
            // Math.round gives whole degrees: a tap at 0.25 sends 90 and one at 1.0 sends 360. The
            // cursor moves at once, before any reply.
            callback.ptzControl(device, Math.round(position * 360), tilt);
            moveCursor(position);
        }
    }

    private void moveCursor(float position) {
        // The translation is in pixels from the cursor's laid-out place: 0.5 on a 600-pixel
        // panorama shifts it 300.
        cursor.setTranslationX(position * overall.getWidth());
        cursor.setVisibility(VISIBLE);
    }

    public void setIncludeFragment(Fragment fragment) {
        includeFragment = fragment;
    }

    @Override
    public void setEventCallBack(IPaneContainerViewCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void bindPtz(VideoDataType connectType, PtzControlHelper helper, Device device) {
        this.device = device;
    }

    public void setPspController(PspController controller) {
        pspController = controller;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // Closing the open dialog here means it cannot outlive the pane.
        setVisibility(GONE);
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
    }

    public void showPtz() {
        showPtzParentPage();
    }

    public void showPsp() {
        showPspParentPage();
    }

    @Override
    public void showPtzParentPage() {
        ptzPage.setVisibility(VISIBLE);
        pspPage.setVisibility(GONE);
    }

    @Override
    public void showPspParentPage() {
        ptzPage.setVisibility(GONE);
        pspPage.setVisibility(VISIBLE);
    }

    @Override
    public void showPtzDirectionPage() {
        directionPage.setVisibility(VISIBLE);
        overallPage.setVisibility(GONE);
    }

    @Override
    public void showPanoramicPage() {
        directionPage.setVisibility(GONE);
        overallPage.setVisibility(VISIBLE);
    }

    public void enableControls() {
        setEnabled(true);
        setAlpha(1f);
    }

    public void refresh(boolean disable, Device device) {
        // disable true greys the pane to half opacity. The given device replaces the stored one
        // either way.
        this.device = device;
        setEnabled(!disable);
        setAlpha(disable ? 0.5f : 1f);
    }

    @Override
    public void initPtzControl(boolean isIpc, Device device) {
        this.device = device;
        showPtzDirectionPage();
    }

    @Override
    public void initPsp(Context context, PspPresenterImpl presenter, Device device) {
        this.device = device;
        pspAdapter = new PspAdapter(pspPoints, context, presenter, device);
        pspGrid.setAdapter(pspAdapter);
    }

    /** isGuide: no preset yet, so the tips show. */
    public void updatePspState(boolean needRefresh, boolean isGuide, boolean isFromDevice) {
        // The two tips show one at a time: tip1 in the guide state, tip2 otherwise.
        tip1.setVisibility(isGuide ? VISIBLE : GONE);
        tip2.setVisibility(isGuide ? GONE : VISIBLE);
        // Reloads only when asked and when both the controller and the device are set.
        // onGetPspPoint passes false, so a received list never triggers another load.
        if (needRefresh && pspController != null && device != null) {
            pspController.loadPsp(device.getDeviceId());
        }
    }

    /** Lists the presets by id; one whose picture isn't kept here is asked of the camera. */
    public void onGetPspList(List<Psp_PspInfo> list) {
        // An empty list clears the grid.
        pspPoints.clear();
        for (Psp_PspInfo info : list) {
            PspPoint point = new PspPoint();
            point.setPsp_pspInfo(info);
            pspPoints.add(point);
            // Every arrival of the list asks again for each picture missing here, in received
            // order and before the sort. Pictures are filed by preset id, so id 3 looks at the
            // path for "3".
            if (pspAdapter != null && callback != null
                    && !pspAdapter.isPspImageExists(pspAdapter.getPspImagePath("" + info.getPsp_id()))) {
                callback.obtainPspImage(device, 1, info.getPsp_id());
            }
        }
        // Collections.sort uses PspPoint's own ordering.
        Collections.sort(pspPoints);
        if (pspAdapter != null) {
            pspAdapter.notifyDataSetChanged();
        }
    }

    public void onGetPspListFailed(String reason) {
        // Failure empties the grid rather than leaving old presets on it.
        pspPoints.clear();
        if (pspAdapter != null) {
            pspAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetPspPoint(List<Psp_PspInfo> pointList) {
        onGetPspList(pointList);
        // An empty list means no preset yet, so the guide tip shows.
        updatePspState(false, pointList.isEmpty(), true);
    }

    /** The camera's picture of preset type, Base64, kept where the adapter looks for it. */
    @Override
    public void onGetPspImage(int type, String path) {
        if (pspAdapter != null) {
            // type picks the file by preset id, and path carries the picture data. The data is
            // written before the grid redraws.
            PspAdapter.decodeImage(pspAdapter.getPspImagePath("" + type), path.getBytes());
            pspAdapter.notifyDataSetChanged();
        }
    }

    /** The server's points carry the pictures' addresses, for presets with no picture kept here. */
    @Override
    public void onGetPspFromServer(List<VisitPoint> list) {
        if (pspAdapter != null) {
            pspAdapter.setVisitPoints(list);
            pspAdapter.notifyDataSetChanged();
        }
    }

    /** A preset was added, renamed or deleted: the list is read again. */
    @Override
    public void onSetPspSuccess(boolean spreadData, boolean isSet, boolean isCall) {
        if (callback != null) {
            callback.obtainPsPPoint(device, 1);
        }
    }

    @Override
    public void onCallPspCucess() {
        // Ends the loading state shared with panorama drawing, which re-enables both draw buttons.
        cancleLoading();
    }

    /** A change the camera refused (it says so itself): the list the adapter changed ahead is read again. */
    @Override
    public void onPspError(String msg) {
        // An empty message leaves the list as it is.
        if (!msg.isEmpty() && callback != null) {
            callback.obtainPsPPoint(device, 1);
        }
    }

    private void showPopup(String message, PaneItem item, PaneDialog.OnItemClickListener listener) {
        // Dismissing first keeps at most one popup from showPopup on screen.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        popupDialog = new PaneDialog(getContext(), message).addItem(item, listener);
        popupDialog.show();
    }

    void onClickLeftFrag() {
        // The page switches even with no callback; the callback is only told of it.
        showPtzDirectionPage();
        if (callback != null) {
            callback.clickPtzDirectionTab();
        }
    }

    void onClickRightFrag() {
        showPanoramicPage();
        if (callback != null) {
            callback.clickPanoramicTab();
        }
    }

    /** Adds a preset at the camera's position in the first free slot: the host keeps the picture on screen, then a name is asked. */
    void onClickFirstAddPsp() {
        if (callback == null) {
            return;
        }
        // One pass bumps the candidate whenever the current point holds it: with ids 1, 2, 4 in
        // that order it ends at 3. The result is a free id when the points come in ascending id
        // order.
        addingPspId = 1;
        for (PspPoint p : pspPoints) {
            if (p.getPsp_pspInfo().getPsp_id() == addingPspId) {
                addingPspId++;
            }
        }
        // The host keeps the camera's picture under this id, and OnSetPspImageSuc follows with its
        // path.
        callback.setPspImage("" + addingPspId);
    }

    /** The picture of the preset being added is kept at path: its name is asked. */
    @Override
    public void OnSetPspImageSuc(final String path) {
        // Captured now, so the add keeps its id and first-preset flag even if the list or
        // addingPspId changes while the name is asked.
        final boolean first = pspPoints.isEmpty();
        final int pspId = addingPspId;
        PspAddDialog dialog = PspAddDialog.create(getContext()).setOnConfirmListener((d, name) -> {
            Psp_PspInfo info = new Psp_PspInfo();
            info.setPsp_id(pspId);
            info.setPsp_name(name);
            info.setIs_set(true);
            // callback is set here, since onClickFirstAddPsp returns before starting an add
            // without one.
            callback.setPspPoint(device, 1, info, false, first, false, path);
            d.dismiss();
        });
        // Kept as popupDialog so hide() closes it.
        popupDialog = dialog;
        dialog.show();
        dialog.setImagePath(path);
    }

    void onClcikPspHelp() {
        // Going through showPopup closes any popup already open.
        showPopup(getContext().getString(R.string.pane_psp_help),
                new PaneItem(R.id.iv_psp_help, getContext().getString(R.string.pane_ok)), new PaneDismissListener(this));
    }

    void onClickPspTip1() {
        // Stays hidden until updatePspState sets the tips again.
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

    @Override
    public void initPanorama() {
        // callback must already be set, as it is used here without a check.
        onPanoramaPath(callback.getPanorama(deviceId));
    }

    /** Shows the panorama kept at filePath, or the first-draw button when there is none. */
    @Override
    public void onPanoramaPath(final String filePath) {
        // Posted so it may be called off the UI thread. A missing file, or one decodeFile can't
        // read, counts as no panorama. Exactly one of the two draw buttons shows.
        post(() -> {
            Bitmap b = filePath != null && new File(filePath).isFile() ? BitmapFactory.decodeFile(filePath) : null;
            overall.setImageBitmap(b);
            overallStatus.setText(b == null ? R.string.pano_none : R.string.draw_panorama_end);
            firstDraw.setVisibility(b == null ? VISIBLE : GONE);
            overallDraw.setVisibility(b == null ? GONE : VISIBLE);
        });
    }

    /** The old panorama stays, blurred, while the camera turns round. */
    @Override
    public void onPanoramaStart() {
        post(() -> {
            // Loading disables both draw buttons, so no second drawing starts while one runs. The
            // blur applies only when the current image is a BitmapDrawable.
            showloading();
            overallStatus.setText(R.string.pano_moving);
            Bitmap old = overall.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) overall.getDrawable()).getBitmap() : null;
            if (old != null) {
                overall.setImageBitmap(callback.blur(old));
            }
        });
    }

    @Override
    public void onPanoramaProgress(String filePath, final int progress) {
        // progress and panoNum fill the string's two format arguments.
        post(() -> overallStatus.setText(getContext().getString(R.string.pano_progress, progress, VelravikApplication.panoNum)));
    }

    @Override
    public void onPanoramaTransmitFinish() {
        post(() -> overallStatus.setText(R.string.pano_compound));
    }

    /** Kept where the panorama presenter looks for this device's panorama, then shown. */
    @Override
    public void onPanoramaSuccess(final String filePath) {
        // The copy runs on the calling thread, before any post. REPLACE_EXISTING overwrites an
        // earlier panorama. If the copy fails, the new file is shown from where it was made.
        String kept = callback.getPanorama(deviceId);
        try {
            new File(kept).getParentFile().mkdirs();
            Files.copy(new File(filePath).toPath(), new File(kept).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            kept = filePath;
        }
        // Posts run in order: loading ends, then the image shows, then the toast.
        post(this::cancleLoading);
        onPanoramaPath(kept);
        post(() -> ToastUtil.showToast(getContext(), R.string.draw_panorama_end));
    }

    @Override
    public void onPanoramaFailure(String msg) {
        post(() -> {
            // The image is left as onPanoramaStart set it.
            cancleLoading();
            overallStatus.setText(R.string.pano_failed);
            ToastUtil.showToast(getContext(), R.string.pano_failed);
        });
    }

    @Override
    public void showloading() {
        // Both draw buttons stay disabled until cancleLoading, which runs on panorama success or
        // failure and on a preset call success.
        loading.setVisibility(VISIBLE);
        firstDraw.setEnabled(false);
        overallDraw.setEnabled(false);
    }

    @Override
    public void cancleLoading() {
        loading.setVisibility(GONE);
        firstDraw.setEnabled(true);
        overallDraw.setEnabled(true);
    }

    /** Where the camera points: the cursor on the panorama (its pictures start 15° early). */
    @Override
    public void onDirection(int direction, int status) {
        tilt = status;
        // The integer % comes before the float division. Direction 345 gives 0, the left edge; 90
        // gives 105/360, about 0.29. tilt keeps status for turnTo.
        moveCursor((direction + 15) % 360 / 360f);
    }

    @Override
    public void onPTZCtrl(PTZ ptz) {
        // A move done hides the cursor; a refused one shows the border toast instead.
        ptzSuccess();
    }

    @Override
    public void onPTZCtrlError(PTZ ptz) {
        ptzBorder();
    }

    @Override
    public void ptzBorder() {
        ToastUtil.showToast(getContext(), R.string.ptz_border);
    }

    /** The camera stopped somewhere else: the cursor shows again once the panorama tab reads the direction. */
    @Override
    public void ptzSuccess() {
        cursor.setVisibility(GONE);
    }
}
