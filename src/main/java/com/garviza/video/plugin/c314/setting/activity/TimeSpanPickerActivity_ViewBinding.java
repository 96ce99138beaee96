/*
 * Wires TimeSpanPickerActivity's annotated view fields and its click handler to views found in a
 * source view, then clears them again in unbind(). The constructor looks up each view by id and
 * throws if one is missing or has the wrong type. It keeps the delete button so that unbind() can
 * remove its listener later. unbind() works only once: a second call throws because target is
 * already null.
 */
package com.garviza.video.plugin.c314.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.setting.cruise.widget.WheelView;

public class TimeSpanPickerActivity_ViewBinding<T extends TimeSpanPickerActivity> implements Unbinder {
    /**
     * Set to null by unbind(), and that null is what marks the binding as cleared.
     */
    protected T target;

    private View deletePlanBtn;

    @UiThread
    public TimeSpanPickerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.tv_titlebar_title, "field 'title'", TextView.class);
        target.titleIconLeft = Utils.findRequiredViewAsType(source, R.id.img_titlebar_left, "field 'titleIconLeft'", ImageView.class);
        target.titleIconRight = Utils.findRequiredViewAsType(source, R.id.img_title_right, "field 'titleIconRight'", ImageView.class);
        target.mWheelFrom = Utils.findRequiredViewAsType(source, R.id.wheel_selected_from, "field 'mWheelFrom'", WheelView.class);
        target.mWheelTo = Utils.findRequiredViewAsType(source, R.id.wheel_selected_to, "field 'mWheelTo'", WheelView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.delete_plan_btn, "method 'onClickDeletePlan'");
        // Kept in a field because unbind() must reach this view again to remove its listener.
        deletePlanBtn = view;
        // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDeletePlan();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.title = null;
        target.titleIconLeft = null;
        target.titleIconRight = null;
        target.mWheelFrom = null;
        target.mWheelTo = null;

        // Removing the listener releases the anonymous handler, which holds a reference to target.
        deletePlanBtn.setOnClickListener(null);
        deletePlanBtn = null;

        this.target = null;
    }
}
