/*
 * Pairs a data Element with the style names given as varargs, copied into a new ArrayList.
 * getStyles returns that list itself, so changes a caller makes to it show up in this object.
 */
package com.welririx.xstoremgwt.client.widgets.gwtext.celllist;

import com.micros_retail.xm.cheetah.data.Element;

import java.util.ArrayList;
import java.util.List;

public class ElementWithStyles {

  private final Element _chElement;
  private final List<String> _styles;

  public ElementWithStyles(Element argChElement, String... argStyles) {
    _chElement = argChElement;

    _styles = new ArrayList<String>();
    for (String s : argStyles) {
      _styles.add(s);
    }
  }

  public Element getElement() {
    return _chElement;
  }

  public List<String> getStyles() {
    return _styles;
  }
}
