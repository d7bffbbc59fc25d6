// Stand-in for the Google AdMob SDK's AdRequest (not served by any registry).
package com.google.ads;

public class AdRequest {
    public enum ErrorCode {
        NO_FILL
    }
}
