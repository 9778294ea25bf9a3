/*
 * Takes a MomentRepository in its constructor but stores nothing from it.
 */
package app.moment.factory;

import app.moment.repository.MomentRepository;

public class SettingsHolder {

    public SettingsHolder(MomentRepository momentRepository) {
    }
}
