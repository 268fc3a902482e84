/*
 * Lets a list item report which view type it should be shown with.
 */
package com.zalbezo.maoquan.widgets.recyclerview.entity;

public interface MultiItemEntity {
  int getItemType();
}
