/*
 * Supplies an upward slide animation from slide-up.css, passing "xm-slide-up" and the reversed
 * flag to AnimationBase, while css() returns the names of one bundle shared by all instances.
 */
package com.welririx.xstoremgwt.client.widgets.animation;

import com.google.gwt.core.shared.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;
import com.googlecode.mgwt.ui.client.widget.animation.Animation;
import com.googlecode.mgwt.ui.client.widget.animation.bundle.AnimationBase;

public class XMSlideUpAnimation extends AnimationBase {

	private static final Bundle bundle = GWT.create(Bundle.class);

	static {
		// Injected once at class load, before any instance can use the class names.
		bundle.css().ensureInjected();
	}

	public XMSlideUpAnimation(boolean argReversed) {
		super("xm-slide-up", argReversed);
	}

	@Override
	public CSS css() {
		return bundle.css();
	}

	interface Bundle extends ClientBundle {

		@Source("slide-up.css")
		CSS css();

	}

	public interface CSS extends Animation.AnimationCss, CssResource {
		@Override
		String in();

		@Override
		String out();

		@Override
		String reverse();
	}
}
