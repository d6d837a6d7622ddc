package com.welririx.xstoremgwt.client.widgets.field;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.micros_retail.xm.cheetah.data.ScreenContext;
import com.micros_retail.xm.cheetah.data.field.BooleanField;
import com.micros_retail.xm.cheetah.data.field.ChartField;
import com.micros_retail.xm.cheetah.data.field.ComboBoxField;
import com.micros_retail.xm.cheetah.data.field.Field;
import com.micros_retail.xm.cheetah.data.field.GroupedListsField;
import com.micros_retail.xm.cheetah.data.field.ImageField;
import com.micros_retail.xm.cheetah.data.field.InputField;
import com.micros_retail.xm.cheetah.data.field.LabelField;
import com.micros_retail.xm.cheetah.data.field.ListField;
import com.micros_retail.xm.cheetah.data.field.ProgressBarField;
import com.micros_retail.xm.cheetah.data.field.SearchField;
import com.micros_retail.xm.cheetah.data.field.SignatureField;
import com.micros_retail.xm.cheetah.data.field.TableField;
import com.micros_retail.xm.cheetah.data.field.TextAreaField;
import com.micros_retail.xm.cheetah.data.field.TextField;
import com.micros_retail.xm.cheetah.data.field.TextInputRestrictions;
import com.micros_retail.xm.cheetah.data.field.WebUrlField;
import com.welririx.xstoremgwt.client.rpc.CheetahRPC;
import com.welririx.xstoremgwt.client.widgets.CheckBoxFieldWidget;
import com.welririx.xstoremgwt.client.widgets.DynamicImageWidget;
import com.welririx.xstoremgwt.client.widgets.FormCellTableWidget;
import com.welririx.xstoremgwt.client.widgets.FormListWidget;
import com.welririx.xstoremgwt.client.widgets.GroupedListsWidget;
import com.welririx.xstoremgwt.client.widgets.ProgressBarWidget;
import com.welririx.xstoremgwt.client.widgets.WebURLWidget;
import com.welririx.xstoremgwt.client.widgets.field.dateentry.DateFieldWidget;
import com.welririx.xstoremgwt.client.widgets.field.numericentry.NumericFieldWidget;
import com.welririx.xstoremgwt.client.widgets.field.numericentry.PhoneNumberFieldWidget;
import com.welririx.xstoremgwt.client.widgets.gwtext.MListBoxEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.MTextAreaEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.MTextBoxEnhanced;
import com.welririx.xstoremgwt.client.widgets.gwtext.SuggestBoxEnhanced;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class deals with the creation of client-side fields (including creation of widgets for them)
 * and used across all views in order to create fields and retrieve their values (if required).
 *
 * Provides creation of fields and bound widgets for them
 *
 */

public class FieldsManager
{
  /**
   * Both maps are keyed by field ID and filled together, so a submitted widget can always be
   * matched to its Field.
   */
  private final Map<String, ICheetahFieldWidgetBinder> _boundFieldWidgets = new HashMap<String, ICheetahFieldWidgetBinder>();
  private final Map<String, Field> _cheetahFields = new HashMap<String, Field>();

  /** This attribute is only set to true if this {@link FieldsManager} object will
   * be used to construct fields and widgets in the context of a popup form  */
  private final boolean _isServingAPopupForm;

  /** Whether or not this form is rendered as read-only, the opposite of "editable" which is a terminology used by CSS fields. */
  private final boolean _isFormReadOnly;

  /** The related {@link ScreenContext}, passed on to date, numeric and phone number widgets. */
  private final ScreenContext _screenContext;

  /** Allows instantaneous screen field updates. */
  private final IImmediateFieldUpdater _immediateFieldUpdater = new IImmediateFieldUpdater()
  {
    private boolean _disabled = false;

    @Override
    public void updateField(String argFieldIdToUpdate, String argValue)
    {
      // Once disabled, updates are dropped for good, since nothing resets the flag. The live
      // widget map is handed over with each update.
      if (!_disabled)
      { CheetahRPC.INSTANCE.processFieldUpdate(argFieldIdToUpdate, argValue, _boundFieldWidgets); }
    }

    @Override
    public void disable()
    { this._disabled = true; }
  };


  /**
   * Constructor for this class.
   * Creates a manager for a non-popup form without a screen context.
   */
  public FieldsManager()
  { this(false, false, null); }


  /** Constructor for this class with specifying that the field created using this object should
   * be shown in a popup
   *
   * @param argIsPopupForm
   *           indicates if this FieldsManager is created for a popup form
   * @param argIsFormReadOnly,
   *           whether or not this form is rendered as read-only, i.e. not "editable" which is a terminology used by CSS fields
   * @param argContext,
   *           the "context" in which this field or form is to be displayed.
   */
  public FieldsManager(boolean argIsPopupForm, boolean argIsFormReadOnly, ScreenContext argContext)
  {
    this._isServingAPopupForm = argIsPopupForm;
    this._isFormReadOnly = argIsFormReadOnly;
    this._screenContext = argContext;
  }


  /**
   * Creates a Widget based on the provided {@link Field} instance. It will pick the appropriate widget class using the
   * Field's class.
   *
   * A RuntimeException is thrown when the Field's class is not supported.
   *
   * @param argField, the field to create a widget for
   * @param argIsReadOnly, should be true when field should be disabled for new data
   * @param argUseEmbeddedLabel , true if embedded labels are to be used.
   * @return the widget to be attached for the field
   */
  public Widget createFormFieldWidget(Field argField, boolean argIsReadOnly, boolean argUseEmbeddedLabel)
  {
    IImmediateFieldUpdater immediateFieldUpdater = null;

    // Only input fields with dependent values get the immediate updater. All other widgets receive
    // null and must accept it.
    if (argField instanceof InputField && ((InputField) argField).getHasDependentValues())
    { immediateFieldUpdater = _immediateFieldUpdater; }

    ICheetahFieldWidgetBinder newFieldWidget;
    Widget newWidget = null;

    if (argField instanceof LabelField)
    {
      LabelField lblFld = (LabelField) argField;
      LabelUpdatable formLbl = new LabelUpdatable(lblFld, argUseEmbeddedLabel);

      newFieldWidget = formLbl;
    }
    else if (argField instanceof TextField)
    {
      TextField tfld = (TextField) argField;

      // Without input restrictions, a text field always falls through to a plain text box. Date,
      // number and phone are checked in that order.
      if (tfld.getInputRestrictions() != null && tfld.getInputRestrictions().getInputType() == TextInputRestrictions.InputType.DATE)
      {
        // Create a date entry widget.
        DateFieldWidget datePicker =
            new DateFieldWidget(tfld, argIsReadOnly, immediateFieldUpdater, argUseEmbeddedLabel, null);

        datePicker.updateContext(_screenContext);
        newFieldWidget = datePicker;
      }
      else if (tfld.getInputRestrictions() != null && tfld.getInputRestrictions().getInputType() == TextInputRestrictions.InputType.NUMBER)
      {
        // Create a numeric entry widget.
        NumericFieldWidget numericFieldWidget =
            new NumericFieldWidget(tfld, argIsReadOnly, immediateFieldUpdater, argUseEmbeddedLabel, null);

        numericFieldWidget.updateContext(_screenContext);
        newFieldWidget = numericFieldWidget;
      }
      else if (tfld.getInputRestrictions() != null && tfld.getInputRestrictions().getInputType() == TextInputRestrictions.InputType.PHONE)
      {
        // Create a phone number entry widget
        PhoneNumberFieldWidget phoneNumberFieldWidget =
            new PhoneNumberFieldWidget(tfld, argIsReadOnly, immediateFieldUpdater, argUseEmbeddedLabel, null);

        phoneNumberFieldWidget.updateContext(_screenContext);
        newFieldWidget = phoneNumberFieldWidget;
      }
      else
      {
        MTextBoxEnhanced mTxtBox = new MTextBoxEnhanced(tfld, argIsReadOnly, immediateFieldUpdater, argUseEmbeddedLabel);

        newFieldWidget = mTxtBox;
      }

      // Every widget built above for a TextField must implement IAccessibleWidget, or this cast
      // throws ClassCastException whenever an input purpose is set.
      if (tfld.getInputPurpose() != null)
      { ((IAccessibleWidget) newFieldWidget.asWidget()).setAttribute("autocomplete", tfld.getInputPurpose()); }
    }
    else if (argField instanceof TextAreaField)
    {
      TextAreaField textAreaField = (TextAreaField) argField;
      MTextAreaEnhanced textArea = new MTextAreaEnhanced(textAreaField, argIsReadOnly, immediateFieldUpdater, argUseEmbeddedLabel);

      newFieldWidget = textArea;
    }
    else if (argField instanceof ComboBoxField)
    {
      ComboBoxField comboBoxFld = (ComboBoxField) argField;
      MListBoxEnhanced mListBox = new MListBoxEnhanced(comboBoxFld, argIsReadOnly, immediateFieldUpdater, argUseEmbeddedLabel);
      // The combo box is returned inside a panel so it can sit inline beside a label. The inner
      // list box is still the binder that gets registered and updated.
      AccessibleFieldPanel container = new AccessibleFieldPanel(mListBox);

      newWidget = container;
      newFieldWidget = mListBox;
    }
    else if (argField instanceof ListField)
    {
      ListField listFld = (ListField) argField;
      FormListWidget listWidget = new FormListWidget(listFld, argIsReadOnly, immediateFieldUpdater, argUseEmbeddedLabel, _isServingAPopupForm);

      newFieldWidget = listWidget;
    }
    else if (argField instanceof BooleanField)
    {
      BooleanField booleanField = (BooleanField) argField;
      CheckBoxFieldWidget mchkBox = new CheckBoxFieldWidget(booleanField, immediateFieldUpdater, argUseEmbeddedLabel, argIsReadOnly);

      newFieldWidget = mchkBox;
    }
    else if (argField instanceof SearchField)
    {
      SearchField searchField = (SearchField) argField;
      SuggestBoxEnhanced suggestBox = new SuggestBoxEnhanced(searchField, argIsReadOnly, argUseEmbeddedLabel);
      // As with the combo box, the panel is what gets attached, and the suggest box is what gets
      // registered.
      AccessibleFieldPanel container = new AccessibleFieldPanel(suggestBox);

      newWidget = container;
      newFieldWidget = suggestBox;
    }
    else if (argField instanceof ImageField)
    {
      ImageField imageField = (ImageField) argField;
      ImageUpdatable image = new ImageUpdatable(imageField, this._isServingAPopupForm);

      newFieldWidget = image;
    }
    else if (argField instanceof TableField)
    {
      TableField field = (TableField) argField;
      FormCellTableWidget tableWidget = new FormCellTableWidget(field, immediateFieldUpdater);

      newFieldWidget = tableWidget;
    }
    else if (argField instanceof WebUrlField)
    {
      WebUrlField field = (WebUrlField) argField;
      WebURLWidget htmlWidget = new WebURLWidget(field);

      newFieldWidget = htmlWidget;
    }
    else if (argField instanceof ChartField || argField instanceof SignatureField)
    {
      DynamicImageWidget dynamicImageWidget = new DynamicImageWidget(argField, this._isServingAPopupForm);

      newFieldWidget = dynamicImageWidget;
    }
    else if (argField instanceof GroupedListsField)
    {
      GroupedListsField field = (GroupedListsField) argField;
      GroupedListsWidget groupedListsWidget = new GroupedListsWidget(field);

      newFieldWidget = groupedListsWidget;
    }
    else if (argField instanceof ProgressBarField)
    {
      ProgressBarField field = (ProgressBarField) argField;
      ProgressBarWidget progressBar = new ProgressBarWidget(field);

      newFieldWidget = progressBar;
    }
    else
    { throw new RuntimeException("Cannot create widget for unknown Cheetah Field class " + argField.getClass().getName()); }

    // A repeated field ID replaces the earlier entry, so only the latest widget for that ID is
    // updated and submitted.
    this._boundFieldWidgets.put(argField.getId(), newFieldWidget);
    this._cheetahFields.put(argField.getId(), argField);

    // If the widget doesn't have a specific child node, we just attach the newly created widget instead.
    if (newWidget == null)
    { newWidget = newFieldWidget.asWidget(); }

    if (newWidget instanceof IAccessibleWidget)
    { ((IAccessibleWidget) newFieldWidget.asWidget()).setAccessibilityText(argField.getAccessibilityText()); }

    return newWidget;
  }


  /** A second-chance method to fetch all created widgets. */
  @Deprecated
  public List<IsWidget> getWidgets()
  { return new ArrayList<IsWidget>(_boundFieldWidgets.values()); }


  /**
   * Returns true if the form for which this FieldsManager is managing the fields is editable.
   *
   * This information is useful as either or not, some fields will have to advertise their "dirty" values to the server, depending upon this factor.
   *
   * The client may have a look at this factor before preparing data for server submission.
   * @return true if the form for which this FieldsManager is managing the fields is editable.
   */
  public boolean isFormEditable()
  { return !this._isFormReadOnly; }


  /** Should be invoked by view containers when creating a "form", prior to invoking {@link #produceUpdatedFieldValuesForFormSubmission()}.
   * @param argOnFieldsPrepared A command to run when all the fields managed by this component have been prepared for final submission.
   */
  public void prepareFieldsForFinalSubmit(final Runnable argOnFieldsPrepared)
  {
    // The updater is disabled before text boxes are blurred, so any update the blur triggers is
    // not sent as an immediate field update.
    this._immediateFieldUpdater.disable();

    for (ICheetahFieldWidgetBinder wdgt : this._boundFieldWidgets.values())
    {
      if (wdgt instanceof MTextBoxEnhanced)
      { ((MTextBoxEnhanced) wdgt).setFocus(false); }
    }

    // Deferring lets the browser finish handling the blur before the caller collects values for
    // submission.
    Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand()
    {
      @Override
      public void execute()
      { argOnFieldsPrepared.run(); }
    });
  }


  /** To be used when submitting a "form" with values to be displayed in CSS as "dirty" fields.
   * @return a map of field IDs to "new" values enabling the webservice to update the CSS field IDs with their new "dirty" values.
   */
  public Map<String, String> produceUpdatedFieldValuesForFormSubmission()
  {
    Map<String, String> updatedInputFieldValues = new HashMap<String, String>();

    // A read-only form (the constructor's second flag is true) returns an empty map. It is never null.
    if (this._isFormReadOnly)
    { return updatedInputFieldValues; }

    for (Map.Entry<String, ICheetahFieldWidgetBinder> keySet : this._boundFieldWidgets.entrySet())
    {
      String fieldId = keySet.getKey();
      ICheetahFieldWidgetBinder wdgt = keySet.getValue();
      Field chField = this._cheetahFields.get(fieldId);

      // Only InputField values are collected. Other binders, such as images and most labels, throw
      // UnsupportedOperationException from getInputFieldValue.
      if (!(chField instanceof InputField))
      { continue; }

      updatedInputFieldValues.put(fieldId, wdgt.getInputFieldValue());
    }

    return updatedInputFieldValues;
  }

}
