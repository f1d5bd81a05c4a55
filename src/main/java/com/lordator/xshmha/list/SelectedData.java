package com.lordator.xshmha.list;

/**
 * The "other" field picked in CustomDialog: the field's id, title and unit and the text typed
 * for it, written out as &lt;field id title unit&gt;value&lt;/field&gt;.
 */
public class SelectedData {
	public String id;
	public String title;
	public String unit;
	public String value;
}
