/*
 * Keeps the listener in one static field shared by all instances and read by AdMarvelActivity's
 * onCreate, so setListener has to be called before a request or a launch.
 */
package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the AdMarvel SDK's interstitials. There is no ad server here: a request logs what
 * it was given and answers at once with a blank ad; display starts AdMarvelActivity.
 */
public class AdMarvelInterstitialAds {
	public interface AdMarvelInterstitialAdListener {
		void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity activity);
		void onAdmarvelActivityLaunched(AdMarvelActivity activity);
		void onClickInterstitialAd(String url);
		void onCloseInterstitialAd();
		void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, String publisherId, int errorCode,
				AdMarvelUtils.ErrorReason reason);
		void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, String publisherId, AdMarvelAd ad);
		void onRequestInterstitialAd();
	}

	static AdMarvelInterstitialAdListener listener;

	public AdMarvelInterstitialAds(Context context, int orientation, int backgroundColor, int textColor, int flags) {
	}

	public static void setListener(AdMarvelInterstitialAdListener l) {
		listener = l;
	}

	public void requestNewInterstitialAd(Context context, Map<String, Object> targeting, String partnerId, String siteId,
			Activity activity) {
		Log.d("AdMarvel", "interstitial request, site " + siteId + ": " + targeting);
		listener.onRequestInterstitialAd();
		listener.onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, siteId, new AdMarvelAd());
	}

	public void displayInterstitial(Activity activity, AdMarvelUtils.SDKAdNetwork network, String publisherId, AdMarvelAd ad) {
		activity.startActivity(new Intent(activity, AdMarvelActivity.class)
				.putExtra("network", String.valueOf(network))
				.putExtra("publisherId", publisherId)
				.putExtra("ad", ad));
	}
}
