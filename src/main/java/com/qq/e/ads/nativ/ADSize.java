/*
 * Holds a width and height, fixed at construction; the two negative constants act as special size
 * markers.
 */
package com.qq.e.ads.nativ;

public class ADSize {
	public static final int FULL_WIDTH = -1;
	public static final int AUTO_HEIGHT = -2;
	private int height;
	private int width;

	public ADSize(int width, int height) {
		this.height = height;
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

}
