package com.micros_retail.xm.cheetah.data;

/**
 * A state that reports an error of the connection.
 */
public class ErrorState extends CheetahState
{
  //~ Static fields/initializers -----------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  //~ Instance fields ----------------------------------------------------------------------------

  private CheetahError _error;

  //~ Methods ------------------------------------------------------------------------------------

  public CheetahError getError()
  {
    return _error;
  }

  public void setError(CheetahError argError)
  {
    _error = argError;
  }
}
