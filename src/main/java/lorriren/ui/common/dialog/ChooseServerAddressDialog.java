/*
 * Dialog that lets the user edit seven server addresses in a list, one row per endpoint with a
 * host field and, except for the websocket row, an HTTPS toggle. The adapter splits each current
 * ServerConfig URL into a scheme flag and a host and keeps both in parallel arrays. The row views
 * write back into those arrays, and the default and test buttons can replace them wholesale.
 * Confirming rebuilds full URLs from the arrays, stores them in AppModel, applies ServerConfig,
 * and then kills the process after a one-second delay on an IO thread.
 */
package lorriren.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.BeanKeys;
import rx.schedulers.Schedulers;
import rx.Observable;
import lorriren.R;
import rx.android.schedulers.AndroidSchedulers;
import lorriren.ServerConfig;
import lorriren.ServiceLocator;
import lorriren.SimpleSubscriber2;
import rx.Subscriber;
import lorriren.common.util.Logger2;
import lorriren.model.AppModel;

public class ChooseServerAddressDialog extends Dialog {
    /**
     * Row labels in the same order as the adapter's hosts and secureFlags arrays and the
     * ServerConfig fields read in its constructor; index 6, "websocket:", is matched by its text
     * in getView.
     */
    String[] labels;

    @BindView(R.id.listview) ListView listView;
    @BindView(R.id.default_address) TextView defaultAddress;
    @BindView(R.id.test_address) TextView testAddress;
    @BindView(R.id.confirm) Button confirm;
    ServerAddressAdapter adapter;

    private AppModel appModel;

    public ChooseServerAddressDialog(Context context) {
        super(context);
    }

    /**
     * Binding must precede initViews, which uses the bound list and buttons.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_server_address);
        ButterKnife.bind(this);
        initState();
        initViews();
    }

    private void initState() {
        appModel = (AppModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_APP_MODEL);
        labels = new String[] { "api:", "ws:", "media:", "www:", "lorriren:", "web:", "websocket:" };
    }

    private void initViews() {
        adapter = new ServerAddressAdapter();
        listView.setAdapter(adapter);
        testAddress.setOnClickListener(new TestAddressClickListener(this));
        defaultAddress.setOnClickListener(new DefaultAddressClickListener(this));
        confirm.setOnClickListener(new ConfirmClickListener(this));
    }

    final void onTestAddressClick(View view) {
        adapter.applyTestHosts();
    }

    final void onDefaultAddressClick(View view) {
        adapter.resetToDefaults();
    }

    /**
     * Saving writes AppModel and ServerConfig before the process is scheduled to be killed.
     */
    final void onConfirmClick(View view) {
        saveServerAddresses();
        restartProcessAsync();
    }

    private void saveServerAddresses() {
        appModel.putString(AppModel.ConfigKeys.ServerAddressAPI, "http" + (adapter.secureFlags[0] ? "s" : "") + "://" + adapter.hosts[0]);
        appModel.putString(AppModel.ConfigKeys.ServerAddressWS, "http" + (adapter.secureFlags[1] ? "s" : "") + "://" + adapter.hosts[1]);
        appModel.putString(AppModel.ConfigKeys.ServerAddressMedia, "http" + (adapter.secureFlags[2] ? "s" : "") + "://" + adapter.hosts[2]);
        appModel.putString(AppModel.ConfigKeys.ServerAddressWWW, "http" + (adapter.secureFlags[3] ? "s" : "") + "://" + adapter.hosts[3]);
        appModel.putString(AppModel.ConfigKeys.ServerAddressLorriren, "http" + (adapter.secureFlags[4] ? "s" : "") + "://" + adapter.hosts[4]);
        appModel.putString(AppModel.ConfigKeys.ServerAddressWeb, "http" + (adapter.secureFlags[5] ? "s" : "") + "://" + adapter.hosts[5]);
        appModel.putString(AppModel.ConfigKeys.ServerAddressWebsocket, "wss://" + adapter.hosts[6]);
        // apply is called only after all seven keys are written.
        ServerConfig.apply();
        restartProcessAsync();
    }

    /**
     * The wait and kill run on an IO scheduler so the one-second sleep does not block the UI
     * thread; the subscriber's onNext does nothing.
     */
    private void restartProcessAsync() {
        Observable.create(ProcessKillAction.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber2<Object>() {
                    @Override public void onNext(Object obj) {
                    }
                });
    }

    /**
     * Sleeps one second, then kills the current process by its own pid; an interrupted sleep is
     * only logged and the kill still happens.
     */
    static final void killProcessAfterDelay(Subscriber subscriber) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Logger2.d("EP_ServerAddressDialog", e.getStackTrace().toString());
        }
        Process.killProcess(Process.myPid());

        subscriber.onCompleted();
    }

    /**
     * Cached row views, kept in each row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView label;
        EditText addressInput;
        RadioButton protocolToggle;
    }

    /**
     * Adapter over the parallel hosts and secureFlags arrays; rows write edits straight into these
     * arrays, which saveServerAddresses reads by fixed index.
     */
    class ServerAddressAdapter extends BaseAdapter {
        public String[] hosts;
        public boolean[] secureFlags;

        public ServerAddressAdapter() {
            String[] rawServerAddresses = new String[] {
                    ServerConfig.API,
                    ServerConfig.WS,
                    ServerConfig.MEDIA,
                    ServerConfig.WWW,
                    ServerConfig.LORRIREN,
                    ServerConfig.WEB,
                    ServerConfig.WEBSOCKET
            };
            hosts = new String[rawServerAddresses.length];
            secureFlags = new boolean[rawServerAddresses.length];

            for (int i = 0; i < rawServerAddresses.length; i++) {
                String rawHost = rawServerAddresses[i];
                if (rawHost.startsWith("https")) {
                    secureFlags[i] = true;
                    hosts[i] = rawHost.substring(8);
                } else if (rawHost.startsWith("http")) {
                    secureFlags[i] = false;
                    hosts[i] = rawHost.substring(7);
                } else if (rawHost.startsWith("wss")) {
                    secureFlags[i] = false;
                    hosts[i] = rawHost.substring(6);
                }
            }
        }

        @Override
        public int getCount() {
            return hosts.length;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void resetToDefaults() {
            // Replacing the arrays is enough for edits to follow, since watchers and listeners
            // read hosts and secureFlags through the adapter on each event.
            this.hosts = new String[] {
                    "api.photoapp.example", "ws.photoapp.example", "media.photoapp.example", "www.photoapp.example", "photoapp.example", "web.photoapp.example", "ws.photoapp.example/ws"
            };

            // Every endpoint is HTTPS by default except index 6, whose flag is not read when
            // saving.
            this.secureFlags = new boolean[] {
                    true, true, true, true, true, true, false
            };

            notifyDataSetChanged();
        }

        public void applyTestHosts() {
            this.hosts = new String[] {
                    toQaHost("api.photoapp.example"), toQaHost("ws.photoapp.example"), toQaHost("media.photoapp.example"),
                    toQaHost("www.photoapp.example"), toQaHost("photoapp.example"), toQaHost("web.photoapp.example"), toQaHost("ws.photoapp.example") + "/ws"
            };

            // Test hosts are all plain HTTP.
            this.secureFlags = new boolean[] {
                    false, false, false, false, false, false, false
            };

            notifyDataSetChanged();
        }

        /**
         * Drops the host's last two characters, appends org and prefixes qa.; for the websocket
         * entry the caller appends /ws after conversion.
         */
        public String toQaHost(String readHost) {
            return "qa." + readHost.substring(0, readHost.length() - 2) + "org";
        }

        @Override
        public View getView(int i, View reuse, ViewGroup group) {
            ViewHolder holder;
            // A new row gets its holder and one text watcher; a recycled row reuses both, so the
            // watcher finds its current index through the tag set below, not a captured position.
            if (reuse == null) {
                holder = new ViewHolder();
                reuse = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_list_serve_address, group, false);
                holder.label = (TextView) reuse.findViewById(R.id.address_des);
                holder.addressInput = (EditText) reuse.findViewById(R.id.address_content);
                holder.protocolToggle = (RadioButton) reuse.findViewById(R.id.protocol);
                holder.addressInput.addTextChangedListener(new AddressTextWatcher(holder));
                reuse.setTag(holder);
            } else {
                holder = (ViewHolder) reuse.getTag();
            }

            holder.label.setText(labels[i]);
            // The index tag is set before setText because setText fires the watcher, which must
            // write into this row's slot.
            holder.addressInput.setTag(i);
            holder.addressInput.setText(hosts[i]);
            holder.addressInput.setHint(hosts[i]);
            holder.addressInput.setHintTextColor(getContext().getResources().getColor(R.color.font_grey));

            // The websocket row hides its toggle because its scheme is fixed to wss when saving.
            if (labels[i].equals("websocket:")) {
                holder.protocolToggle.setVisibility(View.INVISIBLE);
                holder.protocolToggle.setClickable(false);
            } else {
                holder.protocolToggle.setVisibility(View.VISIBLE);
                // The toggle stores the negated index, which ProtocolClickListener negates back:
                // row 3 stores -3 and flips secureFlags[3].
                holder.protocolToggle.setTag(-i);
                holder.protocolToggle.setChecked(secureFlags[i]);
                holder.protocolToggle.setOnClickListener(new ProtocolClickListener(holder));
            }

            return reuse;
        }

        class AddressTextWatcher implements TextWatcher {

            private ViewHolder holder;

            public AddressTextWatcher(ViewHolder holder) {
                this.holder = holder;
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override public void afterTextChanged(Editable s) {
                // Empty text is ignored, so clearing a field keeps the previous host in the array.
                if (s == null || "".equals(s.toString())) {
                    return;
                }
                int tag = (Integer) holder.addressInput.getTag();
                hosts[tag] = s.toString();
            }
        }

        class ProtocolClickListener implements View.OnClickListener {
            private ViewHolder holder;

            public ProtocolClickListener(ViewHolder holder) {
                this.holder = holder;
            }

            @Override public void onClick(View v) {
                int index = -((Integer) holder.protocolToggle.getTag());
                toggleSecure(index);
            }
        }

        /**
         * Refreshing redraws the rows so each toggle shows its flipped flag.
         */
        private void toggleSecure(int index) {
            secureFlags[index] = !secureFlags[index];
            notifyDataSetChanged();
        }
    }

    /**
     * Forwards clicks to the dialog's package-level handler, as the default and confirm listeners
     * below also do.
     */
    static final class TestAddressClickListener implements View.OnClickListener {
        private final ChooseServerAddressDialog dialog;

        TestAddressClickListener(ChooseServerAddressDialog dialog) {
            this.dialog = dialog;
        }

        @Override public void onClick(View view) {
            dialog.onTestAddressClick(view);
        }
    }

    static final class DefaultAddressClickListener implements View.OnClickListener {
        private final ChooseServerAddressDialog dialog;

        DefaultAddressClickListener(ChooseServerAddressDialog dialog) {
            this.dialog = dialog;
        }

        @Override public void onClick(View view) {
            dialog.onDefaultAddressClick(view);
        }
    }

    static final class ConfirmClickListener implements View.OnClickListener {
        private final ChooseServerAddressDialog dialog;

        ConfirmClickListener(ChooseServerAddressDialog dialog) {
            this.dialog = dialog;
        }

        @Override public void onClick(View view) {
            dialog.onConfirmClick(view);
        }
    }

    /**
     * Shared stateless OnSubscribe whose call blocks in killProcessAfterDelay on the subscribing
     * thread, which restartProcessAsync sets to IO.
     */
    static final class ProcessKillAction implements Observable.OnSubscribe<Object> {
        static final ProcessKillAction INSTANCE = new ProcessKillAction();

        @Override public void call(Subscriber<? super Object> subscriber) {
            killProcessAfterDelay(subscriber);
        }
    }
}
