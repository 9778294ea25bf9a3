/*
 * An event type built from an action string and a Profile; it declares no fields or methods.
 */
package account.entity;

import cn.lorriren.user.domain.entity.Profile;

public class ProfileEvent {
    public ProfileEvent(String action, Profile profile) {
    }
}
