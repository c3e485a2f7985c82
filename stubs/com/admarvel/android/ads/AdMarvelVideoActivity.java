package com.admarvel.android.ads;

import android.app.Activity;

/**
 * Stand-in for the AdMarvel SDK's video interstitial activity: a plain Activity.
 */
public class AdMarvelVideoActivity extends Activity {
}
