/*
 * Supplies a fade animation from fade.css: one bundle is created per class, its stylesheet is
 * injected once at class load, and each instance passes "xm-fade" plus its reversed flag to
 * AnimationBase.
 */
package com.welririx.xstoremgwt.client.widgets.animation;

import com.google.gwt.core.shared.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;
import com.googlecode.mgwt.ui.client.widget.animation.Animation;
import com.googlecode.mgwt.ui.client.widget.animation.bundle.AnimationBase;

/**
 *	Execute a custom fade animation instead of the default fade animation provided by MGWT.
 */
public class XMFadeAnimation extends AnimationBase {

	private static final Bundle bundle = GWT.create(Bundle.class);

	static {
		bundle.css().ensureInjected();
	}

	public XMFadeAnimation(boolean argReversed) {
		super("xm-fade", argReversed);
	}

	@Override
	public CSS css() {
		// Every instance returns the same bundle object, so the in, out and reverse names never
		// differ between instances.
		return bundle.css();
	}

	interface Bundle extends ClientBundle {

		@Source("fade.css")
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
