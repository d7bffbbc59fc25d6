package com.alterex.sokoBall.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.SokoBallStart;
import com.alterex.sokoBall.level.LevelsManager;
import com.alterex.sokoBall.renderTools.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The argument to openLevel21 picks the controller: 3 here pairs with the ControlEleC buttons
 * pressed below.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlJoystickTest {

    @Test
    public void joystickRollsAlongTheCameraAndCameraButtonsTurnIt() throws Exception {
        ControlEleC.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0)); // before any frame: dropped
        SokoBallStart.openLevel21(3);

        SokoBallStart.swipe(0, -100); // up: north, where two boxes in a row stop the ball
        // A roll that is blocked at once leaves the ball at (3, 0, 6) and counts no step.
        assertArrayEquals(new float[] {3, 0, 6}, Ball.pos, 0f);
        assertEquals(0, Ball.getStepCountInt());

        SokoBallStart.swipe(100, 0); // right: east, one cell, pushing the box
        assertArrayEquals(new float[] {4, 0, 6}, Ball.pos, 0f);
        // Key box positions hold x and z only; k2 starts at (4, 6) and moves one cell east.
        assertArrayEquals(new float[] {5, 6}, LevelsManager.getCurrLevel().getKeyBoxPos("k2"), 0f);
        assertEquals(1, Ball.getStepCountInt());

        SokoBallStart.press(ControlEleC.leftButtonPos); // the camera turns a quarter
        assertEquals(90f, Camera.getAngleY(), 0f);
        // After the quarter turn, screen-up maps to west. The ball rolls from x 4 to 1, which is 3
        // cells, so the count goes from 1 to 4.
        SokoBallStart.swipeHeld(0, -100); // held up, now west: rolls on until the wall
        assertArrayEquals(new float[] {1, 0, 6}, Ball.pos, 0f);
        assertEquals(4, Ball.getStepCountInt());
    }
}
