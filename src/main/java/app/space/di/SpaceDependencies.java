package app.space.di;

import app.account.api.AccountService;
import app.space.core.model.platform.SpaceConfig;
import app.space.core.model.platform.SpaceDevice;
import module.provider.SpaceCache;

/**
 * What the space feature's object graph takes from the rest of the program: the account, the
 * device, the members' cache and the space's settings.
 */
public interface SpaceDependencies {
    AccountService accountService();

    SpaceDevice spaceDevice();

    SpaceCache spaceCache();

    SpaceConfig spaceConfig();
}
