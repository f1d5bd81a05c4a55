/*
 * Holds one process-wide string, null until setValue is first called.
 */
package com.lordator.app.util;

public class PrefsHolder {
    private static String value;  
    
    public static String getValue() {
        return value;
    }

    public static void setValue(String value) {
    	PrefsHolder.value = value;
    }

}
