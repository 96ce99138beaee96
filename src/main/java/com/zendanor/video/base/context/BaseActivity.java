/*
 * A FragmentActivity base class that registers each activity with ErrorReporter on create and
 * unregisters it on destroy. It also builds presenters by reflection and shows or hides a shared
 * loading dialog.
 */
package com.zendanor.video.base.context;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zendanor.video.dialog.LoadingDialog;
import com.zendanor.video.util.ErrorReporter;

import java.lang.reflect.Constructor;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ErrorReporter.track(this, true);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy mirrors onCreate, which registers after
        // super.onCreate.
        ErrorReporter.track(this, false);
        super.onDestroy();
    }

    /** Builds a presenter through its public one-argument constructor that accepts the view. */
    protected <P> P createPresenter(Class<P> cls, Object view) {
        for (Constructor<?> c : cls.getConstructors()) {
            Class<?>[] types = c.getParameterTypes();
            // A constructor matches when it takes exactly one parameter that the view is an
            // instance of, so an interface such as IBindAccview matches an activity that
            // implements it. The first match in getConstructors order is used.
            if (types.length == 1 && types[0].isInstance(view)) {
                try {
                    return cls.cast(c.newInstance(view));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no constructor for the view: " + cls.getName());
    }

    public void showLoading() {
        LoadingDialog.create(this).show();
    }

    public void hideLoading() {
        LoadingDialog dialog = LoadingDialog.getInstance();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
