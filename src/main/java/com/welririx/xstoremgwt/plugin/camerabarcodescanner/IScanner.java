/*
 * Contract for barcode scanning: scan receives options and a callback taking text, format and a
 * cancelled flag, or a failure message.
 */
package com.welririx.xstoremgwt.plugin.camerabarcodescanner;

import com.googlecode.gwtphonegap.client.plugins.PhoneGapPlugin;

public interface IScanner extends PhoneGapPlugin{

	/**
	 * Empty default, so implementations need only provide scan.
	 */
	@Override
	default void initialize() {
	}

	interface IScannerCallback {
		void onSuccess( String argText, String argFormat, boolean argCancelled);
		void onFailure( String argMessage);
	}
		
	void scan(ScannerOptions argOptions, IScannerCallback argCallback);
}
