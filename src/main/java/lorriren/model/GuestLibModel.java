package lorriren.model;

import lorriren.model.internal.dao.LibDao;

/**
 * The guest's library (the "guest_lib_model" bean): the device's media imported for who uses the app
 * signed in as no one, kept apart from a signed-in user's library.
 */
public class GuestLibModel extends LibModel {

    public GuestLibModel(LibDao libDao) {
        super(libDao);
    }
}
