package com.micros_retail.xm.cheetah.data;

/**
 * An interaction that the user answers, with an action that accepts the answer.
 */
public abstract class Prompt extends Interaction
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private Action _theAcceptAction;

  //~ Methods ------------------------------------------------------------------------------------

  public Action getTheAcceptAction()
  {
    return _theAcceptAction;
  }

  public void setTheAcceptAction(Action argTheAcceptAction)
  {
    _theAcceptAction = argTheAcceptAction;
  }
}
