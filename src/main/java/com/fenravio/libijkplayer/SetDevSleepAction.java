/*
 * Success callback for setting device sleep status that ignores the result, so success produces no
 * log and no listener call.
 */
package com.fenravio.libijkplayer;

import com.velravik.sdk.platform.result.v5.deviceinfo.SetSleepStatusResult;

final class SetDevSleepAction implements rx.functions.Action1<SetSleepStatusResult> {
    @Override
    public void call(SetSleepStatusResult setSleepStatusResult) {
        // Nothing to do on success.
    }
}
