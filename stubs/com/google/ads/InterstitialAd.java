// Stand-in for the Google AdMob SDK's InterstitialAd (not served by any registry): no ad is ever
// ready, so every request ends in NO_FILL and show() has nothing to show.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private AdListener adListener;

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports NO_FILL; the SDK fetches an ad.
     */
    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
        }
    }

    public boolean isReady() {
        return false;
    }

    public void show() {
    }
}
