/*
 * Checks that worlds 2 and 3 stay shut while the stars saved in worlds 1 and 2 are below what each
 * needs. A tap on either world leaves the game on world select, and no buy screen is shown for
 * world 3.
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.menu.MenuWorldSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldLockTest {

    @Test
    public void worldsStayLockedBelowTheirStars() throws Exception {
        SokoBallStart.writeSave("world1", 4, 4, 4, 4, 4, 4, 1); // 19 stars
        SokoBallStart.writeSave("world2", 4, 4, 4, 4, 4, 4, 2); // 20 stars, 39 in all
        SokoBallStart.launchToMenu();

        SokoBallStart.toNextWorld(); // world 2
        // A tap in the middle of the screen tries to open the world now shown.
        SokoBallStart.tap(400, 240);
        assertEquals(GameStatus.MENU_WORLD_SELECT, SokoBallStart.frames(-1, 2));

        SokoBallStart.toNextWorld(); // world 3
        SokoBallStart.tap(400, 240);
        assertEquals(GameStatus.MENU_WORLD_SELECT, SokoBallStart.frames(-1, 2));
        // The buy screen may never have been created, so null counts as not shown.
        assertTrue(MenuWorldSelectScreen.world3BuyScreen == null || !MenuWorldSelectScreen.world3BuyScreen.isShowed());
    }
}
