/*
 * Holds one public compile-time boolean constant, set to true.
 */
package com.lordator.casehistory;

public final class AppFlags {

    public static final boolean enabled = true;

}
