/*
 * Checks the world unlocks at 20 stars in world 1 plus 20 in world 2. World 2 opens into level
 * select. A tap on world 3 instead shows its buy screen. The buy button there starts the purchase
 * activity with request code 1001 and, with no result passed back, leaves world 3 locked, ads on
 * and the screen still up. The screen's other button opens the game's web page with a view intent.
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ads.Interstitial;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.menu.MenuWorldSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WorldUnlockTest {

    @Test
    public void worldsOpenAtTheirStarsAndWorld3AsksToBeBought() throws Exception {
        SokoBallStart.writeSave("world1", 4, 4, 4, 4, 4, 4, 2); // 20 stars
        SokoBallStart.writeSave("world2", 4, 4, 4, 4, 4, 4, 2); // 20 stars, 40 in all
        SokoBallActivity activity = SokoBallStart.launchToMenu();

        SokoBallStart.toNextWorld(); // world 2
        SokoBallStart.tap(400, 240);
        assertEquals(GameStatus.MENU_LEVEL_SELECT, SokoBallStart.frames(-1, 2));
        // The world name confirms the tap opened world 2, not world 1.
        assertEquals("world2", LevelsManager.getWorldName());

        // Back returns to world select, which must come before moving on to the next world.
        SokoBallStart.back();
        SokoBallStart.toNextWorld(); // world 3
        SokoBallStart.tap(400, 240);
        assertEquals(GameStatus.MENU_WORLD_SELECT, SokoBallStart.frames(-1, 2));
        assertTrue(MenuWorldSelectScreen.world3BuyScreen.isShowed());

        // The purchase is only started here; no result is passed back to the activity.
        SokoBallStart.tap(399, 314); // the buy screen's buy button; the store answers unpaid
        assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(MenuWorldSelectScreen.isWorld3Avaible());
        assertFalse(Interstitial.isNoAds());
        assertTrue(MenuWorldSelectScreen.world3BuyScreen.isShowed());

        SokoBallStart.tap(399, 164); // Facebook
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The address must match the one FbLink opens.
        assertEquals("http://puzzle-studio.example/sokoball/facebook", page.getDataString());
    }
}
