/*
 * Exercises the preset grid and the panorama pane of the live IPC screen for one device id. Clicks
 * go through Launch's lookup of views by id name, and results are checked both in the grid adapter
 * and in the presets and direction that the camera holds, read through the command layer. setUp
 * marks two first-run preferences as seen, opens the screen, accepts the mobile-data tip and waits
 * for the fragment's ptzHelper, which the tests take as the sign that live is up. tearDown tears
 * the activity down, puts the device back online and resets the camera, so presets and angles
 * don't carry into the next test.
 */
package com.garviza.video.plugin.ipcvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenravio.libijkplayer.CmdUtils;
import com.fenravio.libijkplayer.Wait;
import com.garviza.video.plugin.Launch;
import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.psp.model.PspPoint;
import com.garviza.video.plugin.c314.widget.PspAddDialog;
import com.velravik.sdk.Velravik;
import com.velravik.sdk.device.bean.Psp_PspInfo;
import com.velravik.sdk.device.service.Camera;
import com.velravik.sdk.device.service.request.GetDevDirectionRequest;
import com.velravik.sdk.device.service.request.GetPSPRequest;
import com.velravik.sdk.device.service.request.SetDevDirectionRequest;
import com.velravik.sdk.device.service.request.SetDevStatusRequest;
import com.velravik.sdk.platform.constant.device.OnlineType;
import com.velravik.sdk.platform.service.CloudPlatform;
import com.velravik.sdk.device.service.response.GetDevDirectionResponse;
import com.velravik.sdk.platform.service.PlatformDeviceService;
import com.velravik.sdk.utils.SHA256Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The IPC screen's preset and panorama pane, through PaneContainerPresenter and its presenters. */
@RunWith(RobolectricTestRunner.class)
public class IpcPaneTest {
    static final String ID = "HQ5S00000002";
    ActivityController<SpecialVideoActivity> screen;
    SpecialVideoActivity a;
    IpcVideoFragment f;
    GridView grid;

    @Before
    public void setUp() {
        PlatformDeviceService.getInstance().getDeviceList(0).toBlocking().first();
        // Both preferences are keyed by the SHA-256 of the id; writing false for psp_first_tip
        // keeps the preset guide that IpcScreenTest sees from opening on the first preset tap.
        RuntimeEnvironment.getApplication().getSharedPreferences("lunch", 0).edit().putBoolean(SHA256Util.getSHA256(ID), false).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("psp_first_tip", 0).edit().putBoolean(SHA256Util.getSHA256(ID), false).commit();
        screen = Launch.open(ID);
        a = screen.get();
        // The current fragment must be the IPC fragment for this device, or the cast throws.
        f = (IpcVideoFragment) a.currentFragment;
        // Mobile data: the player's tip first ("Play anyway").
        Launch.view(a, "tv_err_button").performClick();
        // A non-null ptzHelper marks live as started.
        Wait.until("live", () -> f.ptzHelper != null);
        grid = Launch.view(a, "gv_psp");
    }

    @After
    public void tearDown() {
        screen.pause().stop().destroy();
        CloudPlatform.get().setOnline(ID, OnlineType.ONLINE);
        Camera.resetAll();
    }

    /**
     * Reads the presets that the camera itself stores on channel 1, separately from the grid, so
     * tests can compare the two.
     */
    static Psp_PspInfo[] cameraPresets() {
        GetPSPRequest q = new GetPSPRequest();
        q.setCh_no(1);
        return Velravik.get().getDeviceSdk().command().presetPoint().getPSP(CmdUtils.createNvrDeviceInfo(ID), q).toBlocking().first().getPsp();
    }

    static GetDevDirectionResponse direction() {
        GetDevDirectionRequest q = new GetDevDirectionRequest();
        q.setCh_no(1);
        return Velravik.get().getDeviceSdk().command().getDevDirection(CmdUtils.createNvrDeviceInfo(ID), q).toBlocking().first();
    }

    /**
     * Sets the pan angle with tilt fixed at 45, so that tapping a preset moves the camera to a
     * different angle.
     */
    static void turnTo(int x) {
        SetDevDirectionRequest q = new SetDevDirectionRequest();
        q.setCh_no(1);
        q.setAngle_x(x);
        q.setAngle_y(45);
        Velravik.get().getDeviceSdk().command().setDevDirection(CmdUtils.createNvrDeviceInfo(ID), q).toBlocking().first();
    }

    static void ok(Dialog d) {
        d.findViewById(R.id.velravik_info_dialog_ok_btn).performClick();
    }

    String name(int position) {
        // Preset name at a grid position, read from the PspPoint item the adapter holds.
        return ((PspPoint) grid.getAdapter().getItem(position)).getPsp_pspInfo().getPsp_name();
    }

    /** Adds a preset at the camera's position under name, through the pane's add button and name dialog. */
    void add(String name) {
        // The count before adding lets the wait below know when exactly one more preset appears.
        int n = grid.getAdapter().getCount();
        // The add dialog shows a picture taken from the video, so play is awaited first.
        Wait.until("playing", f.video_player::isPlaying);
        Launch.view(a, "btn_first_add_psp").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails at once if the add button opened anything other than a showing name dialog.
        assertTrue(d instanceof PspAddDialog && d.isShowing());
        ((EditText) d.findViewById(R.id.et_psp_name)).setText(name);
        ok(d);
        Wait.until("preset " + name, () -> grid.getAdapter().getCount() == n + 1);
    }

    @Test
    public void addAsksANameRefusesAnEmptyOneAndKeepsTheFramesPicture() {
        Launch.view(a, "rl_psp_point").performClick();
        assertEquals(View.VISIBLE, Launch.view(a, "ll_psp_page").getVisibility());
        Wait.until("playing", f.video_player::isPlaying);
        Launch.view(a, "btn_first_add_psp").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PspAddDialog);
        // The dialog already holds a drawable before any name is typed.
        assertTrue(((ImageView) d.findViewById(R.id.img_psp_dialog)).getDrawable() != null);
        ok(d);
        assertEquals(a.getString(R.string.set_name_min_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // OK with an empty name shows the minimum-length toast, keeps the dialog open and stores
        // nothing on the camera.
        assertEquals(0, cameraPresets().length);
        ((EditText) d.findViewById(R.id.et_psp_name)).setText("Door");
        ok(d);
        assertFalse(d.isShowing());
        Wait.until("listed", () -> grid.getAdapter().getCount() == 1);
        assertEquals("Door", name(0));
        // The grid and the camera agree on the first preset.
        assertEquals("Door", cameraPresets()[0].getPsp_name());
        add("Garden");
        assertEquals("Garden", name(1));
    }

    @Test
    public void renameThroughTheAdaptersEditDialog() {
        Launch.view(a, "rl_psp_point").performClick();
        add("Door");
        // Calls the long-press listener directly with the adapter's first view; the grid answers
        // with a popup that holds rename and delete.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        p.getContentView().findViewById(R.id.ir_rename_rl).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_name)).setText("Gate");
        ok(d);
        // Waits for the camera to hold the new name first, then checks that the grid shows it too.
        Wait.until("renamed on the camera", () -> "Gate".equals(cameraPresets()[0].getPsp_name()));
        assertEquals("Gate", name(0));
    }

    @Test
    public void deleteThroughTheAdaptersConfirm() {
        Launch.view(a, "rl_psp_point").performClick();
        add("Door");
        add("Garden");
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ir_delete_rl).performClick();
        ok(ShadowDialog.getLatestDialog());
        // With two presets stored, deleting position 0 removes "Door" and leaves "Garden" as the
        // camera's only preset.
        Wait.until("deleted on the camera", () -> cameraPresets().length == 1);
        assertEquals("Garden", cameraPresets()[0].getPsp_name());
        Wait.until("listed", () -> grid.getAdapter().getCount() == 1 && "Garden".equals(name(0)));
    }

    @Test
    public void tappingAPresetTurnsTheCameraThere() {
        Launch.view(a, "rl_psp_point").performClick();
        turnTo(100);
        add("Door");
        turnTo(300);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // The preset was stored at x 100 and the camera was then moved to 300, so a tap must bring
        // it back to exactly 100.
        Wait.until("camera back at the preset", () -> direction().getAngle_x() == 100);
    }

    @Test
    public void addingPastTheCamerasMostIsRefused() {
        Launch.view(a, "rl_psp_point").performClick();
        // Six presets are added successfully; the seventh below is refused.
        for (int i = 1; i <= 6; i++) {
            add("P" + i);
        }
        Launch.view(a, "btn_first_add_psp").performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_psp_name)).setText("P7");
        ok(d);
        // The refusal shows as the set_psp_fail toast, and the camera keeps six presets.
        Wait.until("refused", () -> a.getString(R.string.set_psp_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, cameraPresets().length);
        // Lets 300 ms pass before counting, so a late addition to the grid would be caught.
        Launch.run(300);
        assertEquals(6, grid.getAdapter().getCount());
    }

    @Test
    public void panoramaIsDrawnShownAndATapTurnsTheCameraThere() {
        Launch.view(a, "rl_yaokong").performClick();
        // Opens the PTZ pane and then its right tab, where the panorama lives.
        Launch.view(a, "tv_right_frag").performClick();
        assertEquals(View.VISIBLE, Launch.view(a, "layout_overall").getVisibility());
        Launch.run(300);
        // The first-draw button shows once the pane has settled.
        assertEquals(View.VISIBLE, Launch.view(a, "btn_over_first_draw").getVisibility());
        ImageView overall = Launch.view(a, "iv_overall");
        Launch.view(a, "btn_over_first_draw").performClick();
        // The draw_panorama_end toast signals that drawing has finished; the redraw button then
        // replaces the first-draw one.
        Wait.until("panorama shown", () -> a.getString(R.string.draw_panorama_end).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, Launch.view(a, "btn_overall_draw").getVisibility());
        // Drawn again: the old one shows blurred meanwhile.
        int toasts = ShadowToast.shownToastCount();
        Launch.run(100);
        Launch.view(a, "btn_overall_draw").performClick();
        // The toast count taken before the redraw makes the wait require a new end toast, not the
        // first one that is still the latest.
        Wait.until("drawn again", () -> ShadowToast.shownToastCount() > toasts
                && a.getString(R.string.draw_panorama_end).equals(ShadowToast.getTextOfLatestToast()));

        // A quarter across the panorama is 90°, less the 15° its pictures start early.
        Launch.touch(overall, MotionEvent.ACTION_DOWN, overall.getWidth() / 4f, 10);
        // A down and an up at the same point count as a tap on the panorama image, not a drag.
        Launch.touch(overall, MotionEvent.ACTION_UP, overall.getWidth() / 4f, 10);
        Wait.until("camera turned", () -> direction().getAngle_x() == 75);
    }

    @Test
    public void panoramaOfASleepingCameraFails() {
        Launch.view(a, "rl_yaokong").performClick();
        Launch.view(a, "tv_right_frag").performClick();
        SetDevStatusRequest q = new SetDevStatusRequest();
        q.setStatus(1);
        // Status 1 is set through the command layer after the pane is open, so the draw below runs
        // against a sleeping camera.
        Velravik.get().getDeviceSdk().command().setDevStatus(CmdUtils.createNvrDeviceInfo(ID), q).toBlocking().first();
        Launch.run(100);
        Launch.view(a, "btn_over_first_draw").performClick();
        TextView status = Launch.view(a, "tv_overall_status");
        // The failure shows in the pane's status text as pano_failed.
        Wait.until("failure shown", () -> a.getString(R.string.pano_failed).equals(status.getText().toString()));
    }
}
