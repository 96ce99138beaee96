package com.zendanor.video.settings.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.zendanor.video.Calls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The motion and sound alarm level dialogs, opened and tapped as the settings screen does. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDialogsTest {
    final Calls calls = new Calls();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void motionLevelIsTappedAndConfirmed() {
        AlarmDialog d = AlarmDialog.create(activity, "Porch").setOnDialogCallback(calls.view(AlarmDialog.OnDialogCallback.class)).selectWhich(0);
        d.show();
        assertEquals("Porch", ((TextView) d.findViewById(R.id.velravik_setting_alarm_popup_title)).getText().toString());
        d.findViewById(R.id.velravik_setting_alarm_popup_level_high).performClick();
        assertEquals(",3,High", calls.await("onRadioChosen").replaceFirst("^[^,]*", ""));
        d.findViewById(R.id.velravik_setting_alarm_popup_ok).performClick();
        assertEquals(",3,High", calls.await("onEnsure").replaceFirst("^[^,]*", ""));
    }

    @Test
    public void soundLevelIsPreselectedAndConfirmed() {
        SoundAlarmDialog d = SoundAlarmDialog.create(activity, "Porch").setOnDialogCallback(calls.view(SoundAlarmDialog.OnDialogCallback.class)).selectWhich(1);
        d.show();
        d.findViewById(R.id.velravik_setting_alarm_popup_ok).performClick();
        assertEquals(",1,Low", calls.await("onEnsure").replaceFirst("^[^,]*", ""));
    }

    @Test
    public void positionFourIsNotALevel() {
        AlarmDialog d = AlarmDialog.create(activity, "Porch").setOnDialogCallback(calls.view(AlarmDialog.OnDialogCallback.class)).selectWhich(4);
        d.show();
        d.findViewById(R.id.velravik_setting_alarm_popup_ok).performClick();
        calls.none("onEnsure");
        assertFalse(d.isShowing());
    }
}
