package com.welririx.xstoremgwt.client.widgets.gwtext.carousel;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.user.client.ui.Widget;

/**
 * Appearance of a {@link CarouselEnhanced}, the counterpart of mgwt's carousel appearance for the
 * project's carousel; it uses mgwt's carousel CSS classes.
 */
public interface CarouselAppearance {

  /**
   * The carousel's CSS classes, as mgwt names them.
   */
  public interface CarouselCss extends com.googlecode.mgwt.ui.client.widget.carousel.CarouselAppearance.CarouselCss {
  }

  CarouselCss cssCarousel();

  /**
   * Binds the carousel's fields main, scrollPanel and container.
   */
  UiBinder<Widget, CarouselEnhanced> carouselBinder();
}
