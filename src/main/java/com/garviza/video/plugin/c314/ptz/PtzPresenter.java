/*
 * Turns joystick directions or explicit PTZ codes into pan-tilt commands, sends them to a device
 * through the SDK on channel 1, and reports some outcomes to an IPTZView. ptz() first remaps a
 * direction with transformPTZ_AB, using the flip orientation the player reports, while ptzCrl()
 * sends its code unchanged. Each command is sent on a new thread and its callbacks run on the
 * Android main thread. The view hears of success only after a STOP sent by ptz(), and of error
 * code 20181 through ptzBorder from either method. The player is optional: without one, ptz() does
 * nothing and only ptzCrl() sends.
 */
package com.garviza.video.plugin.c314.ptz;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.velravik.player.SPlayer;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.constant.FlipType;
import com.velravik.sdk.device.constant.PTZ;
import com.velravik.sdk.device.service.BaseCmdResponse;
import com.velravik.sdk.device.service.request.PtzCtrlRequest;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.util.ToastUtil;
import com.fenravio.libijkplayer.widget.RockerView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PtzPresenter {
    private IPTZView mPtzView;
    /**
     * Source of the camera flip orientation; it is null when the one-argument constructor is used,
     * and ptz() then returns at once.
     */
    private SPlayer sPlayer;

    public PtzPresenter(SPlayer player, IPTZView ptzView) {
        this.sPlayer = player;
        this.mPtzView = ptzView;
    }

    /** Without a player (the PTZ screen): only ptzCrl sends. */
    public PtzPresenter(IPTZView ptzView) {
        this(null, ptzView);
    }

    /**
     * Maps a rocker direction to a PTZ code and sends it. For example, DIRECTION_UP with the
     * player reporting TURN180 becomes MOVE_DOWN, while DIRECTION_CENTER becomes STOP without any
     * remapping.
     */
    public void ptz(final Device device, RockerView.Direction direction) {
        if (sPlayer == null || device == null) {
            return;
        }
        // Any direction not matched below keeps this initial MOVE_RIGHT, and that value is sent
        // without remapping.
        PTZ ptz = PTZ.MOVE_RIGHT;
        switch (direction) {
            case DIRECTION_DOWN:
                ptz = transformPTZ_AB(PTZ.MOVE_DOWN, sPlayer.getmCameraOrientation());
                break;
            case DIRECTION_LEFT:
                ptz = transformPTZ_AB(PTZ.MOVE_LEFT, sPlayer.getmCameraOrientation());
                break;
            case DIRECTION_RIGHT:
                ptz = transformPTZ_AB(PTZ.MOVE_RIGHT, sPlayer.getmCameraOrientation());
                break;
            case DIRECTION_UP:
                ptz = transformPTZ_AB(PTZ.MOVE_UP, sPlayer.getmCameraOrientation());
                break;
            case DIRECTION_CENTER:
                ptz = PTZ.STOP;
                break;
        }
        PtzCtrlRequest ptzCtrlRequest = new PtzCtrlRequest();
        // Both send methods address channel 1.
        ptzCtrlRequest.setCh_no(1);
        ptzCtrlRequest.setCode(ptz);
        // Copied into a final local so that the anonymous success callback can test whether this
        // command was a STOP.
        final PTZ finalPtz = ptz;
        Velravik.get().getDeviceSdk().command()
                .ptzCtrl(device.getCmdDeviceInfo(), ptzCtrlRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        // Only a STOP response reaches the view; movement commands complete
                        // without any callback to it.
                        if (mPtzView != null && finalPtz == PTZ.STOP) {
                            mPtzView.ptzSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d("registerPanorama", "ptz " + throwable.getMessage());
                        // Error codes are read only when the failure is itself a BaseCmdResponse;
                        // any other throwable is only logged.
                        if (throwable instanceof BaseCmdResponse) {
                            int code = ((BaseCmdResponse) throwable).getCode();
                            if (code == 20181) {
                                if (mPtzView != null) {
                                    mPtzView.ptzBorder();
                                }
                            } else if (code == 20182) {
                                // Shown through the application-wide context rather than the view,
                                // so this toast appears even when mPtzView is null.
                                ToastUtil.showToast(VelravikApplication.mContext, R.string.setting_pan_tilt_calibrating_calibrating);
                            }
                        }
                    }
                });
    }

    /**
     * Pure mapping from a requested move to the move sent for the given orientation. VERTICAL
     * swaps up and down, HORIZONTAL swaps left and right, and TURN180 swaps both. For example,
     * MOVE_UPLEFT gives MOVE_UPRIGHT under HORIZONTAL and MOVE_DOWNRIGHT under TURN180. UPRIGHT, a
     * null or other orientation, and any code with no swap under that orientation (MOVE_LEFT under
     * VERTICAL, or STOP) come back unchanged.
     */
    public static PTZ transformPTZ_AB(PTZ pan, FlipType cameraOrientation) {
        if (cameraOrientation == FlipType.UPRIGHT) {
            return pan;
        } else if (cameraOrientation == FlipType.VERTICAL) {
            if (pan == PTZ.MOVE_UP) {
                return PTZ.MOVE_DOWN;
            } else if (pan == PTZ.MOVE_DOWN) {
                return PTZ.MOVE_UP;
            }
            // Diagonals flip only their vertical half, so MOVE_DOWNRIGHT becomes MOVE_UPRIGHT.
            if (pan == PTZ.MOVE_DOWNRIGHT) {
                return PTZ.MOVE_UPRIGHT;
            } else if (pan == PTZ.MOVE_DOWNLEFT) {
                return PTZ.MOVE_UPLEFT;
            } else if (pan == PTZ.MOVE_UPRIGHT) {
                return PTZ.MOVE_DOWNRIGHT;
            } else if (pan == PTZ.MOVE_UPLEFT) {
                return PTZ.MOVE_DOWNLEFT;
            }
        } else if (cameraOrientation == FlipType.HORIZONTAL) {
            if (pan == PTZ.MOVE_LEFT) {
                return PTZ.MOVE_RIGHT;
            } else if (pan == PTZ.MOVE_RIGHT) {
                return PTZ.MOVE_LEFT;
            }
            // Diagonals flip only their horizontal half, so MOVE_UPRIGHT becomes MOVE_UPLEFT.
            if (pan == PTZ.MOVE_DOWNRIGHT) {
                return PTZ.MOVE_DOWNLEFT;
            } else if (pan == PTZ.MOVE_DOWNLEFT) {
                return PTZ.MOVE_DOWNRIGHT;
            } else if (pan == PTZ.MOVE_UPRIGHT) {
                return PTZ.MOVE_UPLEFT;
            } else if (pan == PTZ.MOVE_UPLEFT) {
                return PTZ.MOVE_UPRIGHT;
            }
        } else if (cameraOrientation == FlipType.TURN180) { // 倒置
            if (pan == PTZ.MOVE_LEFT) {
                return PTZ.MOVE_RIGHT;
            } else if (pan == PTZ.MOVE_RIGHT) {
                return PTZ.MOVE_LEFT;
            } else if (pan == PTZ.MOVE_UP) {
                return PTZ.MOVE_DOWN;
            } else if (pan == PTZ.MOVE_DOWN) {
                return PTZ.MOVE_UP;
            }
            // Diagonals flip both halves and become the opposite corner.
            if (pan == PTZ.MOVE_DOWNRIGHT) {
                return PTZ.MOVE_UPLEFT;
            } else if (pan == PTZ.MOVE_DOWNLEFT) {
                return PTZ.MOVE_UPRIGHT;
            } else if (pan == PTZ.MOVE_UPRIGHT) {
                return PTZ.MOVE_DOWNLEFT;
            } else if (pan == PTZ.MOVE_UPLEFT) {
                return PTZ.MOVE_DOWNRIGHT;
            }
        }
        // Reached by UPRIGHT and by any code that the matched orientation branch does not swap.
        return pan;
    }


    /**
     * Sends pan exactly as given, with no orientation remapping and no need for a player. Success
     * is ignored. Of the failures, only error code 20181 is acted on, through ptzBorder, and
     * nothing is logged.
     */
    public void ptzCrl(Device device, PTZ pan) {
        PtzCtrlRequest ptzCtrlRequest = new PtzCtrlRequest();
        ptzCtrlRequest.setCh_no(1);
        ptzCtrlRequest.setCode(pan);
        Velravik.get().getDeviceSdk().command()
                .ptzCtrl(device.getCmdDeviceInfo(), ptzCtrlRequest)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable instanceof BaseCmdResponse) {
                            int code = ((BaseCmdResponse) throwable).getCode();
                            if (code == 20181) {
                                if (mPtzView != null) {
                                    mPtzView.ptzBorder();
                                }
                            }
                        }
                    }
                });
    }
}
