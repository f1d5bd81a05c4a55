/*
 * Holds a hospital tag's name, colour and icon as strings; the colour can be set but has no
 * getter, so only the name and the icon are read back.
 */
package com.lordator.xshmha.model;

/**
 * A tag of a hospital search entry.
 */
public class Tag {
	private String tagName;
	private String tagColor;
	private String tagIcon;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagIcon() {
		return tagIcon;
	}

	public void setTagIcon(String tagIcon) {
		this.tagIcon = tagIcon;
	}

	public void setTagColor(String tagColor) {
		this.tagColor = tagColor;
	}
}
