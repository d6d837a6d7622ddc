package com.welririx.xstoremgwt.plugin.camerabarcodescanner;

public class ScannerMobileImpl implements IScanner {

	@Override
	public void scan(ScannerOptions argOptions, IScannerCallback argCallback) {
		// Null arguments are rejected here, before the native code would dereference them.
		if (argOptions == null) {
			throw new IllegalArgumentException("ScannerOptions must not be null");
		}
		if (argCallback == null) {
			throw new IllegalArgumentException("IScannerCallback must not be null");
		}
		scanImpl(argOptions, argCallback);
	}

	/**
	 * Copies only the options that are non-null, so unset keys are left out of the plugin call.
	 * Boolean and Integer values are unboxed to plain script values. Strings are passed as they
	 * are. Every result alerts the user and blocks until dismissed; only after that does the
	 * callback run. A cancelled scan still goes to onSuccess, with the cancelled flag set. The
	 * error is concatenated with "" so onFailure always receives a string, even when the plugin
	 * passes an object.
	 */
	private native void scanImpl(ScannerOptions argOptions, IScannerCallback argCallback) /*-{
		// Only the options that were set are passed on to the plugin
		var nativeOptions = {};
		var preferFrontCamera = argOptions.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions::getPreferFrontCamera()();
		if (preferFrontCamera != null) {
			nativeOptions.preferFrontCamera = preferFrontCamera.@java.lang.Boolean::booleanValue()();
		}
		var showFlipCameraButton = argOptions.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions::getShowFlipCameraButton()();
		if (showFlipCameraButton != null) {
			nativeOptions.showFlipCameraButton = showFlipCameraButton.@java.lang.Boolean::booleanValue()();
		}
		var showTorchButton = argOptions.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions::getShowTorchButton()();
		if (showTorchButton != null) {
			nativeOptions.showTorchButton = showTorchButton.@java.lang.Boolean::booleanValue()();
		}
		var torchOn = argOptions.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions::getTorchOn()();
		if (torchOn != null) {
			nativeOptions.torchOn = torchOn.@java.lang.Boolean::booleanValue()();
		}
		var saveHistory = argOptions.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions::getSaveHistory()();
		if (saveHistory != null) {
			nativeOptions.saveHistory = saveHistory.@java.lang.Boolean::booleanValue()();
		}
		var prompt = argOptions.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions::getPrompt()();
		if (prompt != null) {
			nativeOptions.prompt = prompt;
		}
		var resultDisplayDuration = argOptions.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions::getResultDisplayDuration()();
		if (resultDisplayDuration != null) {
			nativeOptions.resultDisplayDuration = resultDisplayDuration.@java.lang.Integer::intValue()();
		}
		var formats = argOptions.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions::getFormats()();
		if (formats != null) {
			nativeOptions.formats = formats;
		}
		var orientation = argOptions.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions::getOrientation()();
		if (orientation != null) {
			nativeOptions.orientation = orientation;
		}
		var disableAnimations = argOptions.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions::getDisableAnimations()();
		if (disableAnimations != null) {
			nativeOptions.disableAnimations = disableAnimations.@java.lang.Boolean::booleanValue()();
		}
		var disableSuccessBeep = argOptions.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.ScannerOptions::getDisableSuccessBeep()();
		if (disableSuccessBeep != null) {
			nativeOptions.disableSuccessBeep = disableSuccessBeep.@java.lang.Boolean::booleanValue()();
		}

		$wnd.cordova.plugins.barcodeScanner.scan(function( result) {
	
		    if (result.cancelled) {
		        if (result.format && result.format != "") {
		            alert("Scan canceled ");
		        } else {
		            alert("Scan canceled");
				}
		    } else {
		        alert("Scanned " + result.format + " data [" + result.text + "]");
			}
			argCallback.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.IScanner.IScannerCallback::onSuccess(Ljava/lang/String;Ljava/lang/String;Z)(result.text, result.format, result.cancelled);
		}, function( error) {
		    alert( "Scanning failed: " + error);
		    argCallback.@com.welririx.xstoremgwt.plugin.camerabarcodescanner.IScanner.IScannerCallback::onFailure(Ljava/lang/String;)("" + error);
		}, nativeOptions);
	}-*/;

}
