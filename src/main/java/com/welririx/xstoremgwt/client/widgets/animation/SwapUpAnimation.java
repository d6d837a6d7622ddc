/*
 * Supplies an mgwt animation whose class names come from swap-up.css, passing the string
 * "mgwt-swap" and the caller's reversed flag to AnimationBase, while css() returns the generated
 * names of one shared bundle.
 */
package com.welririx.xstoremgwt.client.widgets.animation;

import com.google.gwt.core.shared.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;
import com.googlecode.mgwt.ui.client.widget.animation.Animation;
import com.googlecode.mgwt.ui.client.widget.animation.bundle.AnimationBase;

public class SwapUpAnimation extends AnimationBase {

	private static final Bundle bundle = GWT.create(Bundle.class);

	static {
		// Injecting in the static block puts the stylesheet into the page before any instance can
		// hand out its class names.
		bundle.css().ensureInjected();
	}

	public SwapUpAnimation(boolean argReversed) {
		super("mgwt-swap", argReversed);
	}

	@Override
	public CSS css() {
		return bundle.css();
	}

	interface Bundle extends ClientBundle {

		@Source("swap-up.css")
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
