package com.welririx.xstoremgwt.client.widgets.field;

/**
 * Allows updating a Cheetah field immediately upon updates, as opposed to updating it when submitting an entire GWT form to the server.
 */
public interface IImmediateFieldUpdater
{

  /** Performs an immediate field update that is as fast as possible.
   *
   * @param argFieldIdToUpdate
   *          the ID of the field to update
   * @param argValue, the field value
   */
  public void updateField(String argFieldIdToUpdate, String argValue);


  /** Used when a "form" will be submitted, and thus no longer need any communication about updating fields. */
  public void disable();
}
