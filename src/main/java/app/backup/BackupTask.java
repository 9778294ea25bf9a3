/*
 * Tracks one backup task's asset sets and a small state machine driven by a bit mask of blocking
 * reasons in reason. Each on...Changed callback sets or clears one bit and then calls
 * updateStateFromReason, which moves the task into or out of state 3. updateStateFromRemain sets
 * the end states from the remaining and error sets. These methods change state and event only
 * through setStateAndEvent, which logs both the old and the new values.
 */
package app.backup;

import app.util3.Logger2;

import shared.util.text.builder.StringBuilderHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BackupTask {
  public long taskId;
  public int type;
  public int state;
  public int reason;
  public int event;
  public Set<String> assetIds;
  /**
   * Keyed by asset id. Only when this map is empty does updateStateFromRemain pick an end state.
   */
  public Map<String, BackupTarget> remainingAssets;
  public Set<String> errorAssetIds;
  public BackupTask() {
    this.assetIds = new HashSet();
    this.remainingAssets = new HashMap();
    this.errorAssetIds = new HashSet();
  }

  public BackupTask(long taskId, int type, int state, int reason, int event) {
    this.assetIds = new HashSet();
    this.remainingAssets = new HashMap();
    this.errorAssetIds = new HashSet();
    this.taskId = taskId;
    this.type = type;
    this.state = state;
    this.reason = reason;
    this.event = event;
    Logger2.verbose("BackupTask", "new task, type = " + type);
  }

  public final void setStateAndEvent(int state, int event) {
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("old state: ").append(this.state).append(", setState : ").append(state).toString());
    Logger2.verbose("BackupTask", "old event: " + this.event + ", setEvent : " + event);
    this.state = state;
    this.event = event;
  }

  /**
   * There are only two transitions. With no reason bits set, state 3 returns to 2 with event 3;
   * with any bit set, state 0, 1 or 2 becomes 3 with event 5. Every other state is left unchanged.
   */
  public final void updateStateFromReason() {
    if (this.reason == 0) {
      if (this.state == 3) {
        setStateAndEvent(2, 3);
      }
    }
    else if (this.state == 1 || this.state == 2 || this.state == 0) {
      setStateAndEvent(3, 5);
    }
  }

  /**
   * While assets remain, only state 4 is moved back to 2. Once none remain, the state becomes 5 if
   * no asset errored and 4 otherwise, both with event 2.
   */
  public final void updateStateFromRemain() {
    if (!this.remainingAssets.isEmpty()) {

      if (this.state == 4) {
        setStateAndEvent(2, 3);
      }
    }
    else {
      if (this.errorAssetIds.isEmpty()) {
        setStateAndEvent(5, 2);
      }
      else {
        setStateAndEvent(4, 2);
      }
    }
  }

  /**
   * Uses bit 2. Type 0 returns without touching reason. Type 1 blocks only when neither connected
   * nor on Wi-Fi, types 2 and 4 block whenever not on Wi-Fi, and any other type clears the bit.
   * Example: type 2 with isWifi false turns reason 0 into 2, and a state 1 task moves to 3.
   */
  public void onWifiChanged(boolean isWifi, boolean isConnected) {
    boolean careWifi = false;
    switch (this.type) {
      case 0:
        return;
      case 1:
        careWifi = !isConnected;
        break;
      case 2:
      case 4:
        careWifi = true;
        break;
    }
    Logger2.verbose("BackupTask", "onWifiChg careWifi : " + careWifi + ", isConnected: " + isWifi);
    Logger2.verbose("BackupTask", "onWifiChg old reason: " + this.reason);
    if (!isWifi && careWifi) {
      this.reason |= 2;
    }
    else {
      this.reason &= ~2;
    }
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("onWifiChg set reason: ").append(this.reason).toString());
    updateStateFromReason();
  }

  /**
   * Uses bit 4 for every type. Example: regaining the network turns reason 6 into 2, which is
   * still non-zero, so a state 3 task stays 3 until bit 2 is also cleared.
   */
  public void onNetworkChanged(boolean isNetwork) {
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("onNetworkChg old reason: ").append(this.reason).toString());
    if (isNetwork) {
      this.reason &= ~4;
    }
    else {
      this.reason |= 4;
    }
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("onNetworkChg set reason: ").append(this.reason).toString());
    updateStateFromReason();
  }

  /**
   * Uses bit 8, and only for type 1 tasks; other types return before reason is touched.
   */
  public void onBatteryChanged(boolean isBattery) {
    if (this.type != 1) {
      return;
    }
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("onBatteryChg old reason: ").append(this.reason).toString());
    if (isBattery) {
      this.reason &= ~8;
    }
    else {
      this.reason |= 8;
    }
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("onBatteryChg set reason: ").append(this.reason).toString());
    updateStateFromReason();
  }

  /**
   * Follows the same pattern with bit 16, again only for type 1 tasks.
   */
  public void onSpaceChanged(boolean isSpace) {
    if (this.type != 1) {
      return;
    }
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("onSpaceChg old reason: ").append(this.reason).toString());
    if (isSpace) {
      this.reason &= ~16;
    }
    else {
      this.reason |= 16;
    }
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("onSpaceChg set reason: ").append(this.reason).toString());
    updateStateFromReason();
  }

  /**
   * Uses bit 64 for every type; true clears the bit.
   */
  public void onSwitchChanged(boolean isSpace) {
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("onSwitchChg old reason: ").append(this.reason).toString());
    if (isSpace) {
      this.reason &= ~64;
    }
    else {
      this.reason |= 64;

    }
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("onSwitchChg set reason: ").append(this.reason).toString());
    updateStateFromReason();
  }

  /**
   * Uses bit 32 for every type; true clears the bit.
   */
  public void onInitChanged(boolean isSpace) {
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("onInitChg old reason: ").append(this.reason).toString());
    if (isSpace) {
      this.reason &= ~32;
    }
    else {
      this.reason |= 32;

    }
    Logger2.verbose("BackupTask", StringBuilderHelper.builder("onInitChg set reason: ").append(this.reason).toString());
    updateStateFromReason();
  }

  /**
   * Prints the sizes of the sets, not their contents.
   */
  @Override public String toString() {
    return StringBuilderHelper.builder("taskId:").append(this.taskId).append(" type: ").append(this.type).append(" state:").append(this.state)
        .append(" reason:").append(this.reason).append(" all:").append(this.assetIds.size())
        .append(" remain:").append(this.remainingAssets.size()).append(" err:")
        .append(this.errorAssetIds.size()).toString();
  }
}
