/*
 * One string field with a plain getter and setter; the time is kept as given, without any parsing.
 */
package com.lordator.xshmha.list;

/**
 * The time the questions list was last seen.
 */
public class CaseItem {
	private String questionSeeLastTime;

	public String getQuestionSeeLastTime() {
		return questionSeeLastTime;
	}

	public void setQuestionSeeLastTime(String questionSeeLastTime) {
		this.questionSeeLastTime = questionSeeLastTime;
	}
}
