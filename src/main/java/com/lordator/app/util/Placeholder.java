/*
 * Empty public class with no fields and no methods.
 */
package com.lordator.app.util;

public class Placeholder {
}
