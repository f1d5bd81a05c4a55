/*
 * Names the kinds of form widget, with NONE meaning no widget.
 */
package com.lordator.xshmha.pdf;

public enum WidgetType {
    NONE, TEXT, LISTBOX, COMBOBOX, SIGNATURE
}
