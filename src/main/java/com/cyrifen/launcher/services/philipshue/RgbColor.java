/*
 * Splits an ARGB int into red, green and blue, dropping alpha, and measures straight-line distance
 * to another color.
 */
package com.cyrifen.launcher.services.philipshue;

public class RgbColor {

	public int red;
	public int green;
	public int blue;

	/**
	 * 0xFF336699 gives red 51, green 102, blue 153.
	 */
	public RgbColor(int androidColorIntArgb) {

		red = extractRed(androidColorIntArgb);
		green = extractGreen(androidColorIntArgb);
		blue = extractBlue(androidColorIntArgb);
	}

	private int extractRed(int color) {
		return ((color >> 16) & 0xff);
	}

	private int extractGreen(int color) {
		return ((color >> 8) & 0xff);
	}

	private int extractBlue(int color) {
		return (color & 0xff);
	}

	/**
	 * Euclidean RGB distance, from 0 to about 441.67; white to black is sqrt(3 × 255²) ≈ 441.67.
	 */
	public double distanceTo(int argbInt) {
		int redDistance = extractRed(argbInt);
		int greenDistance = extractGreen(argbInt);
		int blueDistance = extractBlue(argbInt);

		return Math.sqrt(
				Math.pow(red - redDistance, 2)
				+ Math.pow(green - greenDistance, 2)
				+ Math.pow(blue - blueDistance, 2));
	}
}
