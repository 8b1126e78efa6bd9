/*
 * Robolectric tests for CameraPreferencesFragment, the settings panel over the live camera screen.
 * They cover how its argument Bundle decides which rows exist and fills the resolution and video
 * quality lists, how summaries show an entry, a switch state or a masked password, and the
 * calibrate, save folder, reset and RAW info actions. setUp registers one back camera, locks
 * advanced settings and starts the live camera screen. Tests open the panel either with the
 * settings button or with open, which adds a fragment built from a test-made bundle under the tag
 * the activity uses. Rows are clicked through the view that shows their title, and results are
 * read back from the default SharedPreferences.
 */
package app.camera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Views.findText;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.draralix.CameraLib.AppGlobals;
import com.draralix.android.ThermalScanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.camera.CameraActivity;
import app.render.CameraRenderer;
import app.thermal.ThermalPalettes;
import app.stamp.StampHelper;
import preferences.PreferenceHelper;
import settings.SettingsHost;

@RunWith(RobolectricTestRunner.class)
public class CameraPreferencesFragmentTest {
    private CameraActivity2 activity;

    @Before
    public void setUp() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Advanced settings start locked; tests that need them set advancedUnlocked to true before
        // opening the panel.
        AppGlobals.advancedUnlocked = false;
        if (AppGlobals.defaultPalettes.palettes.isEmpty()) {
            ThermalPalettes.addPalettes(AppGlobals.defaultPalettes);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.draralix.flavors.CameraActivity.class);
        activity = Robolectric.buildActivity(com.draralix.flavors.CameraActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
    }

    private CameraPreferencesFragment settings() {
        // Looked up by SETTINGS_TAG, so a panel opened by the button and one added by open are
        // found the same way.
        return (CameraPreferencesFragment) activity.getFragmentManager().findFragmentByTag(CameraActivity.SETTINGS_TAG);
    }

    /** Opens the panel the way the settings handler does, with a bundle given by the test. */
    private CameraPreferencesFragment open(Bundle capabilities) {
        CameraPreferencesFragment fragment = new CameraPreferencesFragment();
        fragment.setArguments(capabilities);
        // commitNow adds the fragment synchronously, so its preferences exist as soon as this
        // returns.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment, CameraActivity.SETTINGS_TAG).commitNow();
        return fragment;
    }

    private static Bundle liveCamera() {
        Bundle bundle = new Bundle();
        // photoEditMode 1 marks the live camera; resolution widths, heights and burst flags pair
        // by index, and each video quality value pairs with its display string by index.
        bundle.putInt("photoEditMode", 1);
        bundle.putIntArray("resolution_widths", new int[]{1920, 640});
        bundle.putIntArray("resolution_heights", new int[]{1080, 480});
        bundle.putBooleanArray("resolution_supports_burst", new boolean[]{true, true});
        bundle.putStringArray("video_quality", new String[]{"1920x1080", "1280x720"});
        bundle.putStringArray("video_quality_string", new String[]{"Full HD", "HD"});
        bundle.putBoolean("supports_raw", true);
        return bundle;
    }

    /** Clicks the row that shows the title. */
    private void clickRow(CameraPreferencesFragment fragment, CharSequence title) {
        View titleView = findText(fragment.getView(), title);
        assertNotNull("no row " + title, titleView);
        ((View) titleView.getParent().getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    private SharedPreferences prefs() {
        return PreferenceHelper.getDefaultSharedPreferences(activity);
    }

    @Test
    public void settingsButtonOpensThePanelWithTheCamerasCapabilities() {
        activity.findViewById(R.id.id_settings_btn).performClick();

        CameraPreferencesFragment fragment = settings();
        assertTrue(activity.isInSettings());
        List<Camera.Size> sizes = activity.preview.cameraController.camera.getParameters().getSupportedPictureSizes();
        ListPreference resolution = (ListPreference) fragment.findPreference("camera_resolution_0");
        // One entry per picture size the camera reports, plus a final Screenshot entry; each value
        // is "width height", separated by a space.
        assertEquals(sizes.size() + 1, resolution.entries.length);
        assertEquals("Screenshot", resolution.entryValues[sizes.size()].toString());
        assertEquals(sizes.get(0).width + " " + sizes.get(0).height, resolution.entryValues[0].toString());
        // the old camera API has no RAW, HDR or Camera2, and the advanced group is not offered
        assertNull(fragment.findPreference("preference_raw"));
        assertNull(fragment.findPreference("preference_use_camera2"));
        assertNull(fragment.findPreference("preference_advanced"));
        assertNotNull(findText(fragment.getView(), "Reset to defaults"));

        // A renderer is attached so that the watermark reread on back has somewhere to land.
        activity.cameraEngine = new CameraRenderer(activity, null);
        prefs().edit().putBoolean("preference_show_watermark", false).commit();
        // back rereads the watermark, then the base pops the panel (Robolectric's stand-in
        // activity finishes instead, so the pop is made here)
        activity.onBackPressed();
        assertFalse(activity.cameraEngine.showWatermark);
        activity.getFragmentManager().popBackStackImmediate();
        assertFalse(activity.isInSettings());
    }

    @Test
    public void capabilitiesDecideTheRowsAndFillTheLists() {
        AppGlobals.advancedUnlocked = true;
        CameraPreferencesFragment fragment = open(liveCamera());

        // With this bundle face detection and image-mode audio are absent, while RAW, zoom and
        // live-mode audio are present.
        assertNull(fragment.findPreference("preference_face_detection"));
        assertNotNull(fragment.findPreference("preference_raw"));
        assertNotNull(fragment.findPreference("preference_show_zoom"));
        assertNull(fragment.findPreference("preference_record_audio_image"));
        assertNotNull(fragment.findPreference("preference_record_audio"));
        ListPreference resolution = (ListPreference) fragment.findPreference("camera_resolution_0");
        // 1920 x 1080 is 2,073,600 pixels, shown as 2.1 MP with a 16:9 ratio; index 2 is
        // Screenshot, after the two sizes given.
        assertEquals("1920 x 1080 (2.1 MP, 16:9)", resolution.entries[0].toString());
        assertEquals("Screenshot", resolution.entries[2].toString());
        ListPreference quality = (ListPreference) fragment.findPreference("video_quality_0");
        // Entries come from video_quality_string and values from video_quality, matched by index.
        assertEquals("Full HD", quality.entries[0].toString());
        assertEquals("1280x720", quality.entryValues[1].toString());

        // without video qualities that row goes, and edit mode drops the live-camera rows
        Bundle image = new Bundle();
        image.putInt("photoEditMode", 0);
        // The old panel is removed first so open can add the new one under the same tag.
        activity.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        fragment = open(image);
        // A bundle holding only photoEditMode 0 drops the video quality row and swaps live-mode
        // audio for its image-mode version.
        assertNull(fragment.findPreference("preference_video_quality"));
        assertNull(fragment.findPreference("preference_show_zoom"));
        assertNull(fragment.findPreference("preference_record_audio"));
        assertNotNull(fragment.findPreference("preference_record_audio_image"));
    }

    @Test
    public void advancedRowsAreOfferedLockedUntilBought() {
        AppGlobals.advancedUnlocked = true;
        CameraPreferencesFragment fragment = open(liveCamera());

        // With advancedUnlocked set, the advanced rows are offered, but video quality stays
        // disabled and an unlock row is shown.
        assertNotNull(fragment.findPreference("unlock_advanced_properties"));
        assertFalse(fragment.findPreference("video_quality_0").enabled);
    }

    @Test
    public void summariesShowTheEntryTheStateOrAHiddenPassword() {
        AppGlobals.advancedUnlocked = true;
        prefs().edit().putString("video_quality_0", "1280x720").putString("camera_resolution_0", "640 480").putBoolean("preference_show_watermark", false).commit();
        CameraPreferencesFragment fragment = open(liveCamera());

        Preference quality = fragment.findPreference("video_quality_0");
        // The summary is the chosen entry's display text, HD for 1280x720, then a newline and the
        // quality hint.
        assertEquals("HD\n" + activity.getString(R.string.preference_video_quality_summary_hd), quality.summary.toString());
        SwitchPreference watermark = (SwitchPreference) fragment.findPreference("preference_show_watermark");
        // A switch summary reads Hidden or Shown for its state, followed by the watermark hint.
        assertEquals("Hidden\n" + activity.getString(R.string.preference_show_watermark_summary_hd), watermark.summary.toString());
        // a change is shown at once
        View row = (View) findText(fragment.getView(), "Watermark").getParent().getParent();
        row.performClick();
        // Clicking the row stores true, and the summary switches to Shown at once.
        assertTrue(prefs().getBoolean("preference_show_watermark", false));
        assertEquals("Shown\n" + activity.getString(R.string.preference_show_watermark_summary_hd), watermark.summary.toString());
        // outside the live camera the resolution is not chosen here
        Preference resolution = fragment.findPreference("camera_resolution_0");
        // In edit mode 0 the resolution row shows the image-edit text and is disabled.
        fragment.photoEditMode = 0;
        fragment.updatePrefSummary(resolution);
        assertEquals(activity.getString(R.string.preference_resolution_image_edit_hd), resolution.summary.toString());
        assertFalse(resolution.enabled);

        EditTextPreference text = new EditTextPreference(activity);
        text.key = "preference_raw";
        text.title = "Server Password";
        text.text = "secret";
        // The row titled with Password has its text masked as ******, while "Server name" shows
        // the text as it is.
        fragment.updatePrefSummary(text);
        assertEquals("******", text.summary.toString());
        text.title = "Server name";
        fragment.updatePrefSummary(text);
        assertEquals("secret", text.summary.toString());
    }

    @Test
    public void calibrateStoresTheAngleAndResetStoresZero() {
        CameraPreferencesFragment fragment = open(liveCamera());
        CameraController controller = activity.preview.cameraController;

        clickRow(fragment, activity.getString(R.string.preference_calibrate_level));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        controller.angleReady = false;
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // With angleReady false, OK stores no angle at all.
        assertFalse(prefs().contains("preference_calibrate_level_angle"));

        clickRow(fragment, activity.getString(R.string.preference_calibrate_level));
        // With angleReady true, OK stores angleValue 3.5 as a float, copies it into levelOffset
        // and shows the calibrated toast.
        controller.angleReady = true;
        controller.angleValue = 3.5;
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3.5f, prefs().getFloat("preference_calibrate_level_angle", 0), 0);
        assertEquals(3.5, controller.levelOffset, 0);
        assertEquals(activity.getString(R.string.preference_calibrate_level_calibrated), ShadowToast.getTextOfLatestToast());

        clickRow(fragment, activity.getString(R.string.preference_calibrate_level));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The default of 1 makes this check prove that a 0 was written, not that the key was left
        // out.
        assertEquals(0f, prefs().getFloat("preference_calibrate_level_angle", 1), 0);
        assertEquals(0, controller.levelOffset, 0);
    }

    @Test
    public void saveFolderStartsTheFolderPickerAndResetSaysDone() {
        CameraPreferencesFragment fragment = open(liveCamera());

        clickRow(fragment, "Save folder");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The system folder-tree picker is started with request code 42, and safPending and
        // preference_using_saf are set before any folder comes back.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        assertEquals(42, picker.requestCode);
        assertTrue(activity.safPending);
        assertTrue(prefs().getBoolean("preference_using_saf", false));

        clickRow(fragment, "Reset to defaults");
        // Reset to defaults confirms with a "Done!" toast.
        assertEquals("Done!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rawInfoIsShownUntilDontShowAgain() {
        // a settings host's helper shows the same dialog for raw only
        new StampHelper((SettingsHost) () -> activity, 7, prefs()).showRawInfoDialog("preference_raw_only");
        assertEquals(activity.getString(R.string.raw_info), shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).dismiss();
        // The helper's dialog is dismissed so that the panel's own dialogs are the latest ones
        // below.
        CameraPreferencesFragment fragment = open(liveCamera());

        clickRow(fragment, activity.getString(R.string.preference_raw));
        ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        // Picking the second choice stores preference_raw_yes and shows the RAW info dialog.
        shadowOf(choices).performItemClick(1);
        ShadowLooper.idleMainLooper();
        AlertDialog info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.raw_info), shadowOf(info).getMessage().toString());
        assertEquals("preference_raw_yes", prefs().getString("preference_raw", null));
        // OK closes the info without marking it done, so the next pick shows it again.
        info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        clickRow(fragment, activity.getString(R.string.preference_raw));
        shadowOf(((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView()).performItemClick(1);
        ShadowLooper.idleMainLooper();
        info = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.raw_info), shadowOf(info).getMessage().toString());
        // The negative button sets done_raw_info.
        info.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs().getBoolean("done_raw_info", false));

        clickRow(fragment, activity.getString(R.string.preference_raw));
        AlertDialog list = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(list.getListView()).performItemClick(1);
        ShadowLooper.idleMainLooper();
        // Once done_raw_info is set, picking RAW opens no new dialog, so the choice list is still
        // the latest.
        assertSame(list, ShadowAlertDialog.getLatestDialog());
    }
}
