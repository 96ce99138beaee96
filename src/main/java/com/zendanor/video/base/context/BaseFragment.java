/*
 * Fragment base that tracks whether it is paused and offers helpers to show and hide the loading
 * dialog, hiding it on every pause.
 */
package com.zendanor.video.base.context;

import androidx.fragment.app.Fragment;

import com.zendanor.video.dialog.LoadingDialog;

public class BaseFragment extends Fragment {

    private volatile boolean paused;

        @Override
        public void onResume() {
            super.onResume();
            paused = false;
        }


    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Dismissing here keeps a dialog shown through showLoading from staying up after the
        // fragment leaves the foreground.
        dismissLoading();
    }

    /**
     * 显示加载中
     */
    protected void showLoading() {
        LoadingDialog.create(getActivity()).show();
    }

    /**
     * 隐藏加载中
     */
    protected void dismissLoading() {
        LoadingDialog dialog = LoadingDialog.getInstance();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
