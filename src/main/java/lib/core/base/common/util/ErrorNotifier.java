package lib.core.base.common.util;

import app.VelravikApplication;

import com.garviza.video.plugin.R;
import com.zendanor.video.util.ToastUtil;

/** Tells the user that a local file action failed, with its error code (1: the file is missing). */
public class ErrorNotifier {
    public static void notifyError(int code) {
        VelravikApplication app = VelravikApplication.get();
        ToastUtil.showToast(app, app.getString(R.string.file_error) + "(" + code + ")");
    }
}
