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
public class ControlSlideTest {

    @Test
    public void slidesRollTurnAndPush() throws Exception {
        ControlEleA.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0)); // before any frame: dropped
        SokoBallStart.openLevel21(1);

        // A blocked forward roll counts no step.
        SokoBallStart.swipe(0, -100); // forward: two boxes in a row stop the ball
        assertArrayEquals(new float[] {3, 0, 6}, Ball.pos, 0f);
        assertEquals(0, Ball.getStepCountInt());

        SokoBallStart.swipe(150, 0); // turn right, to the east
        // Headings are n 0, w 90, s 180 and e 270, so a right turn takes 90 off: 0 becomes 270.
        assertEquals(270f, Ball.angleY, 0f);
        SokoBallStart.swipe(0, -100); // one cell, pushing the box
        assertArrayEquals(new float[] {4, 0, 6}, Ball.pos, 0f);
        assertArrayEquals(new float[] {5, 6}, LevelsManager.getCurrLevel().getKeyBoxPos("k2"), 0f);
        assertEquals(1, Ball.getStepCountInt());

        SokoBallStart.swipe(-150, 0); // turn left twice, to the west
        SokoBallStart.swipe(-150, 0);
        // Each left turn adds 90 modulo 360: 270 + 90 + 90 = 450, which is 90, west.
        assertEquals(90f, Ball.angleY, 0f);
        SokoBallStart.swipeHeld(0, -100); // held forward: rolls on until the wall
        assertArrayEquals(new float[] {1, 0, 6}, Ball.pos, 0f);
        // Three cells from x 4 to 1 plus the earlier push give 4 steps.
        assertEquals(4, Ball.getStepCountInt());
    }
}
