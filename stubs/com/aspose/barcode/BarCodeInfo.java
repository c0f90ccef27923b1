/*
 * Stand-in for the Aspose barcode library's read result, which can't be had.
 */
package com.aspose.barcode;

public class BarCodeInfo {
	private String codeText;

	BarCodeInfo(String codeText) {
		this.codeText = codeText;
	}

	public String getCodeText() {
		return codeText;
	}
}
