/*
 * Contract for an item that can expand to show sub-items at a nesting level.
 */
package com.zalbezo.maoquan.widgets.recyclerview.entity;

import java.util.List;

public interface IExpandable<T> {
  boolean isExpanded();

  void setExpanded(boolean expanded);

  int getLevel();

  List<T> getSubItems();
}
