/*
 * Drives the world-select menu's exit window, the back key and an activity pause. The exit button
 * and the back key both open the exit window. Its second button or a second back press closes it
 * without leaving the game. The back key closes the controller window without opening the exit
 * window. Back also returns from level select to world select, and pausing and resuming the
 * activity during play lands on the pause screen.
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.menu.ControlSelectWindow;
import com.alterex.sokoBall.menu.MenuComponents;
import com.alterex.sokoBall.menu.MenuWorldSelectScreen;
import com.alterex.sokoBall.others.MsgWindow;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitAndBackTest {

    private static MsgWindow exitWindow() throws Exception {
        // exitMsg is a private static field, so it is read by reflection, and get(null) reads it
        // with no instance.
        Field exitMsg = MenuWorldSelectScreen.class.getDeclaredField("exitMsg");
        exitMsg.setAccessible(true);
        return (MsgWindow) exitMsg.get(null);
    }

    @Test
    public void exitWindowBackKeyAndActivityPause() throws Exception {
        SokoBallStart.launchToMenu();

        SokoBallStart.tap(MenuComponents.getBtnExit());
        assertTrue(exitWindow().isShowed());
        SokoBallStart.tap(exitWindow().getSecondBtn()); // NO
        assertFalse(exitWindow().isShowed());

        // With no window open, back on the world-select menu opens the exit window, and a second
        // back closes it.
        SokoBallStart.back();
        assertTrue(exitWindow().isShowed());
        SokoBallStart.back();
        assertFalse(exitWindow().isShowed());
        SokoBallStart.tap(MenuComponents.getbtChangeController());
        // With the controller window open, back closes only that window; the exit window must stay
        // shut.
        SokoBallStart.back();
        assertFalse(ControlSelectWindow.isShowed());
        assertFalse(exitWindow().isShowed());

        SokoBallStart.tap(400, 240); // world 1
        // frames(-1, 2) never meets status -1, so it always draws exactly two frames and returns
        // the status reached.
        assertEquals(GameStatus.MENU_LEVEL_SELECT, SokoBallStart.frames(-1, 2));
        SokoBallStart.back();
        assertEquals(GameStatus.MENU_WORLD_SELECT, GameEngine.getGameStatus());

        SokoBallStart.openWorld1Level(0);
        assertEquals(GameStatus.ON_GAME, GameEngine.getGameStatus());
        // The pause and resume of the activity should leave the level on its pause screen within
        // three frames.
        SokoBallStart.controller.pause().resume();
        assertEquals(GameStatus.ON_GAME_LEVEL_PAUSE_SCREEN, SokoBallStart.frames(-1, 3));
    }
}
