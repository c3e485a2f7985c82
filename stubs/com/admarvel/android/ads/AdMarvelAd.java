package com.admarvel.android.ads;

import java.io.Serializable;

/**
 * Stand-in for the AdMarvel SDK's received ad: a blank ad.
 */
public class AdMarvelAd implements Serializable {
}
