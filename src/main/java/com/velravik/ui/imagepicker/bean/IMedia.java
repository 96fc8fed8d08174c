package com.velravik.ui.imagepicker.bean;

import java.io.Serializable;

/**
 * A picked media file.
 */
public interface IMedia extends Serializable {
  String getPath();
}
