/*
 * Checks the revert button on level 21. Pressed before any move, it leaves the ball in place and
 * the revert count at 0. After a turn and a box push, it moves the ball and box k2 back, drops the
 * step count to 0 and raises the revert count to 1.
 */
package com.alterex.sokoBall.menu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alterex.sokoBall.ModelTools.Ball;
import com.alterex.sokoBall.SokoBallStart;
import com.alterex.sokoBall.level.LevelsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UndoTest {

    @Test
    public void revertStepsBallAndPushedBoxBack() throws Exception {
        SokoBallStart.openLevel21(1);

        SokoBallStart.press(ControlEleA.revertButtonPos); // no move made: nothing to revert
        assertArrayEquals(new float[] {3, 0, 6}, Ball.pos, 0f);
        assertEquals(0, Ball.getRevertCountInt());

        SokoBallStart.swipe(150, 0); // turn east
        SokoBallStart.swipe(0, -100); // push the box one cell
        // The turn is not counted, so only the push makes a step.
        assertEquals(1, Ball.getStepCountInt());

        SokoBallStart.press(ControlEleA.revertButtonPos);
        // The box is reverted along with the ball, back to (4, 6).
        assertArrayEquals(new float[] {3, 0, 6}, Ball.pos, 0f);
        assertArrayEquals(new float[] {4, 6}, LevelsManager.getCurrLevel().getKeyBoxPos("k2"), 0f);
        assertEquals(0, Ball.getStepCountInt());
        assertEquals(1, Ball.getRevertCountInt());
    }
}
