/*
 * Drives the front screen through Robolectric: each test builds a fresh FrontActivity with open(),
 * acts on one view or the back key, then reads what the shadows recorded, such as the latest
 * dialog, the last permission request, the next started activity or result, and the latest toast.
 * The two storage tests differ only in the rationale flag set on the package manager's shadow
 * before start is clicked. The grid tests write the share list file, or leave it out, before the
 * activity is built, so the file is already in place when the screen is created. The exit tests
 * build ExitAddsActivity from the intent the front screen recorded and feed its result code back.
 */
package bramevia.photography.photo_collage_photo_editor.StartScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import bramevia.photography.photo_collage_photo_editor.Device;
import bramevia.photography.photo_collage_photo_editor.R;
import bramevia.photography.photo_collage_photo_editor.activity.ExitAddsActivity;
import bramevia.photography.photo_collage_photo_editor.activity.FrontActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The front screen: the storage gate of its start button, its "our apps" grid and its exit screen. */
@RunWith(RobolectricTestRunner.class)
public class FrontScreenTest {

    /**
     * Builds the activity through its launch lifecycle and makes its window visible, so click
     * handlers run and the grid has laid-out children for getChildAt.
     */
    private static FrontActivity open() {
        return Robolectric.buildActivity(FrontActivity.class).setup().visible().get();
    }

    @Test
    public void startWithoutStorageAccessShowsThePermissionDialogThatAsksAgain() throws Exception {
        FrontActivity front = open();
        // With the rationale flag true, start shows the explaining dialog; the next test leaves
        // the flag unset, and start then leads to the app settings instead.
        shadowOf(front.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        front.findViewById(R.id.start).performClick();
        Device.runFor(800);

        // The dialog is read only after Device.runFor(800) returns, so work the click leaves for
        // later has had its chance to run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Allow Collage Photo Editor to Access Permissions",
                ((TextView) dialog.findViewById(R.id.dialogtext)).getText().toString());
        // Continue must both dismiss the dialog and issue the request; the permissions are checked
        // by position, read first and write second, and the length of 2 rules out any extra entry.
        dialog.findViewById(R.id.continue1).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(front).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(2, request.requestedPermissions.length);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);
    }

    @Test
    public void startAfterStorageWasRefusedForGoodOpensTheAppSettings() throws Exception {
        FrontActivity front = open();
        front.findViewById(R.id.start).performClick();
        Device.runFor(800);

        // The intent targets this package's app details page; its data is "package:" followed by
        // getPackageName(), and a toast tells the user which setting to change.
        Intent settings = shadowOf(front).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + front.getPackageName(), settings.getDataString());
        assertEquals("Click on Permissions and Allow Permissions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ourAppsComeFromTheListFileAndATapOpensTheStore() throws Exception {
        // Storage is granted before the file is written and the activity built, so the front
        // screen reads the list file rather than its built-in apps.
        Device.grantStorage();
        // The JSON holds a share_ads array of two apps; only the second also carries
        // local_path_for_app_icon, and that second entry is the one whose name and store link the
        // test reads.
        StartFlow.writeFile(Environment.getExternalStorageDirectory() + "/.BrameVia/shareAds.txt",
                "{\"share_ads\":[{\"app_name\":\"Sky Painter\",\"app_icon_link\":\"/nowhere/sky.png\","
                        + "\"app_play_store_link\":\"market://details?id=com.example.sky\",\"version_number\":3},"
                        + "{\"app_name\":\"Sea Camera\",\"app_icon_link\":\"/nowhere/sea.png\","
                        + "\"local_path_for_app_icon\":\"/nowhere/local.png\","
                        + "\"app_play_store_link\":\"market://details?id=com.example.sea\",\"version_number\":1}]}");
        FrontActivity front = open();
        GridView grid = (GridView) front.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // Grid children follow list order, so child 1 is the second JSON entry, Sea Camera.
        assertEquals("Sea Camera", ((TextView) grid.getChildAt(1).findViewById(R.id.ad_app_name)).getText().toString());
        // No ad ever loads, so the ad popup button stays hidden.
        assertEquals(View.GONE, front.findViewById(R.id.popupButton).getVisibility());

        // Clicking position 1 must start an ACTION_VIEW intent whose data is exactly that entry's
        // app_play_store_link.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent store = shadowOf(front).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.sea", store.getDataString());
    }

    @Test
    public void withoutTheListFileTheBuiltInAppsShow() {
        // Storage is granted but no list file exists, so the grid falls back to six built-in
        // entries, and position 0 opens the first of them.
        Device.grantStorage();
        FrontActivity front = open();
        GridView grid = (GridView) front.findViewById(R.id.gridView);
        assertEquals(6, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("market://details?id=bramevia.mobile_sim_and_location_info",
                shadowOf(front).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOpensTheExitScreenWhoseYesClosesTheApp() {
        // Back starts ExitAddsActivity for a result with request code 10; the front screen
        // finishes only when that result comes back as RESULT_OK.
        FrontActivity front = open();
        front.onBackPressed();
        ShadowActivity.IntentForResult exitRequest = shadowOf(front).getNextStartedActivityForResult();
        assertEquals(ExitAddsActivity.class.getName(), exitRequest.intent.getComponent().getClassName());
        assertEquals(10, exitRequest.requestCode);

        // The exit screen is built from the recorded intent, the way it would be launched for
        // real.
        ExitAddsActivity exit = Robolectric.buildActivity(ExitAddsActivity.class, exitRequest.intent).setup().get();
        exit.findViewById(R.id.exit_yes).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());

        // receiveResult hands the code to the front screen's onActivityResult as if the exit
        // screen had returned.
        shadowOf(front).receiveResult(exitRequest.intent, Activity.RESULT_OK, null);
        assertTrue(front.isFinishing());
    }

    @Test
    public void theExitScreensNoKeepsTheAppOpen() {
        FrontActivity front = open();
        front.onBackPressed();
        ShadowActivity.IntentForResult exitRequest = shadowOf(front).getNextStartedActivityForResult();
        ExitAddsActivity exit = Robolectric.buildActivity(ExitAddsActivity.class, exitRequest.intent).setup().get();
        exit.findViewById(R.id.exit_no).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());

        // With RESULT_CANCELED the front screen must not be finishing, the counterpart of the OK
        // case above.
        shadowOf(front).receiveResult(exitRequest.intent, Activity.RESULT_CANCELED, null);
        assertFalse(front.isFinishing());
    }
}
