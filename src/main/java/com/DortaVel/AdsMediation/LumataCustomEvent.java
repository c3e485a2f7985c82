/*
 * Adapts an AdMarvel banner to the Google mobile ads mediation custom-event banner contract.
 * Mediation calls requestBannerAd, which builds the AdMarvelView, asks for a hardware layer when
 * the platform level is at least 11, registers this object as the view's listener and sends the
 * request with a targeting map and the mediation server parameter. The AdMarvel callbacks then
 * relay receipt, failure, clicks and closing to the mediation listener saved by that request, so
 * requestBannerAd has to run before any callback arrives.
 */
package com.DortaVel.AdsMediation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.DortaVel.VersionChecker.GetVersion;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class LumataCustomEvent implements CustomEventBanner, AdMarvelView.AdMarvelViewListener {
	
	/**
	 * Created anew by each requestBannerAd and handed to mediation as the banner view once an ad
	 * arrives.
	 */
	private AdMarvelView adMarvelView;
	private LinearLayout.LayoutParams params;
	/**
	 * Saved first in requestBannerAd; every forwarding callback and the request's own catch block
	 * report through it.
	 */
	private CustomEventBannerListener bannerListener;

	@Override
	public void destroy() {
	}

	@Override
	public void onClickAd(AdMarvelView view, String adUrl) {
		bannerListener.onClick();
	}

	@Override
	public void onClose() {
		bannerListener.onDismissScreen();
	}

	@Override
	public void onExpand() {
		
	}

	@Override
	public void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason e) {
		Log.d("LumataCustomEvent", "onFailedToReceiveAd " + e.toString());
		// The AdMarvel error code and reason are only logged; mediation is just told the request
		// failed.
		bannerListener.onFailedToReceiveAd();
	}

	@Override
	public void onReceiveAd(AdMarvelView banner) {
		Log.d("LumataCustomEvent", "Ricevuto banner da Lumata");
		// The stored field is handed over rather than the callback argument, and the view is shown
		// only after mediation has it.
		bannerListener.onReceivedAd(adMarvelView);
		adMarvelView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRequestAd(AdMarvelView view) {
		Log.d("LumataCustomEvent", "onRequestAd");
		
	}

	@SuppressLint("InlinedApi")
	@Override
	public void requestBannerAd(CustomEventBannerListener listener,
			Activity activity, String label, String serverParam, AdSize adSize,
			MediationAdRequest mediationAdRequest, Object customEventExtra) {
		bannerListener = listener;
		try {
			/* Instantiation with an activity or view context */
			adMarvelView = new AdMarvelView(activity);
		
		// setLayerType richiamato via reflection: esiste solo da API 11
			if(android.os.Build.VERSION.SDK_INT >= 11) {
				try {
					// The method is looked up by its (int, Paint) signature at run time, so a
					// missing method ends up in the inner catch and the banner request still goes
					// ahead.
					Method setLayerType = View.class.getMethod("setLayerType", Integer.TYPE, Paint.class);
					setLayerType.invoke(adMarvelView, View.LAYER_TYPE_HARDWARE, null);
				} catch (Exception e){
					Log.e("RD", "Hardware Acceleration not supported on API " + android.os.Build.VERSION.SDK_INT, e);
				}
			}

		// Targeting values for the request: fixed keywords, the app version read from the
		// activity, an app identifier and the advertising-id opt-out flag set to 1.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("KEYWORDS", "games, android, gioco");
		map.put("APP_VERSION", GetVersion.GetCurrentVersion(activity));
		map.put("APP_IDENTIFIER", "com.example.Briscola");
		map.put("ANDROID_ADVERTISING_ID_OPT_OUT", 1);
		/*
		 * Set your listener class extending for the
		 * AdMarvelViewListener class to process callbacks and user interaction
		 */
		adMarvelView.setListener(this);
		Log.d("Lumata", "serverparam: " + serverParam + " arg2: " + label);
		/* Request AdMarvelView send the ad request to your SiteId */
		adMarvelView.requestNewAd(map, "YOUR_PARTNER_ID", serverParam, activity);
		
		} catch (Exception e) {
			// Any failure while building or sending the request is printed and reported to
			// mediation as a failed ad.
			e.printStackTrace();
			// The listener is already saved by this point, so failures thrown anywhere after the
			// first statement still reach mediation.
			bannerListener.onFailedToReceiveAd();
		}
	}
	
}
