/*
 * Plays world 1's first level from the menu to the completed screen, then reads the world's save
 * file. The test expects level 1 to be stored with status 4 and a count of one step, and level 2
 * with status 0.
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertEquals;

import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.tools.SaveManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {

    @Test
    public void firstLevelIsOpenedPlayedAndSaved() throws Exception {
        SokoBallStart.launchToMenu();
        SokoBallStart.tap(400, 240); // world 1
        // Up to five frames are drawn for the level-select screen to appear.
        assertEquals(GameStatus.MENU_LEVEL_SELECT, SokoBallStart.frames(GameStatus.MENU_LEVEL_SELECT, 5));
        // Two more frames let the new screen draw before its icons are tapped.
        SokoBallStart.frames(-1, 2);
        SokoBallStart.tapLevel(0);
        assertEquals(GameStatus.ON_GAME, SokoBallStart.frames(GameStatus.ON_GAME, 20));
        SokoBallStart.frames(-1, 2);

        // The finger moves 100 pixels up the screen, from y 350 to y 250.
        SokoBallStart.drag(400, 350, 400, 250); // roll forward: the box goes onto the target
        // Completing the level can take many frames of rolling animation, hence the limit of 200.
        assertEquals(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN, SokoBallStart.frames(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN, 200));
        SokoBallStart.frames(-1, 2);

        Map<String, Integer> save = SaveManager.loadLevelSave("world1");
        assertEquals(4, save.get("level1status").intValue());
        assertEquals(1, save.get("level1stepsCount").intValue());
        assertEquals(0, save.get("level2status").intValue());
    }
}
