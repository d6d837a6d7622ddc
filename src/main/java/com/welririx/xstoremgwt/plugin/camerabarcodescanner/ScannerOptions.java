/*
 * Mutable holder of optional barcode-scanner settings. Every field starts as null, meaning unset;
 * ScannerMobileImpl reads all eleven through their getters and copies only the non-null ones into
 * the native options object, so the plugin's own defaults apply to anything left null. Boxed
 * Boolean and Integer types let unset be told apart from false or zero, and passing null to a
 * setter clears that setting again.
 */
package com.welririx.xstoremgwt.plugin.camerabarcodescanner;

public class ScannerOptions {

	/**
	 * Null means the option is left out of the native call, not sent as false.
	 */
	private Boolean _preferFrontCamera = null;
	private Boolean _showFlipCameraButton = null;
	private Boolean _showTorchButton = null;
	private Boolean _torchOn = null;
	private Boolean _saveHistory = null;
	/**
	 * Passed to the plugin unchanged when set.
	 */
	private String _prompt = null;
	/**
	 * Sent as a plain int when set; null leaves it out.
	 */
	private Integer _resultDisplayDuration = null;
	/**
	 * Handed over as a raw string; nothing here parses or checks it.
	 */
	private String _formats = null;
	private String _orientation = null;
	private Boolean _disableAnimations = null;
	private Boolean _disableSuccessBeep = null;

	public Boolean getDisableAnimations() {
		return _disableAnimations;
	}

	public Boolean getDisableSuccessBeep() {
		return _disableSuccessBeep;
	}

	public String getFormats() {
		return _formats;
	}

	public String getOrientation() {
		return _orientation;
	}

	public Boolean getPreferFrontCamera() {
		return _preferFrontCamera;
	}

	public String getPrompt() {
		return _prompt;
	}

	public Integer getResultDisplayDuration() {
		return _resultDisplayDuration;
	}

	public Boolean getSaveHistory() {
		return _saveHistory;
	}

	public Boolean getShowFlipCameraButton() {
		return _showFlipCameraButton;
	}

	public Boolean getShowTorchButton() {
		return _showTorchButton;
	}

	public Boolean getTorchOn() {
		return _torchOn;
	}

	public void setDisableAnimations(Boolean argDisableAnimations) {
		this._disableAnimations = argDisableAnimations;
	}

	public void setDisableSuccessBeep(Boolean argDisableSuccessBeep) {
		this._disableSuccessBeep = argDisableSuccessBeep;
	}

	public void setFormats(String argFormats) {
		this._formats = argFormats;
	}

	public void setOrientation(String argOrientation) {
		this._orientation = argOrientation;
	}

	public void setPreferFrontCamera(Boolean argPreferFrontCamera) {
		this._preferFrontCamera = argPreferFrontCamera;
	}

	public void setPrompt(String argPrompt) {
		this._prompt = argPrompt;
	}

	public void setResultDisplayDuration(Integer argResultDisplayDuration) {
		this._resultDisplayDuration = argResultDisplayDuration;
	}

	public void setSaveHistory(Boolean argSaveHistory) {
		this._saveHistory = argSaveHistory;
	}

	public void setShowFlipCameraButton(Boolean argShowFlipCameraButton) {
		this._showFlipCameraButton = argShowFlipCameraButton;
	}

	public void setShowTorchButton(Boolean argShowTorchButton) {
		this._showTorchButton = argShowTorchButton;
	}

	public void setTorchOn(Boolean argTorchOn) {
		this._torchOn = argTorchOn;
	}

}
