package com.velravik.ui;

/**
 * How a media card reacts to taps: READ opens the item, EDIT selects it.
 */
public enum CardMode {
  READ,
  EDIT
}
