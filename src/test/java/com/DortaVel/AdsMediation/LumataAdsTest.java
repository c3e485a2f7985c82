/*
 * Drives the banner and interstitial custom events as AdMob mediation would, using listeners built
 * as dynamic proxies that record the name of each call in order. Each test first reads the request
 * that AdMarvel logged under the tag AdMarvel. It then feeds AdMarvel callbacks into the custom
 * event and compares the mediation calls it forwarded against the expected sequence.
 */
package com.DortaVel.AdsMediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.DortaVel.Notifications.NotificationActivity;
import com.admarvel.android.ads.AdMarvelActivity;
import com.admarvel.android.ads.AdMarvelUtils;
import com.admarvel.android.ads.AdMarvelView;
import com.google.ads.AdSize;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LumataAdsTest {
	private final Activity game = Robolectric.buildActivity(NotificationActivity.class).create().get();
	/**
	 * JUnit makes a new instance for each test, so calls and receivedView start empty every time.
	 */
	private final List<String> calls = new ArrayList<>();
	private Object receivedView;

	/** AdMob mediation's listener: records each call it gets. */
	private <T> T mediation(Class<T> listener) {
		return listener.cast(Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] {listener}, (proxy, method, args) -> {
			calls.add(method.getName());
			// Keeps the first argument of the latest call that had any; the banner test reads it
			// right after onReceivedAd and expects the AdMarvel view.
			if (args != null)
				receivedView = args[0];
			return null;
		}));
	}

	@Test
	public void bannerAsksAdMarvelAndForwardsItsCallbacks() {
		LumataCustomEvent banner = new LumataCustomEvent();
		banner.requestBannerAd(mediation(CustomEventBannerListener.class), game, "Lumata", "site-42", AdSize.BANNER, null, null);

		// get(0) assumes the request is the first AdMarvel log of the test.
		// AdMarvelView.requestNewAd logs the site and the targeting map, and the map's APP_VERSION
		// entry is expected to hold the app's versionName, 1.0 here.
		String request = ShadowLog.getLogsForTag("AdMarvel").get(0).msg;
		assertTrue(request, request.contains("site site-42") && request.contains("APP_VERSION=1.0"));
		// requestNewAd answers at once, so onReceivedAd has already been forwarded when
		// requestBannerAd returns.
		assertEquals(List.of("onReceivedAd"), calls);
		AdMarvelView view = (AdMarvelView) receivedView;
		assertEquals(View.VISIBLE, view.getVisibility());

		// Each AdMarvel callback is expected to give exactly one mediation call, in order: failure
		// gives onFailedToReceiveAd, click gives onClick, close gives onDismissScreen.
		banner.onFailedToReceiveAd(view, 204, AdMarvelUtils.ErrorReason.NO_AD_FOUND);
		banner.onClickAd(view, "http://ad.example/click");
		banner.onClose();
		assertEquals(List.of("onReceivedAd", "onFailedToReceiveAd", "onClick", "onDismissScreen"), calls);
	}

	@Test
	public void interstitialIsReceivedShownAndClosed() {
		LumataIntestitial interstitial = new LumataIntestitial();
		interstitial.requestInterstitialAd(mediation(CustomEventInterstitialListener.class), game, "Lumata", "site-7", null, null);
		assertTrue(ShadowLog.getLogsForTag("AdMarvel").get(0).msg.contains("APP_VERSION=1.0"));
		// requestNewInterstitialAd calls onRequestInterstitialAd before onReceiveInterstitialAd,
		// yet only onReceivedAd is expected, so the request callback forwards nothing.
		assertEquals(List.of("onReceivedAd"), calls);

		interstitial.showInterstitial();
		// displayInterstitial starts AdMarvelActivity from the game activity, and the shadow hands
		// that intent back here.
		Intent shown = shadowOf(game).getNextStartedActivity();
		assertEquals(AdMarvelActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals("ADMARVEL", shown.getStringExtra("network"));
		assertEquals("site-7", shown.getStringExtra("publisherId"));
		assertNotNull(shown.getSerializableExtra("ad"));

		// Creating the activity runs its onCreate, which calls onAdmarvelActivityLaunched on the
		// registered listener; the expected onPresentScreen comes from that call.
		AdMarvelActivity ad = Robolectric.buildActivity(AdMarvelActivity.class, shown).create().get();
		interstitial.onClickInterstitialAd("http://ad.example/click");
		interstitial.onCloseInterstitialAd();
		// Closing is expected to finish the activity that was handed over at launch.
		assertTrue(ad.isFinishing());
		interstitial.onFailedToReceiveInterstitialAd(AdMarvelUtils.SDKAdNetwork.ADMARVEL, "site-7", 204,
				AdMarvelUtils.ErrorReason.NO_AD_FOUND);
		// For the interstitial, a click maps to onLeaveApplication, unlike the banner's onClick.
		assertEquals(List.of("onReceivedAd", "onPresentScreen", "onLeaveApplication", "onDismissScreen", "onFailedToReceiveAd"), calls);
	}
}
