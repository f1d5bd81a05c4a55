package com.lordator.xshmha.model;

import java.util.List;

/**
 * A hospital search history entry with its tags (HospitalSearch).
 */
public class Section {
	private String title;
	private String content;
	private String type;
	private List<Tag> items;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setItems(List<Tag> items) {
		this.items = items;
	}
}
