package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.user.client.ui.IsWidget;
import com.micros_retail.xm.cheetah.data.ScreenContext;

/**
 * An interface for widgets that require a ScreenContext, and need to have that context passed to them when a new server round-trip is performed.
 */
public interface IsContextSensitiveWidget extends IsWidget
{
	/**
	 * Receives the new ScreenContext after each server round-trip.
	 */
	public void updateContext( ScreenContext argNewScreenContext );
}
