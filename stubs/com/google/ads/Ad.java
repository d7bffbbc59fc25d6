// Stand-in for the Google AdMob SDK's Ad (not served by any registry): an ad the listener is told about.
package com.google.ads;

public interface Ad {
}
