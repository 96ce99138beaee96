package com.zendanor.video.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.zendanor.video.Calls;
import com.zendanor.video.util.ToastUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The option and confirm dialogs and the shared toast, as the screens use them. */
@RunWith(RobolectricTestRunner.class)
public class OptionDialogsTest {
    final Calls calls = new Calls();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void optionDialogShowsItsContentAndReportsEachButton() {
        OptionDialog d = OptionDialog.create(activity).setOnButtonClickListener(calls.view(OptionDialog.OptionDialogCallback.class));
        d.setContent("Offline", "The camera is offline.", "Retry");
        d.show();
        assertEquals("Retry", ((TextView) d.findViewById(R.id.option_dialog_positive)).getText().toString());
        assertEquals("The camera is offline.", ((TextView) d.findViewById(R.id.option_dialog_message)).getText().toString());
        d.findViewById(R.id.option_dialog_positive).performClick();
        assertTrue(calls.await("onDialogClick").endsWith(",OK"));
        d.findViewById(R.id.option_dialog_negative).performClick();
        assertTrue(calls.await("onDialogClick").endsWith(",CANCEL"));
    }

    @Test
    public void optionDialogWithoutCallbackCloses() {
        OptionDialog d = OptionDialog.create(activity, true);
        d.show();
        d.findViewById(R.id.option_dialog_positive).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void confirmDialogReportsItsOwnResult() {
        ConfirmDialog d = ConfirmDialog.create(activity).setListener(calls.view(ConfirmDialog.ConfirmDialogCallback.class));
        d.show();
        d.findViewById(R.id.option_dialog_positive).performClick();
        assertTrue(calls.await("onDialogResult").endsWith(",OK"));
    }

    @Test
    public void toastShowsAndReusesOneToast() {
        ToastUtil.showToast(activity, "Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        ToastUtil.showToast(activity, R.string.timeout);
        assertEquals(activity.getString(R.string.timeout), ShadowToast.getTextOfLatestToast());
    }
}
