/*
 * Lists the phone contacts and registered users for inviting to one stream, and sends an SMS
 * invite when a contact is tapped. Each resume reloads the contacts, then asks which of them are
 * registered users, then loads the stream members. Each step starts only after the one before it
 * answers, and every result is recorded in contactSelection. A tap on a contact with a phone
 * number loads an invite code and the inviter's name, then sends an SMS whose link depends on
 * whether the code request worked.
 */
package lorriren.ui.feature.stream;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;

import lorriren.R;
import lorriren.model.SessionModel;
import lorriren.model.api.response.NInviteCodeResponse;
import lorriren.model.data.ContactItem;
import lorriren.model.data.User;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.loader.ActivityResultParser;
import lorriren.presentation.model.ContactSelection;
import lorriren.ui.base.BaseActivity;
import solid.rx.ValueSubscriber;
import solid.util.Dialogs;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class StreamInviteContactActivity extends BaseActivity<StreamInviteContactPresenter, StreamInviteContactScreen> {
  private long streamId;
  private SessionModel session;
  private ContactSelection contactSelection;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_stream_invite_contact);

    streamId = getIntent().getLongExtra("stream_id", 0);
    session = (SessionModel) ServiceLocator.getInstance().get("session_model");
    // Collects contacts, registered users and stream members as the chained loads in loadContacts
    // return.
    contactSelection = new ContactSelection(streamId);
    presenter = new StreamInviteContactPresenter(this, streamId);
    screen = new StreamInviteContactScreen(this);

    bindAction(screen.observeContactInvites(), createContactClickAction());
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on each resume, so returning from another screen reloads all three lists.
    loadContacts();
  }

  private void loadContacts() {
    ActivityResultParser.loadContacts()
            .b(rx.schedulers.Schedulers.b())
            .a(rx.android.schedulers.AndroidSchedulers.a())
            .b(new ValueSubscriber<List<ContactItem>>() {
      @Override
      public void a_(List<ContactItem> contacts) {
        contactSelection.contacts = contacts;
        // Contacts are shown right away, before the registered-user and member lookups finish.
        screen.setContacts(presenter.wrapContacts(contacts));

        presenter.queryRegisteredUsers(contacts)
                .b(rx.schedulers.Schedulers.b())
                .a(rx.android.schedulers.AndroidSchedulers.a())
                .b(new ValueSubscriber<List<User>>() {
                  @Override
                  public void a_(List<User> invited) {
                    contactSelection.users = invited;
                    presenter.loadStreamMembers()
                            .a(rx.android.schedulers.AndroidSchedulers.a())
                            .b(new ValueSubscriber<List<User>>() {
                      @Override
                      public void a_(List<User> selected) {
                        contactSelection.members = selected;
                        // User items are built only once both the registered users and the members
                        // are known.
                        screen.setUsers(presenter.buildUserItems(invited, selected));
                      }
                    });
                  }
                });
      }
    });
  }

  private rx.functions.Action1<? super ContactItem> createContactClickAction() {
    return this::inviteContact;
  }

  void inviteContact(ContactItem contact) {
    // A contact without a phone number is ignored: no dialog appears and no request is made.
    if (!TextUtils.isEmpty(contact.phone)) {
      ProgressDialog progressDialog = new ProgressDialog(this);
      progressDialog.show();

      Observable<NInviteCodeResponse> codeResponse = presenter.loadInviteCode();

      codeResponse.b(rx.schedulers.Schedulers.b())
              .a(rx.android.schedulers.AndroidSchedulers.a())
              .b(new Subscriber<NInviteCodeResponse>() {
                @Override
                public void n_() {

                }

                @Override
                public void a(Throwable e) {
                  presenter.loadInviterName()
                          .c(loadPubUrl(contact, progressDialog));
                }

                @Override
                public void a_(NInviteCodeResponse response) {
                  // On success, the SMS carries the short link from the code response.
                  presenter.loadInviterName()
                          .c(loadTinyUrl(contact, response, progressDialog));
                }
              });
    }
  }

  private rx.functions.Action1<String> loadPubUrl(ContactItem contact, ProgressDialog progressDialog) {
    return url -> {
      // The String received fills the first slot of share_sms, and a fixed web link fills the
      // second. The dialog is dismissed only after the send call.
      presenter.sendSms(contact.phone, String.format(getString(R.string.share_sms), url, "https://web.photos.example"));
      Dialogs.dismiss(progressDialog);
    };
  }

  private rx.functions.Action1<String> loadTinyUrl(ContactItem contact, NInviteCodeResponse codeResponse, ProgressDialog progressDialog) {
    return url -> {
      // Same message as loadPubUrl, with the short link from the code response as the second
      // value.
      presenter.sendSms(contact.phone, String.format(getString(R.string.share_sms), url, codeResponse.data.tinyurl));
      Dialogs.dismiss(progressDialog);
    };
  }
}
