/*
 * Supplies a wheel with the consecutive integers from start to end inclusive, formatted with
 * String.format when a format is given and as plain decimals otherwise.
 */
package com.lordator.xshmha.view;

/**
 * 数字滚动选择器的Adapter
 */
public class NumericWheelAdapter implements WheelAdapter {
	
	/** 默认结束数字 */
	public static final int DEFAULT_END = 9;
	
	/** 默认起始 */
	private static final int DEFAULT_START = 0;
	
	private int start;
	private int end;
	
	private String format;
	
	/**
	 * Default constructor
	 */
	public NumericWheelAdapter() {
		this(DEFAULT_START, DEFAULT_END);
	}

	/**
	 * Constructor
	 * @param start 起始数字
	 * @param end 结束数字
	 */
	public NumericWheelAdapter(int start, int end) {
		this(start, end, null);
	}
	
	/**
	 * Constructor
	 * @param start 起始数字
	 * @param end 结束数字
	 * @param format 这些号码的格式的字符串,格式将以String.format:(格式,值)formating-style
	 */
	public NumericWheelAdapter(int start, int end, String format) {
		this.start = start;
		this.end = end;
		this.format = format;
	}
	
	@Override
	public String getItem(int index) {
		// Indexes outside 0 to count - 1 return null. With format "%02d" and start 0, index 5
		// gives "05".
		if (index >= 0 && index < this.getItemsCount()) {
			int value = start + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Both ends are included, e.g. 1 to 31 gives 31 items.
		return end - start + 1;
	}

	@Override
	public int getMaximumLength() {
		int max = Math.max(Math.abs(end), Math.abs(start));
		int result = Integer.toString(max).length();
		// One extra character is counted for the minus sign, e.g. start -5, end 3 gives max 5, one
		// digit, and a result of 2.
		return start < 0 ? result + 1 : result;
	}

}
