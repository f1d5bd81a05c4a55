/*
 * Holds one global row/column pair in static fields; reset sets both to zero.
 */
package com.lordator.app.util;

public class Position {
    public static int row = 0;
    public static int column = 0;

    public static void setPosition(int r, int c) {
        row = r;
        column = c;
    }

    public static void reset() {
        row = 0;
        column = 0;
    }
}
