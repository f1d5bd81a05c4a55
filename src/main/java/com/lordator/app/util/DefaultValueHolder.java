package com.lordator.app.util;

import com.lordator.casehistory.BaseActivity;

public class DefaultValueHolder {
	/**
	 * Read once at class initialisation, so later changes to screenWidth do not show here.
	 */
	public static int defaultValue = BaseActivity.screenWidth;

}
