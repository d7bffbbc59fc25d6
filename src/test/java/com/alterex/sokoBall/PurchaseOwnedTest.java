/*
 * Checks that once the store reports the unlock product as owned, a tap on the buy button unlocks
 * world 3 and also turns ads off. No purchase result is passed in.
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alterex.sokoBall.ads.Interstitial;
import com.alterex.sokoBall.menu.MenuComponents;
import com.alterex.sokoBall.menu.MenuWorldSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseOwnedTest {

    @Test
    public void buyButtonUnlocksWorld3WhenTheStoreReportsItOwned() throws Exception {
        SokoBallStart.launchToMenu();
        assertFalse(MenuWorldSelectScreen.isWorld3Avaible());

        // The owned state is set before the tap, so the buy button sees it on this press.
        SokoBallStart.store.reportOwned("world3_unlock");
        SokoBallStart.tap(MenuComponents.getBtBuyWorld3AndNoAds());
        assertTrue(MenuWorldSelectScreen.isWorld3Avaible());
        assertTrue(Interstitial.isNoAds());
    }
}
