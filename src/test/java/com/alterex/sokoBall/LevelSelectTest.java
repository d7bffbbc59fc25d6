/*
 * Checks the level-select page arrows and the lock on levels. Turning to the next page and tapping
 * its first icon, which is level 16 and locked, leaves the game on level select. Turning back and
 * tapping the first icon starts level 1. That level passes through the start-level status before
 * play begins.
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertEquals;

import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.menu.MenuComponents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {

    @Test
    public void arrowsTurnPagesLockedLevelsStayShutOpenLevelsPlay() throws Exception {
        SokoBallStart.launchToMenu();
        SokoBallStart.tap(400, 240); // world 1
        SokoBallStart.frames(-1, 2);

        SokoBallStart.tap(MenuComponents.getBtnArrowRight());
        // Thirty frames give the page-turn animation time to finish before an icon is tapped.
        SokoBallStart.frames(-1, 30);
        SokoBallStart.tapLevel(0); // level 16, locked
        assertEquals(GameStatus.MENU_LEVEL_SELECT, SokoBallStart.frames(-1, 2));

        SokoBallStart.tap(MenuComponents.getBtnArrowLeft());
        SokoBallStart.frames(-1, 30);
        SokoBallStart.tapLevel(0); // level 1
        // Level start is checked first, since it must come before the play status.
        assertEquals(GameStatus.ON_GAME_START_LEVEL, SokoBallStart.frames(GameStatus.ON_GAME_START_LEVEL, 3));
        assertEquals(GameStatus.ON_GAME, SokoBallStart.frames(GameStatus.ON_GAME, 5));
        // Level ids start at 1, so the first icon of the first page is id 1.
        assertEquals(1, LevelsManager.getCurrentLevelId());
    }
}
