/*
 * Dagger factory that builds a new BackupSwitchController from the provided space context on every
 * get call.
 */
package app.backup;

import app.space.SpaceContext;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackupSwitchControllerFactory implements Factory<BackupSwitchController> {
  public final Provider<SpaceContext> settingsProvider;

  public BackupSwitchControllerFactory(Provider<SpaceContext> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public BackupSwitchController get() {
    return new BackupSwitchController(this.settingsProvider.get());
  }
}
