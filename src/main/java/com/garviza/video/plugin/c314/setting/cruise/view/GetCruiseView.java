/*
 * Callbacks for the cruise configuration: a read model or a read failure, and a write's success or
 * failure.
 */
package com.garviza.video.plugin.c314.setting.cruise.view;

import com.garviza.video.plugin.c314.setting.cruise.model.CruiseConfModel;

public interface GetCruiseView {
    void getCruiseConfSuccess(CruiseConfModel model);

    void getCruiseConfFailed(String msg);

    void setCurseConfSuccess();

    void setCurseConfailed(String msg);
}
