/*
 * Shows a popup of five wheels for year, month, day, hour and minute, preset to the current time,
 * and reads the chosen values back as text. show fills each wheel with a NumericWheelAdapter,
 * sizes the day wheel for the current month and year, and registers year and month listeners that
 * rebuild the day wheel when either changes. Wheel indexes are offsets: years count from the
 * static startYear, months and days from 1, and hours and minutes from 0.
 */
package com.lordator.xshmha.view;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DatePickerPopup {
	/**
	 * Static and read directly by YearChangeListener and MonthChangeListener, so a change through
	 * setStartYear also shifts how those listeners turn indexes into years.
	 */
	static int startYear = 1990;
	private static int endYear = 2100;
	
	
	private PopupWindow popupWindow;
	private View contentView;
	WheelView yearWheel;
	WheelView monthWheel;
	WheelView dayWheel;
	private WheelView hourWheel;
	private WheelView minuteWheel;

	public DatePickerPopup() {
	}

	public PopupWindow getPopupWindow() {
		return popupWindow;
	}

	public void setPopupWindow(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	public View getContentView() {
		return contentView;
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	public static int getStartYear() {
		return startYear;
	}

	public static void setStartYear(int startYear) {
		DatePickerPopup.startYear = startYear;
	}

	public static int getEndYear() {
		return endYear;
	}

	public static void setEndYear(int endYear) {
		DatePickerPopup.endYear = endYear;
	}

	public DatePickerPopup(PopupWindow popupWindow,
			View contentView) {
		super();
		this.popupWindow = popupWindow;
		this.contentView = contentView;
	}

	/**
	 * Needs popupWindow, contentView and all five wheels set beforehand, and the current year must
	 * lie between startYear and endYear for its index to fall inside the year adapter.
	 */
	public void show(View parent){
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		// months with 31 and with 30 days
		String[] longValues = new String[]{"1","3","5","7","8","10","12"};
		String[] shortValues = new String[]{"4","6","9","11"};
		List<String> longValueList = Arrays.asList(longValues);
		List<String> shortValueList = Arrays.asList(shortValues);
		yearWheel.setAdapter(new NumericWheelAdapter(startYear, endYear));
		yearWheel.setCyclic(true);
		yearWheel.setLabel("年");
		// The index is the year minus startYear, e.g. 2024 - 1990 = 34.
		yearWheel.setCurrentItem(year - startYear);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setCyclic(true);
		monthWheel.setLabel("月");
		// Calendar.MONTH is zero-based, so it equals the index in a 1-to-12 adapter without
		// adjustment.
		monthWheel.setCurrentItem(month);
		dayWheel.setCyclic(true);
		
		if(longValueList.contains(String.valueOf(month + 1))){
			dayWheel.setAdapter(new NumericWheelAdapter(1, 31));
		}else if(shortValueList.contains(String.valueOf(month + 1))){
			dayWheel.setAdapter(new NumericWheelAdapter(1, 30));
		}else {
			// (year & 3) == 0 means divisible by 4, and && binds before ||, so 2000 gives 29 days
			// and 1900 gives 28.
			if((year &3) == 0 && year % 100 != 0 || (year % 400 == 0)){
				dayWheel.setAdapter(new NumericWheelAdapter(1, 29));
			}else{
				dayWheel.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		dayWheel.setLabel("日");
		// The day adapter starts at 1, so the index is day - 1.
		dayWheel.setCurrentItem(day - 1);
		
		hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
		hourWheel.setCyclic(true);
		hourWheel.setCurrentItem(hour);
		
		minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		minuteWheel.setCyclic(true);
		minuteWheel.setCurrentItem(minute);

		YearChangeListener yearChangeListener = new YearChangeListener(this, longValueList, shortValueList);
		MonthChangeListener monthChangeListener = new MonthChangeListener(this, longValueList, shortValueList);
		
		
		yearWheel.addChangingListener(yearChangeListener); 
		monthWheel.addChangingListener(monthChangeListener); 
		dayWheel.textSize = 12;
		hourWheel.textSize = 12;
		minuteWheel.textSize = 12;
		monthWheel.textSize = 12;
		yearWheel.textSize = 12;
		
		popupWindow.setContentView(contentView);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0); 
	}

	/**
	 * Adds the offsets back without padding, e.g. indexes 34, 1, 4, 9, 5 give 2024-2-5-9:5 with
	 * the default startYear.
	 */
	public String getDateTime(){
		StringBuffer sb = new StringBuffer();  
        sb.append((yearWheel.getCurrentItem() + startYear)).append("-")  
        .append(monthWheel.getCurrentItem() + 1).append("-")  
        .append((dayWheel.getCurrentItem() + 1)).append("-")
        .append(hourWheel.getCurrentItem()).append(":")
        .append(minuteWheel.getCurrentItem());  
        return sb.toString(); 
	}
}
