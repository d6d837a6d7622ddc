package com.welririx.xstoremgwt.client.widgets;

import com.googlecode.mgwt.ui.client.widget.animation.AnimationEndCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This XMDialogOverlay collects all the popup overlays
 * and implements the ability to hide them all at once.
 * 
 *
 */
public class MenuDialogOverlay extends XMDialogOverlay
{

    /** a list of the menu overlays that are currently showing */
	private static final List<MenuDialogOverlay> _menuOverlaysCurrentlyShowing = new ArrayList<MenuDialogOverlay>();
	
	/**
	 * False only while hideAllCurrentlyShowingPopups iterates, so hide does not remove from the
	 * list mid-loop and break the iterator.
	 */
	private static boolean _removeOverlayFromListOnHide = true;
	
	/**
	 * Hides all the popup overlays that are currently being shown
	 */
	public static void hideAllCurrentlyShowingPopups()
	{
		_removeOverlayFromListOnHide = false;
		for(Iterator<MenuDialogOverlay> iter = _menuOverlaysCurrentlyShowing.iterator(); iter.hasNext();)
		{
			final MenuDialogOverlay popup = iter.next();
			popup.hide(() -> popup.destroy());
		}
		_menuOverlaysCurrentlyShowing.clear();
		_removeOverlayFromListOnHide = true;
	}
	
	@Override
	public void hide(AnimationEndCallback argCallback)
	{
		AnimationEndCallback realCallback = new AnimationEndCallback()
		{
			@Override
			public void onAnimationEnd()
			{
				// The overlay is destroyed after the animation and before the caller's callback
				// runs. A null callback is allowed.
				destroy();
				if(argCallback != null)
					argCallback.onAnimationEnd();
			}
		};
		
		super.hide(realCallback);
		
		if(_removeOverlayFromListOnHide)
			_menuOverlaysCurrentlyShowing.remove(this);
	}
	
	@Override
	public void show()
	{
		super.show();
		_menuOverlaysCurrentlyShowing.add(this);
	}
}
