package com.alterex.sokoBall.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.SokoBallStart;
import com.alterex.sokoBall.tools.SaveManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelCompletedTest {

    /**
     * Also asserts that level 2 is left at 0: open, but not finished.
     */
    private static void assertLevel1Saved(int status, int steps) {
        Map<String, Integer> save = SaveManager.loadLevelSave("world1");
        assertEquals(status, save.get("level1status").intValue());
        assertEquals(steps, save.get("level1stepsCount").intValue());
        assertEquals(0, save.get("level2status").intValue());
    }

    @Test
    public void starsFollowTheLimitsAndTheBetterResultIsKept() throws Exception {
        SokoBallStart.writeSave("world1", 1); // level 1 finished once, without stars
        SokoBallStart.launchToMenu();
        SokoBallStart.openWorld1Level(0);

        SokoBallStart.swipe(0, -100); // the box onto the target in one step
        assertEquals(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN, SokoBallStart.frames(-1, 2));
        assertTrue(LevelCompletedScreen.star2 && LevelCompletedScreen.star3);
        assertLevel1Saved(4, 1);

        // Restart is followed by a wait for ON_GAME and then two more frames before any new swipe.
        SokoBallStart.tap(MenuComponents.getBtnRestart());
        assertEquals(GameStatus.ON_GAME, SokoBallStart.frames(GameStatus.ON_GAME, 10));
        SokoBallStart.frames(-1, 2);
        // Each horizontal swipe turns the ball and each vertical swipe moves it one cell: right
        // turn and forward, two left turns and forward, right turn and forward. Three forward
        // moves make 3 steps.
        SokoBallStart.swipe(150, 0); // east, one cell; west, one cell back; north with the box: 3 steps, the limit
        SokoBallStart.swipe(0, -100);
        SokoBallStart.swipe(-150, 0);
        SokoBallStart.swipe(-150, 0);
        SokoBallStart.swipe(0, -100);
        SokoBallStart.swipe(150, 0);
        SokoBallStart.swipe(0, -100);
        assertEquals(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN, SokoBallStart.frames(-1, 2));
        assertFalse(LevelCompletedScreen.star2);
        assertTrue(LevelCompletedScreen.star3);
        // The worse result leaves the saved status 4 with 1 step unchanged.
        assertLevel1Saved(4, 1);

        SokoBallStart.tap(MenuComponents.getBtnMenu());
        assertEquals(GameStatus.MENU_WORLD_SELECT, GameEngine.getGameStatus());

        GameEngine.changeStatus(GameStatus.SHOW_ADS_NEXT_LEVEL); // no ad is ready: straight to loading
        assertEquals(GameStatus.ON_GAME_START_LEVEL, SokoBallStart.frames(-1, 1));
    }
}
