package com.velravik.ui;

/**
 * Kind of a local media file.
 */
public enum MediaType {
  IMAGE,
  RECORD
}
