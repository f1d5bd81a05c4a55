/*
 * Plain holder that pairs a display name and a count with an Intent, plus a separate index. It has
 * no logic beyond its getters and setters.
 */
package com.lordator.casehistory;

import android.content.Intent;

public class ResultEntry {
  private String name;
  private int count;
  /**
   * The constructor does not set this, so it reads 0 until setIndex is called.
   */
  private int index;
  private Intent intent;
  
  public ResultEntry(String name, int count, Intent intent) {
    this.name = name;
    this.count = count;
    this.intent = intent;
  }
  public String getName() {
    return name;
  }
  public void setName(String name) {
    this.name = name;
  }
  public int getCount() {
    return count;
  }
  public void setCount(int count) {
    this.count = count;
  }
  public int getIndex() {
    return index;
  }
  public void setIndex(int index) {
    this.index = index;
  }
  public Intent getIntent() {
    return intent;
  }
  public void setIntent(Intent intent) {
    this.intent = intent;
  }
}
