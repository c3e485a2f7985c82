package com.admarvel.android.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.Map;

/**
 * Stand-in for the AdMarvel SDK's banner view. There is no ad server here: a request logs what it
 * was given and answers at once with a blank ad, this view itself.
 */
public class AdMarvelView extends LinearLayout {
	public interface AdMarvelViewListener {
		void onClickAd(AdMarvelView view, String adUrl);
		void onClose();
		void onExpand();
		void onFailedToReceiveAd(AdMarvelView view, int errorCode, AdMarvelUtils.ErrorReason reason);
		void onReceiveAd(AdMarvelView view);
		void onRequestAd(AdMarvelView view);
	}

	private AdMarvelViewListener listener;

	public AdMarvelView(Context context) {
		super(context);
	}

	public void setListener(AdMarvelViewListener listener) {
		this.listener = listener;
	}

	public void requestNewAd(Map<String, Object> targeting, String partnerId, String siteId, Activity activity) {
		Log.d("AdMarvel", "banner request, site " + siteId + ": " + targeting);
		listener.onRequestAd(this);
		listener.onReceiveAd(this);
	}
}
