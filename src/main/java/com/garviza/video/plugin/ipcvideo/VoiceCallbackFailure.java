/*
 * Voice-ability callback that hides the voice row of its VoiceAbilityCheck holder when the check
 * fails.
 */
package com.garviza.video.plugin.ipcvideo;

import com.huawei.smarthome.plugin.communicate.ICallback;

class VoiceCallbackFailure implements ICallback {
    final VoiceAbilityCheck owner;

    VoiceCallbackFailure(VoiceAbilityCheck voiceAbilityCheck) {
        this.owner = voiceAbilityCheck;
    }

    @Override // com.huawei.smarthome.plugin.communicate.ICallback
    public void onFailure(int i, String str, String str2) {
        // 8 is View.GONE, so the row is also removed from the layout. A success leaves the row as
        // it is.
        this.owner.holder.voiceRl.setVisibility(8);
    }

    @Override // com.huawei.smarthome.plugin.communicate.ICallback
    public void onSuccess(int i, String str, String str2) {
    }
}
