/*
 * Scanner that ignores every request and never invokes the callback.
 */
package com.welririx.xstoremgwt.plugin.camerabarcodescanner;

public class ScannerNoImpl implements IScanner {

	@Override
	public void scan(ScannerOptions argOptions, IScannerCallback argCallback) {
		// Do nothing
	}

}
