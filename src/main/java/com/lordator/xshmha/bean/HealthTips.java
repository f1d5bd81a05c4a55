/*
 * One string field with two setters; setDate and setHealthTipsLastTime overwrite the same value
 * that getHealthTipsLastTime returns.
 */
package com.lordator.xshmha.bean;

/**
 * The update date of the latest health tip fetched.
 */
public class HealthTips {
	private String healthTipsLastTime;

	public String getHealthTipsLastTime() {
		return healthTipsLastTime;
	}

	public void setHealthTipsLastTime(String healthTipsLastTime) {
		this.healthTipsLastTime = healthTipsLastTime;
	}

	public void setDate(String date) {
		this.healthTipsLastTime = date;
	}
}
