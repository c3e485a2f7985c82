package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Scope: an OAuth scope a client asks for.
 */
public final class Scope {
	private final String uri;

	public Scope(String uri) {
		this.uri = uri;
	}
}
