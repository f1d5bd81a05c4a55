/*
 * Describes one option of a select field as four strings, plus the list of nested fields that
 * appear under that option.
 */
package com.lordator.xshmha.model;

import java.io.Serializable;
import java.util.List;

/**
 * One option of a select field ("selectitem"): name is the option id, type its title, status its
 * value, and steps the fields shown below it. Serializable because the parsed templates are
 * written with ObjectOutputStream.
 */
public class ProcessSection implements Serializable {
	/**
	 * Fixed at 1L so that templates already written can still be read back; changing it makes
	 * those stored objects unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String type;
	private String status;
	private String level;
	/**
	 * Serialized together with the option, so the list and every Article in it must be
	 * serializable, or writing fails.
	 */
	private List<Article> steps;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public List<Article> getSteps() {
		return steps;
	}

	public void setSteps(List<Article> steps) {
		this.steps = steps;
	}
}
