/*
 * Provides carousel appearances with one shared UiBinder, created once through GWT.create from
 * CarouselAppearance.ui.xml. The binder builds a Widget tree and binds its fields into a
 * CarouselEnhanced owner.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext.carousel;

import com.google.gwt.core.shared.GWT;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiTemplate;
import com.google.gwt.user.client.ui.Widget;

/**
 * Carouselの外観基底クラス.
 */
public abstract class CarouselAbstractAppearance implements CarouselAppearance {
  /**
   * UiTemplate.
   */
  @UiTemplate("CarouselAppearance.ui.xml")
  interface Binder extends UiBinder<Widget, CarouselEnhanced> {
  }
  private final static Binder UI_BINDER = GWT.create(Binder.class);

  /**
   * UiBinder: CarouselAppearance.
   * @return UiBinder
   */
  @Override
  public UiBinder<Widget, CarouselEnhanced> carouselBinder() {
    return UI_BINDER;
  }
}
