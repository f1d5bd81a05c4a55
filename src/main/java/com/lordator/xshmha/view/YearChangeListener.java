/*
 * Rebuilds the day wheel of a DatePickerPopup when its year wheel moves. Only the February range
 * depends on the year, so for other months the rebuilt range is still 31 or 30.
 */
package com.lordator.xshmha.view;

import java.util.List;

class YearChangeListener implements OnWheelChangedListener {
	final DatePickerPopup popup;
	private final List longValueList;
	private final List shortValueList;
	
	YearChangeListener(DatePickerPopup datePickerPopup, List longValueList,
			List shortValueList) {
		super();
		this.popup = datePickerPopup;
		this.longValueList = longValueList;
		this.shortValueList = shortValueList;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) { 
        // Converts the index back into a year using the static startYear, e.g. index 10 with
        // startYear 1990 gives 2000, which passes the % 400 test and yields 29 days for February.
        int years = newValue + DatePickerPopup.startYear; 
        if(longValueList.contains(String.valueOf(popup.monthWheel.getCurrentItem() + 1))){
        	popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
        }else if(shortValueList.contains(String.valueOf(popup.monthWheel.getCurrentItem() + 1))){
        	popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
        }else {
        	if((years &3) == 0 && years % 100 != 0 || (years % 400 == 0)){
        		popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
            }else{
            	popup.dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
            }
        }
    } 
}
