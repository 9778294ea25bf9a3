package lorriren.ui.feature.contact;

import lorriren.model.api.response.NUserProfile;

/** Opens the chat with the profile's user once the user is a contact. */
final class StartChatTask implements Runnable {
    private final ProfileActivity activity;
    private final NUserProfile profile;
    private final boolean isContact;

    StartChatTask(ProfileActivity activity, NUserProfile profile, boolean isContact) {
        this.activity = activity;
        this.profile = profile;
        this.isContact = isContact;
    }

    @Override
    public void run() {
        activity.startChat(profile, isContact);
    }
}
