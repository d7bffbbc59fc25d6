/*
 * Runs the logo screen frame by frame until it hands over to the world-select menu. It checks that
 * loading reached at least 100 percent and that a sample of textures from the menu, font, level
 * and world folders is loaded.
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alterex.sokoBall.ModelTools.Textures;
import com.alterex.sokoBall.menu.LogoScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoScreenTest {

    @Test
    public void logoLoadsEveryElementThenShowsWorldSelect() throws Exception {
        SokoBallStart.launch();
        int lastProgress = 0;
        // The loop stops once the status leaves the logo screen, or after 300 frames as a bound.
        for (int i = 0; i < 300 && GameEngine.equalsStatus(GameEngine.GameStatus.LOGO_SCREEN); i++) {
            // The progress is read before each frame, so the last value kept is from the last
            // frame drawn while the logo was still shown.
            lastProgress = LogoScreen.progresPercent;
            SokoBallStart.frames(-1, 1);
        }

        assertEquals(GameEngine.GameStatus.MENU_WORLD_SELECT, GameEngine.getGameStatus());
        assertTrue(lastProgress >= 100);
        for (String texture : new String[] {"menu/level_completed_msg.png", "menu/btn_next.png", "others/Font_Foo_Regular.png",
                "others/TapTheScreenToSelectTheWorld.png", "levels/world1/world_icon.png", "levels/world3/world_icon.png"}) {
            assertTrue(texture, Textures.isTexutreLoaded(texture));
        }
    }
}
