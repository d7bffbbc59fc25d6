/*
 * Checks the map view inside a level. The map button switches to ON_GAME_MAP_VIEW, holding zoom in
 * lowers Camera.eyeY, holding zoom out raises it, and the close button returns to ON_GAME.
 */
package com.alterex.sokoBall.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.SokoBallStart;
import com.alterex.sokoBall.renderTools.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Indices 0 and 2 give the button's x edges and 1 and 3 its y edges. The touch goes down at
     * their midpoint and stays down for ten frames before it is lifted.
     */
    private static void hold(int[] button) {
        SokoBallStart.touch(MotionEvent.ACTION_DOWN, (button[0] + button[2]) / 2f, (button[1] + button[3]) / 2f);
        SokoBallStart.frames(-1, 10);
        SokoBallStart.touch(MotionEvent.ACTION_UP, (button[0] + button[2]) / 2f, (button[1] + button[3]) / 2f);
    }

    @Test
    public void mapOpensZoomsAndCloses() throws Exception {
        SokoBallStart.launchToMenu();
        SokoBallStart.openWorld1Level(0);

        SokoBallStart.tap(ControlEleA.mapButtonPos);
        assertEquals(GameStatus.ON_GAME_MAP_VIEW, SokoBallStart.frames(-1, 2));
        // The starting height is recorded so each hold can be compared with the height before it.
        float height = Camera.eyeY;
        hold(MapScreen.zoomIn);
        assertTrue(Camera.eyeY < height);
        // The zoom-out check compares against the height after zooming in, not the starting
        // height.
        height = Camera.eyeY;
        hold(MapScreen.zoomOut);
        assertTrue(Camera.eyeY > height);

        SokoBallStart.tap(MapScreen.closeMap);
        assertEquals(GameStatus.ON_GAME, GameEngine.getGameStatus());
    }
}
