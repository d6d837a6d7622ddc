package com.welririx.xstoremgwt.plugin.camerabarcodescanner;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.Window;

// This one is for development only
public class ScannerDevImpl implements IScanner {
	
	/**
	 * Both prompts block until answered. The callback is deferred, so the caller always gets the
	 * result asynchronously, as with the device scanner.
	 */
	@Override
	public void scan(ScannerOptions argOptions, IScannerCallback argCallback) {
		// This is a fake scanner for testing: the scan data and format are entered by hand.
		String val = Window.prompt("Enter scan data", "");
		String fmt = Window.prompt("Enter barcode format", "Code39");
		
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {
			@Override
			public void execute() {
				// Empty input, or a closed first prompt (null), is reported as a cancelled scan
				// rather than as a failure.
				if ( val != null && !val.isEmpty() ) {
					// fmt may be null if the format prompt was closed.
					argCallback.onSuccess(val, fmt, false);
				} else {
					argCallback.onSuccess("(cancelled)", "(cancelled)", true);
				}
			}
		});
	}

}
