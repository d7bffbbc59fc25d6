/*
 * Walks through every pause-screen button on level 21 with slide controls. Resume works both by
 * its button and by back. Restart puts the ball, box k2 and both counters back to the level's
 * start. Sound writes sound:off to GameConfig.sv. The controller button opens a window from which
 * the third controller is chosen. Menu opens a confirmation window whose first button leads to the
 * world select.
 */
package com.alterex.sokoBall.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.SokoBallStart;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.others.MsgWindow;
import com.alterex.sokoBall.renderTools.Camera;

import java.io.FileInputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    /**
     * Taps pause, runs two frames and asserts that the pause screen is showing.
     */
    private static void pause() {
        SokoBallStart.tap(ControlEleA.pauseButtonPos);
        SokoBallStart.frames(-1, 2);
        assertEquals(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN, GameEngine.getGameStatus());
    }

    @Test
    public void pauseResumesRestartsSetsSoundAndControllerAndLeaves() throws Exception {
        SokoBallStart.openLevel21(1);
        // A box push is made first, so restart has a moved box and a step to undo.
        SokoBallStart.swipe(150, 0); // turn east and push the box
        SokoBallStart.swipe(0, -100);

        pause();
        SokoBallStart.tap(MenuComponents.getBtnResume());
        assertEquals(GameStatus.ON_GAME, GameEngine.getGameStatus());

        pause();
        SokoBallStart.back(); // back resumes as well; the next pause starts from the still camera
        assertEquals(GameStatus.ON_GAME, GameEngine.getGameStatus());
        // No frames run between this tap and the check, so the camera height is read at the moment
        // the pause is entered.
        SokoBallStart.tap(ControlEleA.pauseButtonPos);
        assertEquals(Camera.defCamHeight, Camera.eyeY, 0f);
        SokoBallStart.tap(MenuComponents.getBtnResume());

        pause();
        SokoBallStart.tap(MenuComponents.getBtnRestart());
        assertEquals(GameStatus.ON_GAME, SokoBallStart.frames(GameStatus.ON_GAME, 10));
        // After restart the ball is back at (3, 0, 6) and k2 at (4, 6), where the push had moved
        // it from.
        assertArrayEquals(new float[] {3, 0, 6}, Ball.pos, 0f);
        assertArrayEquals(new float[] {4, 6}, LevelsManager.getCurrLevel().getKeyBoxPos("k2"), 0f);
        assertEquals(0, Ball.getStepCountInt());
        assertEquals(0, Ball.getRevertCountInt());

        SokoBallStart.frames(-1, 2);
        pause();
        SokoBallStart.tap(MenuComponents.getBtnSound());
        // A single tap has turned the sound off and written the new setting to the config file.
        try (FileInputStream config = RuntimeEnvironment.getApplication().openFileInput("GameConfig.sv")) {
            assertEquals("sound:off", new String(config.readAllBytes()).trim());
        }
        SokoBallStart.tap(MenuComponents.getbtChangeController());
        assertTrue(ControlSelectWindow.isShowed());
        SokoBallStart.tap(577, 240); // the third controller
        // The chosen controller is reported as type 3.
        assertEquals(3, ControlEle.getControllerType());

        // The confirmation window is read from the static field exitMsg through reflection, so the
        // test can find the window's buttons.
        Field exitMsg = PauseScreen.class.getDeclaredField("exitMsg");
        exitMsg.setAccessible(true);
        MsgWindow exitWindow = (MsgWindow) exitMsg.get(null);
        SokoBallStart.tap(MenuComponents.getBtnMenu());
        assertTrue(exitWindow.isShowed());
        SokoBallStart.tap(exitWindow.getFirstBtn()); // YES
        assertEquals(GameStatus.MENU_WORLD_SELECT, GameEngine.getGameStatus());
    }
}
