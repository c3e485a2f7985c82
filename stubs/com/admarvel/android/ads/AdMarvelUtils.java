package com.admarvel.android.ads;

/**
 * Stand-in for the AdMarvel SDK's enums.
 */
public class AdMarvelUtils {
	public enum ErrorReason { NO_AD_FOUND }

	public enum SDKAdNetwork { ADMARVEL }
}
