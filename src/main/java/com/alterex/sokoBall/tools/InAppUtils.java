/*
 * Connects to the Google Play in-app billing service (API version 3) to sell and restore a single
 * product that unlocks world 3 and turns off interstitial ads. connectWithGooglePlayService binds
 * asynchronously; once the connection arrives, the callback stores the service in a shared static
 * field and at once checks existing purchases. buyWorld3 depends on that field and launches the
 * Play purchase screen through the current activity. unlockWorld3 opens the world locally and
 * hides its buy screen if it is showing. disconnectWithGooglePlay releases the binding made by the
 * connect call.
 */
package com.alterex.sokoBall.tools;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.alterex.sokoBall.ads.Interstitial;
import com.alterex.sokoBall.menu.MenuWorldSelectScreen;
import com.alterex.sokoBall.others.MyLog;
import com.alterex.sokoBall.renderTools.ObjectRenderer;

import java.util.ArrayList;

public class InAppUtils {

    private static final String TAG = "[InAppUtils]";

    /**
     * Product id that must match the in-app item defined for the app on Google Play.
     */
    public static final String SKU_WORLD3 = "world3_unlock";

    /**
     * Set only inside onServiceConnected and cleared on disconnect; null means no usable billing
     * connection yet.
     */
    static IInAppBillingService mService;
    /**
     * Kept so disconnectWithGooglePlay can unbind with the same connection object.
     */
    static ServiceConnection mServiceConn;

    //***********************************************************
    public static void connectWithGooglePlayService(Context context) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Clearing the field makes buyWorld3 bind again on the next purchase attempt.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);

                // Runs on every successful bind, so a purchase made earlier or on another device
                // is restored each time the service connects.
                InAppUtils.userHasPurchaseWorld3();
            }
        };

        // setPackage makes the intent explicit and points it at the Play Store app, which Android
        // requires before binding a service; BIND_AUTO_CREATE starts the service if needed.
        context.bindService(new
                        Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                mServiceConn, Context.BIND_AUTO_CREATE
        );
    }

    //***********************************************************
    public static void buyWorld3() {
        try {

            // Without a network the purchase cannot go ahead, so the user is told and nothing is
            // bound.
            if (!Utils.isOnline()) {
                Utils.showToast("No Internet Connection ...");
                return;
            }

            // Binding finishes asynchronously, so mService is still null right after this call;
            // the check below then shows the error, and a later tap works once onServiceConnected
            // has run.
            if (mService == null) {
                connectWithGooglePlayService(ObjectRenderer.context);
            }

            if (mService == null) {
                Utils.showToast("Connection error...");
                return;
            }

            // Arguments are the billing API version 3, this app's package, the product id, the
            // "inapp" item type and an empty developer payload.
            Bundle buyIntentBundle = mService.getBuyIntent(3,
                    getPackageName(), SKU_WORLD3, "inapp", ""
            );

            // In billing API version 3, 0 means OK, 3 means billing unavailable, 4 means item
            // unavailable and 7 means item already owned; other codes are ignored.
            int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");

            if (responseCode == 0) {
                // The returned PendingIntent opens Play's purchase screen. The result comes back
                // to the activity's onActivityResult with request code 1001, so
                // ObjectRenderer.context must be an Activity.
                PendingIntent pendingIntent =
                        buyIntentBundle.getParcelable("BUY_INTENT");

                ((Activity) ObjectRenderer.context).startIntentSenderForResult(
                        pendingIntent.getIntentSender(), 1001,
                        new Intent(), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0)
                );

            } else if (responseCode == 3) {
                Utils.showToast("Billing API version is not supported for the type requested");
            } else if (responseCode == 4) {
                Utils.showToast("Requested product is not available for purchase");
            }
            else if (responseCode == 7) {
                // The item is already owned, so the world is unlocked and ads are turned off right
                // away, without another purchase.
                unlockWorld3();
                Interstitial.setNoAds();
            }

        } catch (Exception e) {
            MyLog.e(TAG, e.getMessage(), e);
            // After logging, the exception is thrown again as unchecked, so the caller still sees
            // the failure.
            throw new RuntimeException(e);
        }
    }

    //***********************************************************
    public static void userHasPurchaseWorld3() {
        try {
            if (mService != null) {

                // A null continuation token asks for the first page of owned in-app items.
                Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);

                int response = ownedItems.getInt("RESPONSE_CODE");
                if (response == 0) { // success
                    ArrayList<String> ownedSkus =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                    ArrayList<String>  purchaseDataList =
                            ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

                    // One match for the world 3 product is enough to unlock it and turn ads off;
                    // the loop stops there.
                    for (int i = 0; i < ownedSkus.size(); ++i) {
                        if (ownedSkus.get(i).equals(SKU_WORLD3)) {
                            MenuWorldSelectScreen.setAvaibleWorld3();
                            Interstitial.setNoAds();
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            MyLog.e(TAG, e.getMessage(), e);
        }
    }

    //***********************************************************
    public static void unlockWorld3() {
        MenuWorldSelectScreen.setAvaibleWorld3();
        // The buy screen may never have been built, so it is checked for null before asking if it
        // is visible.
        if (MenuWorldSelectScreen.world3BuyScreen != null){
            if (MenuWorldSelectScreen.world3BuyScreen.isShowed()){
                MenuWorldSelectScreen.world3BuyScreen.hide();
            }
        }
    }
    //***********************************************************
    public static void disconnectWithGooglePlay(Context context) {
        // Unbinding only when a connection object exists avoids unbinding a service that was never
        // bound.
        if (mServiceConn != null) {
            context.unbindService(mServiceConn);
        }
    }

    //***********************************************************
    public static String getPackageName() {
        // Taken from ObjectRenderer.context, so that context must be set before any billing call.
        return ObjectRenderer.context.getPackageName();
    }
}
