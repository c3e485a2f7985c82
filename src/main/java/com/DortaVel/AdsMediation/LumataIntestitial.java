/*
 * Adapts an AdMarvel interstitial to the mediation custom-event interstitial contract in two
 * phases: requestInterstitialAd builds the ad object and starts the request, and showInterstitial
 * later displays what arrived. onReceiveInterstitialAd stores the network, publisher id and ad
 * that showInterstitial passes back, so showing depends on a receive callback having come first.
 * The activity-launched callbacks keep the activity the ad opens so that onCloseInterstitialAd can
 * finish it before reporting dismissal. All callbacks report through the listener saved by the
 * request.
 */
package com.DortaVel.AdsMediation;

import android.app.Activity;
import android.util.Log;

import com.DortaVel.VersionChecker.GetVersion;
import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelAd;
import com.admarvel.android.ads.AdMarvelInterstitialAds;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelVideoActivity;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class LumataIntestitial implements CustomEventInterstitial, AdMarvelInterstitialAds.AdMarvelInterstitialAdListener {

	private Activity activity;
	private String siteId;
	private AdMarvelInterstitialAds interstitialAd;
	private CustomEventInterstitialListener listener;
	/**
	 * These three fields are filled by onReceiveInterstitialAd and read back by showInterstitial;
	 * until a receive callback they are null.
	 */
	private AdMarvelAd adMarvelAd;
	/**
	 * At most one of this field and adMarvelVideoActivity is finished per close, and each is set
	 * back to null afterwards.
	 */
	private AdMarvelActivity adMarvelActivity = null;
	private AdMarvelUtils.SDKAdNetwork sdkAdNetwork;
	private String publisherId;
	private AdMarvelVideoActivity adMarvelVideoActivity = null;

	@Override
	public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity,
			String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {
		this.activity = activity;
		this.listener = listener;
		// The mediation server parameter is kept here and also passed with the request.
		siteId = serverParameter;
		interstitialAd = new AdMarvelInterstitialAds(activity, 0, 0x726d6d, 0xff00, 0);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("KEYWORDS", "games, android, gioco");
		map.put("APP_VERSION", GetVersion.GetCurrentVersion(activity));
		map.put("APP_IDENTIFIER", "com.example.Briscola");
		map.put("ANDROID_ADVERTISING_ID_OPT_OUT", 1);
		// The listener is registered through a static setter on the ad class rather than on
		// interstitialAd.
		AdMarvelInterstitialAds.setListener(this);
		// The same targeting map as the banner request is sent; the answer comes back through
		// onReceiveInterstitialAd or onFailedToReceiveInterstitialAd.
		interstitialAd.requestNewInterstitialAd(activity, map, "YOUR_PARTNER_ID", serverParameter, activity);
		Log.d("LumataInterstitial", "onRequestInterstitialAD");
	}

	@Override
	public void destroy() {
		listener.onLeaveApplication();
	}

	@Override
	public void showInterstitial() {
		Log.d("LumataInterstitial", "showInterstitial");
		// Passes back the network, publisher id and ad saved when the ad was received.
		interstitialAd.displayInterstitial(activity, sdkAdNetwork, publisherId, adMarvelAd);
	}

	/*
	 * Un'attività di Lumata sta per partire
	 */
	@Override
	public void onAdMarvelVideoActivityLaunched(AdMarvelVideoActivity adMarvelVideoActivity) {
		this.adMarvelVideoActivity = adMarvelVideoActivity;
		// Both launch callbacks report onPresentScreen; they differ only in which activity field
		// they store.
		listener.onPresentScreen();
	}

	/*
	 * Un'attività di Lumata sta per partire
	 */
	@Override
	public void onAdmarvelActivityLaunched(AdMarvelActivity adMarvelActivity) {
		this.adMarvelActivity = adMarvelActivity;
		listener.onPresentScreen();
	}

	/*
	 * L'utente ha cliccato sul banner
	 */
	@Override
	public void onClickInterstitialAd(String url) {
		// A click is reported to mediation as leaving the application.
		listener.onLeaveApplication();
	}

	/*
	 * Chiusura dell'interstitial
	 */
	@Override
	public void onCloseInterstitialAd() {
		Log.e("admarvel", "onCloseInterstitialAd");
		// The plain activity is checked first, so if both fields were set only that one would be
		// finished on this close.
		if(adMarvelActivity != null) {
			adMarvelActivity.finish();
			adMarvelActivity = null;
		} else if(adMarvelVideoActivity != null) {
			adMarvelVideoActivity.finish();
			adMarvelVideoActivity = null;
		}
		listener.onDismissScreen();
	}

	/*
	 * E' fallita la richiesta dell'interstitial
	 */
	@Override
	public void onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork network, String publisherId, int errorCode,
			AdMarvelUtils.ErrorReason errorReason) {
		// The network, publisher id and error details are not kept; mediation only learns that the
		// request failed.
		listener.onFailedToReceiveAd();
	}

	/*
	 * E' stato ricevuto l'interstitial
	 */
	@Override
	public void onReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork sdkAdNetwork, String publisherId, AdMarvelAd ad) {
		adMarvelAd = ad;
		this.sdkAdNetwork = sdkAdNetwork;
		this.publisherId = publisherId;
		Log.d("LumataInterstitial", "onReceiveInterstitialAd");
		// Mediation is told an ad is ready only after the values showInterstitial needs have been
		// stored.
		listener.onReceivedAd();
	}

	/*
	 * E' stato richiesto un'intestitial ad
	 */
	@Override
	public void onRequestInterstitialAd() {
		Log.d("LumataInterstitial", "onRequestInterstitialAd");
	}
}
