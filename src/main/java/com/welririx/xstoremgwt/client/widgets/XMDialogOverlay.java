package com.welririx.xstoremgwt.client.widgets;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.EventTarget;
import com.google.gwt.event.dom.client.TouchCancelEvent;
import com.google.gwt.event.dom.client.TouchEndEvent;
import com.google.gwt.event.dom.client.TouchMoveEvent;
import com.google.gwt.event.dom.client.TouchStartEvent;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.googlecode.mgwt.dom.client.event.touch.TouchHandler;
import com.googlecode.mgwt.ui.client.util.MGWTUtil;
import com.googlecode.mgwt.ui.client.widget.animation.Animation;
import com.googlecode.mgwt.ui.client.widget.animation.AnimationEndCallback;
import com.googlecode.mgwt.ui.client.widget.animation.AnimationWidget;
import com.googlecode.mgwt.ui.client.widget.dialog.Dialog;
import com.googlecode.mgwt.ui.client.widget.dialog.overlay.DialogOverlay;
import com.googlecode.mgwt.ui.client.widget.dialog.overlay.DialogOverlayAppearance;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPanel;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPropertyHelper.Alignment;
import com.googlecode.mgwt.ui.client.widget.panel.flex.FlexPropertyHelper.Justification;
import com.googlecode.mgwt.ui.client.widget.panel.flex.RootFlexPanel;
import com.googlecode.mgwt.ui.client.widget.touch.TouchDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog laid over the whole page, made like mgwt's {@link DialogOverlay} (same overlay and
 * shadow styles, animated display, tap on the background), whose placement and animations come
 * from a {@link DialogOverlayStyle}. Unlike mgwt's, a hide can be followed by a callback, and
 * {@link #destroy()} takes it off the page at once. It can be shown again after either.
 */
public class XMDialogOverlay implements Dialog
{
  private static final DialogOverlayAppearance APPEARANCE = DialogOverlay.DEFAULT_APPEARANCE;

  /**
   * Covers the page; shows the dialog container and, with the shadow, darkens the page.
   */
  private final AnimationWidget _display = new AnimationWidget();
  /**
   * Fills the display and holds the added widgets; the area of it that they leave free is the
   * background.
   */
  private final RootFlexPanel _dialogContainer = new RootFlexPanel();
  private final List<Runnable> _onAfterHidden = new ArrayList<Runnable>();
  private DialogOverlayStyle _dialogStyle = DialogOverlayStyle.CENTER_DIALOG;
  private boolean _hideOnBackgroundClick = false;
  /**
   * True from show until a hide starts or the overlay is destroyed.
   */
  private boolean _showing = false;
  /**
   * True while a show or hide animation runs; the display cannot start another one meanwhile.
   */
  private boolean _animating = false;
  /**
   * True while the display is being taken off the page; the end of an animation that this cuts
   * short must not take it off again.
   */
  private boolean _removingDisplay = false;

  /**
   * Hides the dialog when a touch both starts and ends on the background.
   */
  private class BackgroundTouchHandler implements TouchHandler
  {
    private EventTarget _startTarget;

    @Override
    public void onTouchCancel(TouchCancelEvent argEvent)
    {
      _startTarget = null;
    }

    @Override
    public void onTouchEnd(TouchEndEvent argEvent)
    {
      EventTarget endTarget = argEvent.getNativeEvent().getEventTarget();
      Element background = _dialogContainer.getElement();
      if (_hideOnBackgroundClick && isElement(endTarget, background) && isElement(_startTarget, background))
      {
        hide();
      }
      _startTarget = null;
    }

    @Override
    public void onTouchMove(TouchMoveEvent argEvent)
    {
    }

    @Override
    public void onTouchStart(TouchStartEvent argEvent)
    {
      _startTarget = argEvent.getNativeEvent().getEventTarget();
    }

    private boolean isElement(EventTarget argTarget, Element argElement)
    {
      return (argTarget != null) && Element.is(argTarget) && (Element.as(argTarget) == argElement);
    }
  }

  public XMDialogOverlay()
  {
    _display.addStyleName(APPEARANCE.overlayCss().dialogOverlay());
    _display.addStyleName(APPEARANCE.overlayCss().animationContainerShadow());
    new TouchDelegate(_display).addTouchHandler(new BackgroundTouchHandler());
  }

  public void add(Widget argWidget)
  {
    _dialogContainer.add(argWidget);
  }

  /**
   * Runs each time the overlay has left the page after being shown, by a hide (once its
   * animation has ended) or by {@link #destroy()}.
   */
  public void addOnAfterHidden(Runnable argRunnable)
  {
    _onAfterHidden.add(argRunnable);
  }

  public void clear()
  {
    _dialogContainer.clear();
  }

  /**
   * Takes the overlay off the page at once, without animation; a hide still running ends with
   * it. The content stays, so the overlay can be shown again.
   */
  public void destroy()
  {
    boolean wasShowing = _showing;
    _showing = false;
    removeDisplay();
    if (wasShowing)
    {
      runOnAfterHidden();
    }
  }

  /**
   * The panel that covers the page and holds the dialog's widgets; it carries the style's
   * overlay class, and its padding places the dialog.
   */
  public FlexPanel getDialogContainer()
  {
    return _dialogContainer;
  }

  @Override
  public void hide()
  {
    hide(null);
  }

  /**
   * Plays the style's hide animation (none while the show animation still runs), then takes the
   * overlay off the page and calls the callback (may be null). When the overlay is not showing,
   * the callback is called at once.
   */
  public void hide(final AnimationEndCallback argCallback)
  {
    if (!_showing)
    {
      if (argCallback != null)
      {
        argCallback.onAnimationEnd();
      }
      return;
    }
    _showing = false;
    Animation animation = _dialogStyle.getHideAnimation();
    if (_animating)
    {
      // The show animation still runs: taking the display off the page ends it, and the hide
      // goes without animation.
      removeDisplay();
      animation = null;
    }
    _animating = true;
    _display.animate(animation, false, new AnimationEndCallback()
    {
      @Override
      public void onAnimationEnd()
      {
        _animating = false;
        removeDisplay();
        MGWTUtil.forceFullRepaint();
        runOnAfterHidden();
        if (argCallback != null)
        {
          argCallback.onAnimationEnd();
        }
      }
    });
  }

  /**
   * Sets placement and animations: the style's overlay class goes on the dialog container; a
   * style without one (CENTER_DIALOG) centers the dialog.
   */
  public void setDialogStyle(DialogOverlayStyle argDialogStyle)
  {
    if (_dialogStyle.getOverlayStyleName() != null)
    {
      _dialogContainer.removeStyleName(_dialogStyle.getOverlayStyleName());
    }
    _dialogStyle = argDialogStyle;
    if (_dialogStyle.getOverlayStyleName() != null)
    {
      _dialogContainer.addStyleName(_dialogStyle.getOverlayStyleName());
    }
  }

  /**
   * Whether a tap on the background, outside the dialog's widgets, hides the dialog; off by
   * default.
   */
  public void setHideOnBackgroundClick(boolean argHideOnBackgroundClick)
  {
    _hideOnBackgroundClick = argHideOnBackgroundClick;
  }

  /**
   * Whether the page under the dialog is darkened; on by default.
   */
  public void setShadow(boolean argShadow)
  {
    if (argShadow)
    {
      _display.addStyleName(APPEARANCE.overlayCss().animationContainerShadow());
    }
    else
    {
      _display.removeStyleName(APPEARANCE.overlayCss().animationContainerShadow());
    }
  }

  /**
   * Adds the overlay to the page and plays the style's show animation; does nothing while it is
   * showing. A hide still running is ended first.
   */
  @Override
  public void show()
  {
    if (_showing)
    {
      return;
    }
    if (_animating)
    {
      // A hide still runs: taking the display off the page ends it at once.
      removeDisplay();
    }
    _showing = true;
    RootPanel.get().add(_display);
    if (_dialogStyle.getOverlayStyleName() == null)
    {
      _dialogContainer.setAlignment(Alignment.CENTER);
      _dialogContainer.setJustification(Justification.CENTER);
    }
    else
    {
      _dialogContainer.clearAlignment();
      _dialogContainer.clearJustification();
    }
    _display.setFirstWidget(_dialogContainer);
    _animating = true;
    _display.animate(_dialogStyle.getShowAnimation(), true, new AnimationEndCallback()
    {
      @Override
      public void onAnimationEnd()
      {
        _animating = false;
      }
    });
  }

  private void removeDisplay()
  {
    if (_removingDisplay)
    {
      return;
    }
    _removingDisplay = true;
    _display.removeFromParent();
    _removingDisplay = false;
  }

  private void runOnAfterHidden()
  {
    for (Runnable runnable : new ArrayList<Runnable>(_onAfterHidden))
    {
      runnable.run();
    }
  }
}
