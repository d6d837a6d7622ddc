package com.welririx.xstoremgwt.client.widgets;

/**
 * An interface for widgets that have no entities attached that involve user-interaction.
 *
 * see {@link IsActivityWidget}
 */
public interface IsSimpleActivityWidget extends IsActivityWidget
{
	// empty
}
