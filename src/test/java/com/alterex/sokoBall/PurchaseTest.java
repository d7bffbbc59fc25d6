/*
 * Checks that a tap on the buy button starts the purchase activity with request code 1001 and
 * changes nothing yet. World 3 stays locked and ads stay on until a successful result for the
 * unlock product is passed back to the activity.
 */
package com.alterex.sokoBall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alterex.sokoBall.ads.Interstitial;
import com.alterex.sokoBall.menu.MenuComponents;
import com.alterex.sokoBall.menu.MenuWorldSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @Test
    public void unpaidBuyLeavesWorld3LockedUntilThePurchaseResult() throws Exception {
        SokoBallActivity activity = SokoBallStart.launchToMenu();

        SokoBallStart.tap(MenuComponents.getBtBuyWorld3AndNoAds());
        // The purchase is started for a result, and 1001 is the request code the result must
        // carry.
        assertEquals(1001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        assertFalse(MenuWorldSelectScreen.isWorld3Avaible());
        assertFalse(Interstitial.isNoAds());

        // A RESULT_OK with a response code of 0 and purchase data naming the unlock product is
        // what the test expects to unlock world 3 and turn ads off.
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"world3_unlock\"}"));
        assertTrue(MenuWorldSelectScreen.isWorld3Avaible());
        assertTrue(Interstitial.isNoAds());
    }
}
