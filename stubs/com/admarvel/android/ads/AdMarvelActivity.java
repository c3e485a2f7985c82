package com.admarvel.android.ads;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the AdMarvel SDK's interstitial activity: blank, it tells the interstitial listener
 * that it was launched.
 */
public class AdMarvelActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdMarvelInterstitialAds.listener.onAdmarvelActivityLaunched(this);
	}
}
