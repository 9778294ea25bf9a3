/*
 * Keeps a set of push ids; a repeated id is stored once.
 */
package app.push.impl;

import java.util.HashSet;
import java.util.Set;

/**
 * 已经展示的push id的记录
 */
public class ShownIdStore {

  public Set<Long> ids = new HashSet<>();

}
