/*
 * Enumerates nine value kinds; @Keep stops code shrinkers from removing or renaming these
 * constants.
 */
package com.bytedance.vmsdk.jsbridge.utils;

import androidx.annotation.Keep;

@Keep
public enum ReadableType {
  Null,
  Boolean,
  Int,
  Number,
  String,
  Map,
  Array,
  Long,
  ByteArray
}
