/*
 * Checks that the sound setting is read from GameConfig.sv when the game starts. It also checks
 * that each tap on the sound button flips SoundEngine.soundOn and rewrites the file to match. The
 * file is set to sound:off before launch, so the first tap must turn sound on.
 */
package com.alterex.sokoBall.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alterex.sokoBall.SokoBallStart;
import com.alterex.sokoBall.menu.MenuComponents;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    /**
     * Reads the whole config file and trims it, so the trailing newline is ignored in comparisons.
     */
    private static String config() throws Exception {
        try (FileInputStream in = RuntimeEnvironment.getApplication().openFileInput("GameConfig.sv")) {
            return new String(in.readAllBytes()).trim();
        }
    }

    @Test
    public void soundButtonTurnsSoundOffAndOnAndAStartReadsIt() throws Exception {
        // Mode 0 is Context.MODE_PRIVATE, which replaces any config file already there.
        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("GameConfig.sv", 0)) {
            out.write("sound:off\n".getBytes());
        }
        SokoBallStart.launchToMenu();
        assertFalse(SoundEngine.soundOn);

        SokoBallStart.tap(MenuComponents.getBtnSound());
        assertTrue(SoundEngine.soundOn);
        assertEquals("sound:on", config());

        // A second tap turns the sound back off and writes that to the file as well.
        SokoBallStart.tap(MenuComponents.getBtnSound());
        assertFalse(SoundEngine.soundOn);
        assertEquals("sound:off", config());
    }
}
