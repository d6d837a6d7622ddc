/*
 * Supplies a pop animation whose class names come from pop.css, passing "xm-pop" and the reversed
 * flag to AnimationBase, while css() returns the names of one bundle shared by all instances.
 */
package com.welririx.xstoremgwt.client.widgets.animation;

import com.google.gwt.core.shared.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;
import com.googlecode.mgwt.ui.client.widget.animation.Animation;
import com.googlecode.mgwt.ui.client.widget.animation.bundle.AnimationBase;

public class XMPopAnimation extends AnimationBase {

	private static final Bundle bundle = GWT.create(Bundle.class);

	static {
		// Static injection means the rules exist before the first animation runs.
		bundle.css().ensureInjected();
	}

	public XMPopAnimation(boolean argReversed) {
		super("xm-pop", argReversed);
	}

	@Override
	public CSS css() {
		return bundle.css();
	}

	interface Bundle extends ClientBundle {

		@Source("pop.css")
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
