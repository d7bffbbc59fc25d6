// Stand-in for the Giftiz SDK (not served by any registry): the calls the game makes. A completed
// mission puts a badge on the button until the button is clicked.
package com.purplebrain.giftiz.sdk;

import android.app.Activity;

public class GiftizSDK {
    private static boolean missionDone = false;

    public static void onResumeMainActivity(Activity activity) {
    }

    public static void onPauseMainActivity(Activity activity) {
    }

    public static void missionComplete(Activity activity) {
        missionDone = true;
    }

    public static class Inner {
        public enum ButtonStatus {
            ButtonInvisible, ButtonNaked, ButtonBadge, ButtonWarning
        }

        public static ButtonStatus getButtonStatus(Activity activity) {
            return missionDone ? ButtonStatus.ButtonBadge : ButtonStatus.ButtonNaked;
        }

        public static void buttonClicked(Activity activity) {
            missionDone = false;
        }
    }
}
