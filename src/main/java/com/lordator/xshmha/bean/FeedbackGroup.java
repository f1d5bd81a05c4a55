/*
 * One string can be reached under three names: the getFeedBackSeeLastTime pair, the
 * getLastUpdateTime pair and setToken all read or write the same field, so whichever setter runs
 * last wins.
 */
package com.lordator.xshmha.bean;

/**
 * The update time of the latest feedback seen, kept as the next request token.
 */
public class FeedbackGroup {
	private String feedBackSeeLastTime;

	public String getFeedBackSeeLastTime() {
		return feedBackSeeLastTime;
	}

	public void setFeedBackSeeLastTime(String feedBackSeeLastTime) {
		this.feedBackSeeLastTime = feedBackSeeLastTime;
	}

	public String getLastUpdateTime() {
		return feedBackSeeLastTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.feedBackSeeLastTime = lastUpdateTime;
	}

	public void setToken(String token) {
		this.feedBackSeeLastTime = token;
	}
}
