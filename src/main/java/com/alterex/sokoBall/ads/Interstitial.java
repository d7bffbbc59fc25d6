/*
 * Keeps one interstitial ad and a no-ads flag in static fields, so every instance shares them.
 * create must run before loadAd or showAd while ads are enabled, since both use the static ad
 * object without checking it. showAd either shows the loaded ad or, when ads are off or not ready,
 * moves the game straight to the status that follows an ad screen. The listener callbacks are
 * empty.
 */
package com.alterex.sokoBall.ads;

import android.app.Activity;

import com.alterex.sokoBall.GameEngine;
import com.alterex.sokoBall.GameEngine.GameStatus;
import com.alterex.sokoBall.ModelTools.StaticVboModels;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

public class Interstitial implements com.google.ads.AdListener{

    /**
     * Ad unit id of the interstitial.
     */
    private static final String MY_INTERSTITIAL_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    private static InterstitialAd interstitial;
    /**
     * Only setNoAds writes this flag, and it only sets it to true; nothing here clears it again.
     */
    private static boolean noAds=false;

    public void create(Activity context){
        if(!noAds) {
            // Replaces any ad object from an earlier create call.
            interstitial = new InterstitialAd(context, MY_INTERSTITIAL_UNIT_ID);
            loadAd();
            interstitial.setAdListener(this);
        }
    }

    public void loadAd(){
        if(!noAds) {
            AdRequest adRequest = new AdRequest();
            interstitial.loadAd(adRequest);
        }
    }

    public static void setNoAds(){
        noAds=true;
    }

    public static boolean isNoAds(){
        return noAds;
    }

    /**
     * When the ad is actually shown, this method does not change the game status.
     */
    public void showAd(){
        if(noAds){ //bez reklam
            GameEngine.changeStatus(getStatusAfterAds(GameEngine.getGameStatus()));
        }else{
            if(interstitial.isReady()) {
                // Frees every static VBO model before the ad covers the screen; Level.draw
                // rebuilds its level models when it finds them missing.
                StaticVboModels.removeAllModels();
                interstitial.show();
            }else{
                GameEngine.changeStatus(getStatusAfterAds(GameEngine.getGameStatus()));
            }
        }
    }

    public void onResumeMainActivity(){
        loadAd();
    }

    /**
     * The three ad statuses all lead to ON_GAME_START_LEVEL; any other status maps to -1.
     */
    public static int getStatusAfterAds(int adsStatus){
        if( adsStatus==GameStatus.SHOW_ADS_RESTART || adsStatus==GameStatus.SHOW_ADS_START_LEVEL || adsStatus==GameStatus.SHOW_ADS_NEXT_LEVEL) {
            return GameStatus.ON_GAME_START_LEVEL;
        } else {
            return -1;
        }
    }

    @Override
    public void onDismissScreen(Ad ad) {
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
    }

    @Override
    public void onLeaveApplication(Ad ad) {
    }

    @Override
    public void onPresentScreen(Ad ad) {
    }

    @Override
    public void onReceiveAd(Ad ad) {
    }
}
