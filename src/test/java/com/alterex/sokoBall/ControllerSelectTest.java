/*
 * Checks that the controller type stored in the shared preferences is restored at launch, and that
 * picking another controller in the selection window applies it at once and writes it back to the
 * preferences.
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alterex.sokoBall.menu.ControlEle;
import com.alterex.sokoBall.menu.ControlSelectWindow;
import com.alterex.sokoBall.menu.MenuComponents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControllerSelectTest {

    @Test
    public void startRestoresTheControllerAndTheWindowChangesIt() throws Exception {
        // The type is stored as a string and is committed before launch, so the game reads it
        // while it starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("SokoBall_prefs", 0).edit().putString("ControlType", "3").commit();
        SokoBallStart.launchToMenu();
        assertEquals(3, ControlEle.getControllerType());

        SokoBallStart.tap(MenuComponents.getbtChangeController());
        assertTrue(ControlSelectWindow.isShowed());
        // The tap at the screen point (400, 240) picks the entry the test expects to become type
        // 2.
        SokoBallStart.tap(400, 240); // the second controller
        assertFalse(ControlSelectWindow.isShowed());
        assertEquals(2, ControlEle.getControllerType());
        // The new choice is expected back in the preferences as the string "2", not as a number.
        assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("SokoBall_prefs", 0).getString("ControlType", ""));
    }
}
