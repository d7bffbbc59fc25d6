/*
 * Reads world 1's level 2 from the files that ship with the game and checks its name, ball start
 * and facing, step and revert limits, box and floor cells, and how getGroundId maps 3-D positions.
 * It also checks that nextLevelExist crosses from the last level of world 2 into world 3 only
 * after world 3 is made available, and that setNextLevelId then moves to world 3's level 1.
 */
package com.alterex.sokoBall.level;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import com.alterex.sokoBall.menu.MenuWorldSelectScreen;
import com.alterex.sokoBall.renderTools.ObjectRenderer;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelsManagerTest {

    @Test
    public void shippedLevelIsReadWhole() throws Exception {
        // An ObjectRenderer is built with the application as its context before any level is read.
        new ObjectRenderer(RuntimeEnvironment.getApplication());
        LevelsManager.setWorldName("world1");
        LevelsManager.setLevelId(2);
        // The world and level id must be set before createCurrLevel reads the level.
        LevelsManager.createCurrLevel();

        assertEquals("Corner", LevelsManager.getLevelName());
        // Start positions and box coordinates are 2-D (x, z), while getGroundId below takes 3-D
        // (x, y, z).
        assertArrayEquals(new float[] {3, 2}, LevelsManager.getCurrStartPos(), 0f);
        assertEquals(90f, LevelsManager.getBallAngleY(), 0f);
        assertEquals(9, LevelsManager.getStepsLimit());
        assertEquals(2, LevelsManager.getRevertLimit());

        Map<String, float[]> boxes = LevelsManager.getKeyBoxCoord();
        assertEquals(1, boxes.size());
        assertArrayEquals(new float[] {3, 3}, boxes.get("k0"), 0f);

        Map<String, float[]> ground = LevelsManager.getGroundCoord();
        // The floor map has 19 cells in all, and only keys starting with "gd" are counted as
        // targets; exactly one lies at (4, 2).
        assertEquals(19, ground.size());
        int targets = 0;
        for (Map.Entry<String, float[]> cell : ground.entrySet()) {
            if (cell.getKey().startsWith("gd")) {
                targets++;
                assertArrayEquals(new float[] {4, 2}, cell.getValue(), 0f);
            }
        }
        assertEquals(1, targets);
        // the wall at the start of the last grid row is no floor
        assertNull(LevelsManager.getCurrLevel().getGroundId(new float[] {1, 0, 5}));
        assertEquals(LevelsManager.getCurrLevel().getGroundId(new float[] {2, 0, 5}).charAt(0), 'g');
    }

    @Test
    public void nextLevelCrossesWorldsOnlyWhereTheyAreOpen() {
        new ObjectRenderer(RuntimeEnvironment.getApplication());
        LevelsManager.setWorldName("world2");
        // Level 30 is used as the last level of world 2.
        LevelsManager.setLevelId(30);
        // World 3 has not been made available, so there is no next level.
        assertFalse(LevelsManager.nextLevelExist()); // world 3 not bought

        MenuWorldSelectScreen.setAvaibleWorld3();
        assertTrue(LevelsManager.nextLevelExist());
        LevelsManager.setNextLevelId();
        assertEquals("world3", LevelsManager.getWorldName());
        assertEquals(1, LevelsManager.getCurrentLevelId());

        // From level 30 of world 3 there is no further world to cross into.
        LevelsManager.setLevelId(30);
        assertFalse(LevelsManager.nextLevelExist());
    }
}
