/*
 * A serializable field descriptor holding eleven strings and a list of ProcessSection paragraphs.
 * Each string has its own field, with no second names; author, source and summary have setters
 * only. The paragraphs list is stored by reference, so changes a caller makes to it after
 * setParagraphs show through getParagraphs.
 */
package com.lordator.xshmha.model;

import java.io.Serializable;
import java.util.List;

/**
 * One data field of a template page (a "field" element): the field id is kept as title, its label
 * as subtitle, and each "selectitem" below it as a ProcessSection paragraph. Serializable because
 * the parsed templates are written with ObjectOutputStream.
 */
public class Article implements Serializable {
	/**
	 * The fixed version id lets streams written earlier be read back while the class stays
	 * compatible; field changes that break compatibility make readObject fail.
	 */
	private static final long serialVersionUID = 1L;
	private String title;
	private String subtitle;
	private String image;
	private String url;
	private String icon;
	private String type;
	private String sort;
	private String category;
	private String author;
	private String source;
	private String summary;
	/**
	 * For serialization to succeed, the list and every ProcessSection in it must be serializable
	 * too.
	 */
	private List<ProcessSection> paragraphs;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public List<ProcessSection> getParagraphs() {
		return paragraphs;
	}

	public void setParagraphs(List<ProcessSection> paragraphs) {
		this.paragraphs = paragraphs;
	}
}
