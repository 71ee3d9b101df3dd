/*
 * Holds just latitude, longitude and accuracy, fixed when built.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (the SDK is not served here): a position
 * reported by LocationClient.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;

	BDLocation(double latitude, double longitude, float radius) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres. */
	public float getRadius() {
		return radius;
	}
}
