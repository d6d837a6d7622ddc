package com.micros_retail.xm.cheetah.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.micros_retail.xm.cheetah.data.Interaction.DisplayAs;

import org.junit.Test;

/**
 * Which display modes are modal (shown in a dialog over the screen) and which take the whole screen.
 */
public class DisplayAsTest
{
  //~ Methods ------------------------------------------------------------------------------------

  @Test
  public void modalAndLargeAreModal()
  {
    assertTrue(DisplayAs.MODAL.isModal());
    assertTrue(DisplayAs.LARGE.isModal());
  }

  @Test
  public void normalAndFullscreenAreNotModal()
  {
    assertFalse(DisplayAs.NORMAL.isModal());
    assertFalse(DisplayAs.FULLSCREEN.isModal());
  }

  @Test
  public void onlyFullscreenIsFullScreen()
  {
    assertTrue(DisplayAs.FULLSCREEN.isFullScreen());
    assertFalse(DisplayAs.NORMAL.isFullScreen());
    assertFalse(DisplayAs.MODAL.isFullScreen());
    assertFalse(DisplayAs.LARGE.isFullScreen());
  }
}
