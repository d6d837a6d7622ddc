package com.micros_retail.xm.cheetah.data.field;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * What a {@link TextField} accepts: the kind of entry and its limits. A null limit means no limit.
 */
public class TextInputRestrictions implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** The kind of entry, which picks the entry widget. */
  public enum InputType
  {
    TEXT, NUMBER, DATE, TIME, PHONE
  }

  private InputType _inputType;
  /** Whether the entry is hidden, as for a password. */
  private boolean _isEntryMasked;
  /** The pattern a masked entry must match. */
  private String _regexPolicy;
  private Integer _maxCharacters;
  private Integer _maximumDigits;
  private Integer _maximumFractionalDigits;
  private BigDecimal _minimumAllowedValue;
  private BigDecimal _maximumAllowedValue;
  private Boolean _allowNegative;
  /** Whether a date is entered without its year. */
  private boolean _hideYearOfDate;

  public TextInputRestrictions()
  {}

  public InputType getInputType()
  { return _inputType; }

  public void setInputType(InputType argInputType)
  { _inputType = argInputType; }

  public boolean getIsEntryMasked()
  { return _isEntryMasked; }

  public void setIsEntryMasked(boolean argIsEntryMasked)
  { _isEntryMasked = argIsEntryMasked; }

  public String getRegexPolicy()
  { return _regexPolicy; }

  public void setRegexPolicy(String argRegexPolicy)
  { _regexPolicy = argRegexPolicy; }

  public Integer getMaxCharacters()
  { return _maxCharacters; }

  public void setMaxCharacters(Integer argMaxCharacters)
  { _maxCharacters = argMaxCharacters; }

  public Integer getMaximumDigits()
  { return _maximumDigits; }

  public void setMaximumDigits(Integer argMaximumDigits)
  { _maximumDigits = argMaximumDigits; }

  public Integer getMaximumFractionalDigits()
  { return _maximumFractionalDigits; }

  public void setMaximumFractionalDigits(Integer argMaximumFractionalDigits)
  { _maximumFractionalDigits = argMaximumFractionalDigits; }

  public BigDecimal getMinimumAllowedValue()
  { return _minimumAllowedValue; }

  public void setMinimumAllowedValue(BigDecimal argMinimumAllowedValue)
  { _minimumAllowedValue = argMinimumAllowedValue; }

  public BigDecimal getMaximumAllowedValue()
  { return _maximumAllowedValue; }

  public void setMaximumAllowedValue(BigDecimal argMaximumAllowedValue)
  { _maximumAllowedValue = argMaximumAllowedValue; }

  public Boolean getAllowNegative()
  { return _allowNegative; }

  public void setAllowNegative(Boolean argAllowNegative)
  { _allowNegative = argAllowNegative; }

  public boolean getHideYearOfDate()
  { return _hideYearOfDate; }

  public void setHideYearOfDate(boolean argHideYearOfDate)
  { _hideYearOfDate = argHideYearOfDate; }
}
