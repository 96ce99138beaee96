/*
 * Picks the activity's requested screen orientation from tilt events. Each sensor callback stops
 * early while listening is off, while a guide is shown in an IpcVideoFragment, or while a dialog
 * is open. With the system auto-rotate switch off, it pins the orientation from videoOrientation.
 * Otherwise it hands rotation back to the sensor once the phone reaches the pose that matches
 * orientationLock.
 */
package com.garviza.video.plugin.ipcvideo;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.velravik.sdk.utils.AppUtil;

class ActivityOrientationListener extends OrientationEventListener {
  final SpecialVideoActivity activity;
  ActivityOrientationListener(SpecialVideoActivity target, Context context) {
    super(context);
    this.activity = target;
  }

  @Override
  public void onOrientationChanged(int orientation) {
    if (!activity.orientationListenEnabled) return;

    if (activity.currentFragment != null && activity.currentFragment instanceof IpcVideoFragment) {
      if (((IpcVideoFragment) activity.currentFragment).isGuideShowing()) {
        return;
      }
    }

    if (activity.activeDialog != null  && activity.activeDialog.isShowing()) return;
    // The switch is read on every callback, so changing the system setting takes effect at the
    // next sensor event.
    boolean autoRotate = AppUtil.isRotationSwitchOpen(activity,"onOrientationChanged");

    //如果手机横竖屏功能被关闭，就不要再处理旋转事件了
    if (!autoRotate) {
      if(activity.videoOrientation ==  2){
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
      }else if(activity.videoOrientation ==  1) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
      return;
    }

    if (activity.orientationLock == 0) {
      //手机转到横向时，恢复随传感器旋转
      if (isWithin(orientation, 90, 10) || isWithin(orientation, 270, 10)) {
        if (autoRotate) {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
      }
    } else if (activity.orientationLock == 1) {
      //手机转到竖向时，恢复随传感器旋转

      if (orientation != ORIENTATION_UNKNOWN && (isWithin(orientation, 0, 10) || isWithin(orientation, 360, 10) || isWithin(orientation, 180, 10))) {
        if (autoRotate) {
          activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
      }
    }
  }

  /**
   * Open interval: isWithin(x, 90, 10) holds for 81 to 99, but not for 80 or 100.
   */
  private boolean isWithin(int degree, int center, int range) {
    return (degree > center - range) && (degree < center + range);
  }
}
