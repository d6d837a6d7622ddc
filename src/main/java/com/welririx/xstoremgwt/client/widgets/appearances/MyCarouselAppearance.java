/*
 * Styles carousels from the current client theme's CSS, which is looked up on every call, so
 * whichever theme is active at that moment is used.
 */
package com.welririx.xstoremgwt.client.widgets.appearances;

import com.welririx.xstoremgwt.client.XstoreM_GWT;
import com.welririx.xstoremgwt.client.widgets.gwtext.carousel.CarouselAbstractAppearance;
import com.welririx.xstoremgwt.client.widgets.gwtext.carousel.CarouselAppearance;

public class MyCarouselAppearance extends CarouselAbstractAppearance {

	@Override
	public CarouselAppearance.CarouselCss cssCarousel() {
		return XstoreM_GWT.getClientTheme().css();
	}

}
