/*
 * Checks that the Next button on the completed screen of world 1's last level opens level 1 of
 * world 2. The test selects button controls through the ControlType preference, saves 29 finished
 * levels and an open 30th, and then plays a fixed solution with play.
 */
package com.alterex.sokoBall.menu;

import static org.junit.Assert.assertEquals;

import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.SokoBallStart;
import com.alterex.sokoBall.level.LevelsManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LastLevelTest {

    /** Plays moves given as n, w, s and e with the buttons: turns, then one cell forward. */
    private static void play(String moves) {
        // Each letter gives a heading from its index in "nwse": n 0, w 90, s 180, e 270.
        for (char move : moves.toCharArray()) {
            float heading = "nwse".indexOf(move) * 90f;
            // A left press is used only when one quarter to the left reaches the heading;
            // otherwise right is pressed until the angle matches.
            while (Ball.angleY != heading) {
                SokoBallStart.press((Ball.angleY + 90) % 360 == heading ? ControlEleB.leftButtonPos : ControlEleB.rightButtonPos);
            }
            SokoBallStart.press(ControlEleB.upButtonPos);
        }
    }

    @Test
    public void nextAfterWorld1sLastLevelOpensWorld2() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("SokoBall_prefs", 0).edit().putString("ControlType", "2").commit();
        int[] save = new int[30];
        Arrays.fill(save, 4);
        // The last of the 30 entries is 0, so level 30 is open but not finished.
        save[29] = 0;
        SokoBallStart.writeSave("world1", save);
        SokoBallStart.launchToMenu();
        SokoBallStart.openWorld1Level(14); // level 30

        play("sswwssswnnsseeenwwswnenwwenn");
        assertEquals(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN, SokoBallStart.frames(-1, 2));

        // Next is tapped on the completed screen of the world's last level.
        SokoBallStart.tap(MenuComponents.getBtnNext());
        assertEquals(GameStatus.ON_GAME, SokoBallStart.frames(GameStatus.ON_GAME, 10));
        assertEquals("world2", LevelsManager.getWorldName());
        assertEquals(1, LevelsManager.getCurrentLevelId());
    }
}
