package com.alterex.sokoBall.menu;

import static org.junit.Assert.assertEquals;

import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.SokoBallStart;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftizTest {

    @Test
    public void level6PutsABadgeOnTheButtonUntilItIsTapped() throws Exception {
        // Five levels are saved with status 4 and the sixth with 0, the status SaveManagerTest
        // shows for an open, unplayed level.
        SokoBallStart.writeSave("world1", 4, 4, 4, 4, 4, 0);
        SokoBallStart.launchToMenu();
        Field texture = MenuComponents.class.getDeclaredField("giftizBtnTexture");
        texture.setAccessible(true);
        // No mission has been completed yet, so the button shows the plain logo.
        assertEquals("giftiz/giftiz_logo.png", texture.get(null));

        SokoBallStart.openWorld1Level(5); // the ball at (3, 3) faces north, the box at (2, 3), the target at (5, 4)
        // With slide controls, a horizontal swipe only turns the ball a quarter and the vertical
        // swipe after it rolls it forward, so the moves below come in turn-then-forward pairs.
        SokoBallStart.swipe(0, -100); // north to (3, 2)
        SokoBallStart.swipe(-150, 0); // west to (2, 2)
        SokoBallStart.swipe(0, -100);
        SokoBallStart.swipe(-150, 0); // south, the box to (2, 4)
        SokoBallStart.swipe(0, -100);
        SokoBallStart.swipe(150, 0); // west to (1, 3)
        SokoBallStart.swipe(0, -100);
        SokoBallStart.swipe(-150, 0); // south to (1, 4)
        SokoBallStart.swipe(0, -100);
        SokoBallStart.swipe(-150, 0); // east three times, the box onto the target
        SokoBallStart.swipe(0, -100);
        SokoBallStart.swipe(0, -100);
        SokoBallStart.swipe(0, -100);
        // Runs two frames and returns the status reached then.
        assertEquals(GameStatus.ON_GAME_LEVEL_COMPLITED_SCREEN, SokoBallStart.frames(-1, 2));

        SokoBallStart.back();
        // Waits up to 20 frames for the world select to come up.
        assertEquals(GameStatus.MENU_WORLD_SELECT, SokoBallStart.frames(GameStatus.MENU_WORLD_SELECT, 20));
        SokoBallStart.frames(-1, 2);
        // The completed level reported the mission, so the badge image is now shown.
        assertEquals("giftiz/giftiz_logo_badge.png", texture.get(null));

        // Taps the centre of the button: its left and top edges plus half its width and half its
        // height.
        SokoBallStart.tap(MenuComponents.giftizBtnXPos + MenuComponents.giftizBtnWidth / 2,
                MenuComponents.giftizBtnYpos + MenuComponents.giftizBtnHeight / 2);
        SokoBallStart.tap(400, 240); // world 1, then back
        SokoBallStart.frames(GameStatus.MENU_LEVEL_SELECT, 20);
        SokoBallStart.frames(-1, 2);
        SokoBallStart.back();
        assertEquals(GameStatus.MENU_WORLD_SELECT, SokoBallStart.frames(GameStatus.MENU_WORLD_SELECT, 20));
        SokoBallStart.frames(-1, 2);
        // The tap cleared the mission flag, so after the menu is shown again the plain logo is
        // back.
        assertEquals("giftiz/giftiz_logo.png", texture.get(null));
    }
}
