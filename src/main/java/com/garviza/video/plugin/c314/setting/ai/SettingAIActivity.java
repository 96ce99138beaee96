/*
 * Shows and switches two AI features of one device and lists the account's known faces, driven by
 * two presenters whose view callbacks this activity implements. Each feature row is a StatusSwitch
 * that moves between LOADING, SUCCESS and FAILED. A load sets LOADING, a read answer sets SUCCESS
 * with the switch checked to match, and a failed read sets FAILED so the reload text can retry.
 * Toggling a switch sets LOADING and sends the change; success or failure then reads the state
 * back, so the switch ends at what the device reports.
 */
package com.garviza.video.plugin.c314.setting.ai;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.cloudsd.adapter.UserFaceGridAdapter;
import com.garviza.video.plugin.c314.setting.DeviceScreenActivity;
import com.garviza.video.plugin.c314.setting.widget.StatusSwitch;
import com.velravik.sdk.device.constant.MotionTrackStatus;
import com.velravik.sdk.platform.constant.message.FaceFuncStatus;
import com.velravik.sdk.platform.entity.v5.UserFaceInfo;
import com.zendanor.video.settings.configure.presenter.MotionTrackPresenterImpl;
import com.zendanor.video.settings.configure.view.MotionTrackView;
import com.zendanor.video.settings.hqfrs.HqFrsView;
import com.zendanor.video.settings.hqfrs.presenter.HQfrsPresenterImpl;
import com.zendanor.video.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The AI settings of the device: motion tracking on the camera, face recognition on the cloud and
 * the account's known faces. Each switch row shows a spinner while loading and a reload text when
 * the read fails.
 */
public class SettingAIActivity extends DeviceScreenActivity implements MotionTrackView, HqFrsView {
    private MotionTrackPresenterImpl motionTrackPresenter;
    private HQfrsPresenterImpl hqFrsPresenter;
    private StatusSwitch motionTrackRow;
    private StatusSwitch faceRow;
    /**
     * Starts empty, so the grid has an adapter before the face list answers.
     */
    private UserFaceGridAdapter faceAdapter;

    public static void start(Activity from, String deviceId) {
        open(from, SettingAIActivity.class, deviceId);
    }

    @Override
    protected String title() {
        return getString(R.string.title_ai);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_setting_ai, content);
        motionTrackRow = new StatusSwitch((ProgressBar) findViewById(R.id.motion_track_progress),
                (Switch) findViewById(R.id.motion_track_switch), (TextView) findViewById(R.id.motion_track_reload));
        faceRow = new StatusSwitch((ProgressBar) findViewById(R.id.face_status_progress),
                (Switch) findViewById(R.id.face_status_switch), (TextView) findViewById(R.id.face_status_reload));
        faceAdapter = new UserFaceGridAdapter(this);
        faceAdapter.setOnItemClickListener(new UserFaceGridAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, TextView textView) {
                // Tapping a face only marks it selected; nothing is sent.
                faceAdapter.setSelectedItem(position);
            }

            @Override
            public void setSelectView(View view, int position, TextView textView) {
                // The adapter marks the selected face itself.
            }
        });
        faceAdapter.setDataSet(new ArrayList<UserFaceInfo>());
        ((GridView) findViewById(R.id.face_user_grid)).setAdapter(faceAdapter);
        // Without a device both rows go straight to FAILED. The reload texts get no listeners and
        // no presenters are made, so nothing on this screen sends requests.
        if (device == null) {
            motionTrackRow.setStatusSwitchShow(StatusSwitch.State.FAILED);
            faceRow.setStatusSwitchShow(StatusSwitch.State.FAILED);
            return;
        }
        motionTrackPresenter = new MotionTrackPresenterImpl(this);
        hqFrsPresenter = new HQfrsPresenterImpl(this);
        motionTrackRow.statusLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMotionTrack();
            }
        });
        faceRow.statusLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFaceStatus();
            }
        });
        // Both reads and the face list request start at once, and each answers through its own
        // callback.
        loadMotionTrack();
        loadFaceStatus();
        hqFrsPresenter.getFaceUserList();
    }

    private void loadMotionTrack() {
        motionTrackRow.setStatusSwitchShow(StatusSwitch.State.LOADING);
        motionTrackPresenter.getMotionTrackStatus(deviceId);
    }

    private void loadFaceStatus() {
        faceRow.setStatusSwitchShow(StatusSwitch.State.LOADING);
        hqFrsPresenter.getHQfrsStatus(deviceId);
    }

    /** Shows the state with the listener detached, so that showing it sends nothing back. */
    private void show(StatusSwitch row, boolean on, CompoundButton.OnCheckedChangeListener listener) {
        // The order matters: the new listener is attached only after setChecked, and the row turns
        // SUCCESS last, so the switch becomes usable only once it shows the read state.
        row.statusSwitch.setOnCheckedChangeListener(null);
        row.statusSwitch.setChecked(on);
        row.statusSwitch.setOnCheckedChangeListener(listener);
        row.setStatusSwitchShow(StatusSwitch.State.SUCCESS);
    }

    @Override
    public void onGetMotionTrackStatus(MotionTrackStatus status) {
        // A new listener is built on each read. Only MotionTrackStatus.OPEN counts as checked, so
        // any other status shows off.
        show(motionTrackRow, status == MotionTrackStatus.OPEN, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                // The row shows LOADING until the read-back after the set returns it to SUCCESS.
                motionTrackRow.setStatusSwitchShow(StatusSwitch.State.LOADING);
                motionTrackPresenter.setMotionTrackStatus(deviceId, checked ? MotionTrackStatus.OPEN : MotionTrackStatus.CLOSE);
            }
        });
    }

    @Override
    public void onSetMotionTrackStatus() {
        // Shows what the camera now holds.
        motionTrackPresenter.getMotionTrackStatus(deviceId);
    }

    @Override
    public void onMotionError(String message) {
        // A failed read ("get=" in the message) offers a reload; a failed set restores the switch.
        if (message.contains("get=")) {
            motionTrackRow.setStatusSwitchShow(StatusSwitch.State.FAILED);
        } else {
            ToastUtil.showToast(this, R.string.set_status_failed);
            // The read-back passes through onGetMotionTrackStatus, which sets the row to SUCCESS
            // again.
            motionTrackPresenter.getMotionTrackStatus(deviceId);
        }
    }

    @Override
    public void showHqfrsStatus(int status) {
        // Compares against the value of FaceFuncStatus.ON; the set side below sends 1 for on and 0
        // for off.
        show(faceRow, status == FaceFuncStatus.ON.getValue(), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean checked) {
                faceRow.setStatusSwitchShow(StatusSwitch.State.LOADING);
                hqFrsPresenter.setHqfrsStatus(deviceId, checked ? 1 : 0);
            }
        });
    }

    @Override
    public void showSetFaceStatus(String status) {
        // Only "open" and "close" report success; anything else is the error text.
        if (!"open".equalsIgnoreCase(status) && !"close".equalsIgnoreCase(status)) {
            ToastUtil.showToast(this, R.string.set_status_failed);
        }
        // Reading back on both paths returns the row from LOADING to SUCCESS with the switch set
        // to the device's value.
        hqFrsPresenter.getHQfrsStatus(deviceId);
    }

    @Override
    public void showFaceUserList(List<UserFaceInfo> list) {
        // A null list keeps the faces already shown.
        if (list != null) {
            faceAdapter.setDataSet(list);
        }
    }

    @Override
    public void showDeleteView(int pos) {
        // Delete, image removal, update and add all answer by reloading the whole list, whatever
        // their argument.
        hqFrsPresenter.getFaceUserList();
    }

    @Override
    public void showDeleteImageView(List<String> faceImageIds) {
        hqFrsPresenter.getFaceUserList();
    }

    @Override
    public void showUpdateFaceUserView(String name) {
        hqFrsPresenter.getFaceUserList();
    }

    @Override
    public void showAddFaceUserView(String name) {
        hqFrsPresenter.getFaceUserList();
    }

    @Override
    public void showError(String message) {
        // The status read reports its failures here too; the row then offers a reload.
        if (faceRow.statusLoad.getVisibility() == View.VISIBLE) {
            // The spinner also shows while a set is pending, so a failed set lands here too and
            // the row offers a reload.
            faceRow.setStatusSwitchShow(StatusSwitch.State.FAILED);
        }
        // An empty message falls back to the generic failure text.
        ToastUtil.showToast(this, message.isEmpty() ? getString(R.string.set_status_failed) : message);
    }
}
