/*
 * Rebuilds the day wheel of a DatePickerPopup when its month wheel moves, so the day range fits
 * the month: 31 or 30 days by list lookup, otherwise 28 or 29 depending on the year the year wheel
 * currently shows.
 */
package com.lordator.xshmha.view;

import java.util.List;

class MonthChangeListener implements OnWheelChangedListener{
	final DatePickerPopup popup;
	private final List longValueList;
	private final List shortValueList;
	
	MonthChangeListener(DatePickerPopup datePickerPopup,
			List longValueList, List shortValueList) {
		super();
		this.popup = datePickerPopup;
		this.longValueList = longValueList;
		this.shortValueList = shortValueList;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) { 
         // newValue is a zero-based index, so index 1 becomes "2", which is in neither list and
         // falls through to the leap-year test.
         int month = newValue + 1;
         if(longValueList.contains(String.valueOf(month))){
         	popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
         }else if(shortValueList.contains(String.valueOf(month))){
         	popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
         }else {
         	// Rebuilds the year from the year wheel's index plus the static startYear, then
         	// applies the divisible-by-4, not-by-100-unless-by-400 rule.
         	if(((popup.yearWheel.getCurrentItem() + DatePickerPopup.startYear) &3) == 0 && 
         			(popup.yearWheel.getCurrentItem() + DatePickerPopup.startYear) % 100 != 0 || 
         			((popup.yearWheel.getCurrentItem() + DatePickerPopup.startYear) % 400 == 0)){
         		popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
             }else{
             	popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
             }
         }
     } 

}
