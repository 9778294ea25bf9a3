package app.backup;

import app.space.SpaceContext;

import t.a.b;

import w.a.a;

public final class BackupSwitchControllerFactory implements b<BackupSwitchController> {
  public final a<SpaceContext> settingsProvider;

  public BackupSwitchControllerFactory(a<SpaceContext> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public BackupSwitchController get() {
    // Each get() builds a new controller; all of them share the static sharedSwitch.
    return new BackupSwitchController(this.settingsProvider.get());
  }
}
