/*
 * Checks the version stored in the shared preferences at launch. With no stored version, the
 * current one, "2.0", is saved and no dialog is created. With an older stored version, a dialog
 * titled "What's new?" is shown, and the stored version is updated to "2.0".
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartVersionTest {

    /**
     * The same preferences file the game uses, opened in private mode (0).
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SokoBall_prefs", 0);
    }

    @Test
    public void firstStartStoresVersionAndShowsNoPrompt() throws Exception {
        SokoBallStart.launch();

        assertEquals("2.0", prefs().getString("version", ""));
        // A null result means no alert dialog was created at all during the launch.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void startAfterVersionChangeShowsWhatsNew() throws Exception {
        // The old version is committed before launch, so the start sees a version change.
        prefs().edit().putString("version", "1.0").commit();
        SokoBallStart.launch();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("What's new?", shadowOf(dialog).getTitle());
        assertEquals("2.0", prefs().getString("version", ""));
    }
}
