/*
 * Renames a device through an external smart-home service reached by a bound connection. reName
 * first binds the service, and setDeviceName is issued only from the bind success callback, so a
 * rename is never attempted before binding succeeds. A bind failure and rename failure code 4000
 * both go to onBindServiceFail. Any other rename failure goes to onRenameFail.
 */
package com.zendanor.video.settings.rename.presenter;

import app.VelravikApplication;

import com.velravik.sdk.utils.LogUtil;
import com.zendanor.video.settings.rename.RenameView;
import com.huawei.smarthome.external.devicecontrol.SmarthomeManager2;
import com.huawei.smarthome.plugin.communicate.ICallback;

public class RenamePresenterImpl implements RenamePresenter {
    RenameView view;

    public RenamePresenterImpl(RenameView view) {
        this.view = view;
    }

    @Override
    public void reName(String devId, String newName) {

        // Marks the start of the rename flow in the log.
        LogUtil.e("SmarthomeManager2", "SmarthomeManager2 reName start");

        SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken())
                .bindService(VelravikApplication.mContext,"com.garviza.video.plugin",new ICallback() {
                    @Override
                    public void onSuccess(int i, String s, String s1) {
                        // This call is nested in the bind success callback so that it runs only
                        // after the connection exists.
                        SmarthomeManager2.getInstance(VelravikApplication.get().getAidlToken())
                                .setDeviceName(devId,newName, new ICallback() {

                                    @Override
                                    public void onSuccess(int i, String s, String s1) {
                                        view.onRenameSucc(newName);
                                    }

                                    @Override
                                    public void onFailure(int i, String s, String s1) {
                                        // Logs the failure code and both message strings. For a
                                        // non-4000 code such as 12, the view receives " -12".
                                        LogUtil.e("SmarthomeManager2","修改名称失败："+i+" s: "+s+" s1: "+s1);
                                        if(i == 4000){ // bind service failed
                                            view.onBindServiceFail();
                                        }else
                                            view.onRenameFail(" -"+i);
                                    }
                                });
                    }

                    @Override
                    public void onFailure(int i, String s, String s1) {
                        view.onBindServiceFail();
                    }
                });

    }
}
