/*
 * Stand-in for the Aspose barcode library's margins, which can't be had: the white space around
 * a barcode, in pixels.
 */
package com.aspose.barcode;

public class Margins {
	int left;
	int right;
	int top;
	int bottom;

	public Margins(int left, int right, int top, int bottom) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
