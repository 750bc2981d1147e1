/*
 * Plain data holder for five long fields and six String fields, each with a matching getter and
 * setter. No value is checked, and unset fields keep Java's defaults of 0 and null.
 */
package com.elrovik.lion.pictures.Hd4kwallpaper.watertech;

public class Record {

  /**
   * All fields are public, so code can read and write them directly and skip the accessors, which
   * do nothing more than plain reads and writes.
   */
  public long priority;
  public long size;
  public long origin;
  public long timestamp;
  public long count;
  public String message;
  public String name;
  public String reason;
  public String title;
  public String category;
  public String key;

  /**
   * Every accessor pair below follows the same pattern: the getter returns the field and the
   * setter stores its argument, including null.
   */
  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public long getPriority() {
    return priority;
  }

  public void setPriority(long priority) {
    this.priority = priority;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public long getOrigin() {
    return origin;
  }

  public void setOrigin(long origin) {
    this.origin = origin;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public long getCount() {
    return count;
  }

  public void setCount(long count) {
    this.count = count;
  }

}
