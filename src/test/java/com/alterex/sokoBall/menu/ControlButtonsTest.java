/*
 * Plays level 21 of world 1 with controller 2's on-screen buttons: up rolls, left and right turn,
 * and held up keeps rolling. It checks the ball's position, facing and step count after a push
 * blocked by two boxes in a row, a turn and a one-box push, and a roll held until a wall. A
 * blocked move counts no step.
 */
package com.alterex.sokoBall.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.SokoBallStart;
import com.alterex.sokoBall.level.LevelsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlButtonsTest {

    @Test
    public void buttonsRollTurnAndPush() throws Exception {
        SokoBallStart.openLevel21(2);

        SokoBallStart.press(ControlEleB.upButtonPos); // two boxes in a row stop the ball
        assertArrayEquals(new float[] {3, 0, 6}, Ball.pos, 0f);
        // The blocked roll must not count as a step.
        assertEquals(0, Ball.getStepCountInt());

        SokoBallStart.press(ControlEleB.rightButtonPos);
        // One right turn from the start facing gives 270 degrees.
        assertEquals(270f, Ball.angleY, 0f);
        SokoBallStart.press(ControlEleB.upButtonPos); // one cell, pushing the box
        assertArrayEquals(new float[] {4, 0, 6}, Ball.pos, 0f);
        // Box k2 moves from (4, 6) to (5, 6), one cell ahead of the ball.
        assertArrayEquals(new float[] {5, 6}, LevelsManager.getCurrLevel().getKeyBoxPos("k2"), 0f);
        assertEquals(1, Ball.getStepCountInt());

        SokoBallStart.press(ControlEleB.leftButtonPos);
        SokoBallStart.press(ControlEleB.leftButtonPos);
        // Two left turns from 270 give 270 + 180 = 450, which wraps to 90.
        assertEquals(90f, Ball.angleY, 0f);
        int[] up = ControlEleB.upButtonPos; // held: rolls on until the wall
        SokoBallStart.touch(MotionEvent.ACTION_DOWN, (up[0] + up[2]) / 2f, (up[1] + up[3]) / 2f);
        // settle keeps drawing frames while the button stays down, so the ball rolls cell by cell
        // until it stops.
        SokoBallStart.settle();
        SokoBallStart.touch(MotionEvent.ACTION_UP, (up[0] + up[2]) / 2f, (up[1] + up[3]) / 2f);
        // The ball rolls from x 4 to x 1, three cells, so the count is 1 + 3 = 4.
        assertArrayEquals(new float[] {1, 0, 6}, Ball.pos, 0f);
        assertEquals(4, Ball.getStepCountInt());
    }
}
