// Stand-in for the Google Play store's billing service, bound for the intent
// com.android.vending.billing.InAppBillingService.BIND. It answers unpaid: nothing is owned and a
// buy intent leads to a purchase that never completes. Only a caller of reportOwned (a test) makes
// it report a product as owned.
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class PlayStoreBilling extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_ITEM_ALREADY_OWNED = 7;

    private final Context context;
    private final ArrayList<String> ownedSkus = new ArrayList<>();

    public PlayStoreBilling(Context context) {
        this.context = context;
    }

    public void reportOwned(String sku) {
        ownedSkus.add(sku);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle response = new Bundle();
        if (ownedSkus.contains(sku)) {
            response.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
            return response;
        }
        Intent purchase = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending").putExtra("ITEM_ID", sku);
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
        return response;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type,
            String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        for (String sku : ownedSkus) {
            // The purchase data holds only productId and packageName, and no signature list is
            // sent, unlike Play's answer.
            data.add("{\"productId\":\"" + sku + "\",\"packageName\":\"" + packageName + "\"}");
        }
        Bundle response = new Bundle();
        response.putInt("RESPONSE_CODE", RESULT_OK);
        response.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(ownedSkus));
        response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return response;
    }
}
