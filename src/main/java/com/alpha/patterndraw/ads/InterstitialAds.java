/*
 * Creates an interstitial ad whose unit id comes from a string resource and starts loading it at
 * once with a request that names two test devices. An InterstitialListener keeps that same request
 * and reloads it after the ad is closed, and again after load failures with code 0 or 3. After a
 * reload that follows a close, it runs an optional callback. The caller gets back the ad that is
 * already loading.
 */
package com.alpha.patterndraw.ads;

import android.content.Context;

import com.alpha.patterndraw.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAds {
    public static InterstitialAd createAd(Context context, int adId, int extraDeviceId, Runnable closeCallback) {
        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(context.getString(adId));

        AdRequest request = new AdRequest.Builder()
                .addTestDevice(context.getString(R.string.test_device1))
                .addTestDevice(context.getString(extraDeviceId))
                .build();
        interstitial.loadAd(request);

        InterstitialListener listener = new InterstitialListener(interstitial, request);
        listener.setCloseCallback(closeCallback);
        interstitial.setAdListener(listener);
        return interstitial;
    }

    public static class InterstitialListener extends AdListener {
        private InterstitialAd interstitial;
        private AdRequest request;
        private Runnable closeCallback;

        /**
         * Private, so listeners are only created by createAd, which sets the ad and the request
         * together.
         */
        private InterstitialListener(InterstitialAd interstitial, AdRequest request) {
            this.interstitial = interstitial;
            this.request = request;
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // The next ad starts loading before the callback runs, so it is already being fetched
            // while the caller reacts to the close.
            interstitial.loadAd(request);
            if(closeCallback != null)
                closeCallback.run();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            // A retry is sent at once, with no delay; a failure that keeps returning 0 or 3 keeps
            // triggering new requests.
            switch (i) {
                case 0: // internal error
                case 3: // no fill
                    break;
                default:
                    return;
            }
            interstitial.loadAd(request);
        }

        /**
         * May be null; onAdClosed then only reloads.
         */
        public void setCloseCallback(Runnable closeCallback) {
            this.closeCallback = closeCallback;
        }
    }
}
