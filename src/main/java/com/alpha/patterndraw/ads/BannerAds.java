/*
 * Finds a banner view in an activity, builds an ad request that marks one or two test devices, and
 * starts loading it. loadBanner looks up the view, loadAd installs a failure listener and then
 * sends the first request, and requestAd builds and sends a new request each time it runs. When a
 * load fails with error code 0, the listener calls requestAd again after the delay; any other
 * error code ends the retries.
 */
package com.alpha.patterndraw.ads;

import android.support.v7.app.AppCompatActivity;

import com.alpha.patterndraw.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class BannerAds {

    /**
     * Default retry delay used by the three-argument loadBanner; each listener keeps the delay it
     * was given, so changing this field affects only later loadBanner calls.
     */
    public static int refreshDelay = 5*1000; // milliseconds

    public static AdView loadBanner(AppCompatActivity activity, int adViewId, int deviceIdResourceId) {
        return loadBanner(activity, adViewId, deviceIdResourceId, refreshDelay);
    }

    /**
     * Returns null when the layout has no view with adViewId, so callers must check the result
     * before using it.
     */
    public static AdView loadBanner(AppCompatActivity activity, int adViewId, int deviceIdResourceId, int delay) {

        AdView adView = activity.findViewById(adViewId);
        if(adView == null)
            return null;

        ArrayList<String> testDeviceIds = new ArrayList<String>();
        // A value of 0 or less adds no extra device id, leaving only the fixed test device.
        if(deviceIdResourceId > 0)
            testDeviceIds.add(activity.getString(deviceIdResourceId));
        testDeviceIds.add(activity.getString(R.string.test_device1));
        loadAd(adView, testDeviceIds, delay);
        return adView;
    }

    private static void loadAd(AdView adView, ArrayList<String> testDeviceIds, int delay) {
        // The listener is installed before the first request, so a failure of that first load is
        // also retried.
        setRetryListener(adView, testDeviceIds, delay);
        requestAd(adView, testDeviceIds);
    }

    /**
     * A null list yields a request with no test devices.
     */
    private static void requestAd(AdView adView, ArrayList<String> testDeviceIds) {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        if(testDeviceIds != null)
            for(String id : testDeviceIds)
                adRequestBuilder.addTestDevice(id);
        adView.loadAd(adRequestBuilder.build());
    }

    private static void setRetryListener(final AdView adView,
                                         final ArrayList<String> testDeviceIds,
                                         final int delay) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                switch (errorCode) {
                    case 0: // internal error
                        break; // Retry
                    default:
                        return;// Don't retry
                }

                // Reload
                adView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestAd(adView, testDeviceIds);
                    }
                }, delay);
            }
        });
    }
}
