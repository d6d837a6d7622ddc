/*
 * Defines one class-name contract that merges the CSS interfaces of cell lists, grouped lists,
 * list boxes, inputs, buttons, cell tables and carousels, so every appearance class can return the
 * same theme css() object, and adds the application's own class names. Because it is a
 * CssResource, GWT fails the compile when a declared name has no matching selector in the source
 * stylesheets.
 */
package com.welririx.xstoremgwt.client.widgets.appearances;

import com.google.gwt.resources.client.CssResource;
import com.googlecode.mgwt.ui.client.widget.button.ButtonAppearance;
import com.googlecode.mgwt.ui.client.widget.input.InputAppearance;
import com.googlecode.mgwt.ui.client.widget.input.listbox.MListBoxAppearance;
import com.welririx.xstoremgwt.client.widgets.gwtext.carousel.CarouselAppearance;
import com.welririx.xstoremgwt.client.widgets.gwtext.celllist.CellListAppearance;
import com.welririx.xstoremgwt.client.widgets.gwtext.celltable.CellTableAppearance;

public interface StandardCss
extends
	CssResource,
	CellListAppearance.CellListCss,
	GroupedCellListAppearance.GroupedCellListCss,
	MListBoxAppearance.MListBoxCss,
	InputAppearance.InputCss,
	ButtonAppearance.ButtonCss,
	CellTableAppearance.TableCss,
	CarouselAppearance.CarouselCss {

	String activityListBackground();
	
	String barcodeScanImage();
	
	String compactDatePicker();
	
	String compactDatePickerButton();
	
	String compactDatePickerDivider();
	
	String configScreen();
	
	String configScreenButton();
	
	String contextPanel();
	
	String datePickerText();
	
	String dayPickerCalendarDay();
	
	String dayPickerDayOfWeek();
	
	String dayPickerWeekend();
	
	String descriptionText();
	
	String embeddedLabelForField();
	
	String headerTextTablet();
	
	String infoTabGenericText();
	
	String interactionButtonPanel();
	
	String interactionContentPanel();
	
	String interactionPrimaryContainer();
	
	String listBackground();

	String mainBackground();
	
	String menuBackground();
	
	String menuWidget();
	
	String notifyText();
	
	String numericKeypadKey();
	
	String popupMenuHeader();
	
	String promptMenuBackground();
	
	String simpleFormCheckBox();
	
	String simpleFormLabel();
	
	String textAreaEnhanced();
	
	String tiledMenuBackActionLabel();
	
	String tiledMenuBackActionPanel();
	
	String tiledMenuContainer();
	
	String tiledMenuOption();
	
	String titleText();
	
	String toggleSwitch();
	
	String toggleSwitchContainer();
	
	String toggleSwitchInput();
	
	String toggleSwitchSlider();
	
	String trainingModeBanner();
	
	/**
	 * A theme that layers another stylesheet over standard.css keeps this contract, since the
	 * selectors are checked across all the concatenated files.
	 */
	String looksLikeATextBox();
}
