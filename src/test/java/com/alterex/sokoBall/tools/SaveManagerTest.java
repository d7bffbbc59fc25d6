/*
 * Checks how SaveManager reads and updates a world's save. A world with no save file gives level 1
 * status 0 and levels 2 to 30 status -1. A two-level save is extended to 30 levels, with the level
 * after the last finished one opened. changeLevelStatus keeps the better of two results, and
 * getSumWorldStars adds up a world's stars.
 */
package com.alterex.sokoBall.tools;

import static org.junit.Assert.assertEquals;

import com.alterex.sokoBall.SokoBallStart;
import com.alterex.sokoBall.renderTools.ObjectRenderer;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveManagerTest {

    /**
     * An ObjectRenderer is created from the application before each test, ahead of any SaveManager
     * call.
     */
    @Before
    public void context() {
        new ObjectRenderer(RuntimeEnvironment.getApplication());
    }

    @Test
    public void missingSaveOpensOnlyTheFirstLevelAndShortSaveIsRebuilt() throws Exception {
        Map<String, Integer> fresh = SaveManager.loadLevelSave("world2");
        assertEquals(0, fresh.get("level1status").intValue());
        assertEquals(-1, fresh.get("level2status").intValue());
        assertEquals(-1, fresh.get("level30status").intValue());

        try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("world3.sv", 0)) {
            // Each line holds one level, and the status is its first field, as the level2status
            // check below shows.
            out.write("4;9;1\n2;12;0\n".getBytes()); // a save of two levels, both finished
        }
        Map<String, Integer> rebuilt = SaveManager.loadLevelSave("world3");
        assertEquals(2, rebuilt.get("level2status").intValue());
        // Level 3, the first one past the save, is opened with 0, and the rest up to level 30 stay
        // at -1.
        assertEquals(0, rebuilt.get("level3status").intValue());
        assertEquals(-1, rebuilt.get("level30status").intValue());
    }

    @Test
    public void betterResultReplacesWorseIsKeptAndStarsAddUp() throws Exception {
        SokoBallStart.writeSave("world1", 1, 2, 3, 4); // 1 + 2 + 2 + 3 stars
        assertEquals(8, SaveManager.getSumWorldStars("world1"));

        // The first result for level 5 is status 4, 10 steps and 2 reverts. The next call has the
        // same status and steps but 1 revert, and it replaces the first. A lower status with more
        // steps is ignored. Fewer steps do not outweigh a lower status, so that result is ignored
        // too.
        SaveManager.changeLevelStatus("world1", 5, 4, 10, 2);
        SaveManager.changeLevelStatus("world1", 5, 4, 10, 1); // same steps, fewer reverts
        SaveManager.changeLevelStatus("world1", 5, 2, 12, 0); // worse
        SaveManager.changeLevelStatus("world1", 5, 2, 9, 3); // fewer steps, but a star less
        Map<String, Integer> save = SaveManager.loadLevelSave("world1");
        assertEquals(4, save.get("level5status").intValue());
        assertEquals(10, save.get("level5stepsCount").intValue());
        assertEquals(1, save.get("level5revertCount").intValue());
        // Level 6 is opened once level 5 is finished.
        assertEquals(0, save.get("level6status").intValue());
        // The earlier 8 stars plus 3 for level 5's status 4 make 11.
        assertEquals(11, SaveManager.getSumWorldStars("world1"));
    }
}
