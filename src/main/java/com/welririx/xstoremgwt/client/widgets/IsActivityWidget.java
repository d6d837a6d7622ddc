package com.welririx.xstoremgwt.client.widgets;

/**
 * An interface for a widget that performs some sort of interaction with the user (most likely through a form widget),
 * and needs to be notified when the user is navigating away.
 */
public interface IsActivityWidget extends IsContextSensitiveWidget
{
	/**
	 * A path we can take in order to get rid of any active shortcut keys, popups, or any other type of hackery that
	 * just may be lying around
	 */
	default public void cleanup()
	{
		// do nothing by default
	}
}
