package com.welririx.xstoremgwt.client.widgets;

/**
 * An interface for a widget that performs some sort of interaction with the user
 */
public interface IsInteractionWidget extends IsContextSensitiveWidget
{
	/** Does this widget describe objects that require user interaction in order to function, such as (but not limited to) a button */
	public boolean hasActions();

	/**
	 * Do whatever you need to do in order to make sure that no actions can be performed on the widget again (for while
	 * we are waiting on a response from the server)
	 */
	default public void disableActions()
	{
		// do nothing by default. Could be overridden.
	}

	/**
	 * A path we can take in order to get rid of any active shortcut keys, popups, or any other type of hackery that
	 * just may be lying around
	 */
	default public void cleanup()
	{
		// do nothing by default
	}
}
