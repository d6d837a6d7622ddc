/*
 * Ties one ConfigurableForm to an information page, beside the id, title, icon key and count it
 * inherits from InfoPage. The form stays null until setForm is called and is held by reference.
 */
package com.micros_retail.xm.cheetah.data;

/**
 * An information page that shows a form.
 */
public class FormInfoPage extends InfoPage
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private ConfigurableForm _form;

  //~ Methods ------------------------------------------------------------------------------------

  public ConfigurableForm getForm()
  {
    return _form;
  }

  public void setForm(ConfigurableForm argForm)
  {
    _form = argForm;
  }
}
