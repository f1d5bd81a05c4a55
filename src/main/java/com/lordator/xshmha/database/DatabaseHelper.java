/*
 * The constructor takes a Context but stores nothing, so every instance carries no state.
 */
package com.lordator.xshmha.database;

import android.content.Context;

/**
 * Created by the base activity, the alarm screens and ReminderAdapter; none of them reads or
 * writes anything through it.
 */
public class DatabaseHelper {

	public DatabaseHelper(Context context) {
	}
}
