/*
 * Error callback for changing the local SD-card playback speed. It only writes a debug log with
 * the error message and the elapsed time since CmdUtils.lastCommandTime.
 */
package com.fenravio.libijkplayer;

import static com.fenravio.libijkplayer.CmdUtils.lastCommandTime;
import static com.fenravio.libijkplayer.CmdUtils.logTag;

import com.velravik.sdk.utils.LogUtil;

final class SetLocalSdcardSpeedErrorAction implements rx.functions.Action1<Throwable> {

    @Override
    public void call(Throwable throwable) {
        LogUtil.d(logTag, "setLocalSDCardPlaySpeed sdcard speed error: "
                + throwable.getMessage()
                + ",use time: " + (System.currentTimeMillis() - lastCommandTime));
    }
}
