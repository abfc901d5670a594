// Stand-in for the ads service's listener: the ads service is not rebuilt here. Both callbacks do
// nothing until overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
