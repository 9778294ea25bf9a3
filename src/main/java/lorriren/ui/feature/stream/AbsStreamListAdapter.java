/*
 * Shows the list of streams as RecyclerView rows of two kinds: a card stack of pending streams and
 * one row per stream entry. Subclasses pass in rows built with Row.forEntry or Row.forPending
 * through setItems. Each row's type becomes its view type, which selects the holder that
 * onBindViewHolder fills. Taps come out through the streamClicks and cardClicks subjects, not
 * through listeners. The models are fetched once from the ServiceLocator and passed into every
 * stream bind.
 */
package lorriren.ui.feature.stream;

import android.content.Context;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.AppComponent;
import lorriren.R;
import lorriren.model.AppModel;
import lorriren.model.SessionModel2;
import lorriren.model.UserModel;
import lorriren.model.data.PendingStream;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamEntry;
import lorriren.model.data.User;
import lorriren.model.util.DateParser;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.format.TimeFormatter;
import lorriren.presentation.helper.ActivityResultParser;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.feature.stream.baby.BabyMemberNames;
import lorriren.ui.widget.CardStackView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;

import solid.rx.ValueSubscriber;
import solid.util.ViewUtils;

public abstract class AbsStreamListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every pending row shares this subject: each bindPending hands the same one to its card
     * stack, so one subscriber sees actions from all of them.
     */
    public final rx.subjects.PublishSubject<CardStackView.CardAction> cardClicks = rx.subjects.PublishSubject.k();
    /**
     * Emits the Stream of a tapped row before that row's unread flags are cleared.
     */
    public final rx.subjects.PublishSubject<Stream> streamClicks = rx.subjects.PublishSubject.k();

    private Context context;

    public AbsStreamListAdapter(Context context) {
        this.context = context;
        userModel = (UserModel) ServiceLocator.getInstance().get("user_model");
        streamModel = (SessionModel2) ServiceLocator.getInstance().get("session_stream_model");
        appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
    }

    private final UserModel userModel;
    private final SessionModel2 streamModel;
    private final AppModel appModel;

    @Override
    public int getItemViewType(int position) {
        // The row type is used directly as the view type: 2 for stream rows and 3 for pending
        // rows.
        return items.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        switch (viewType) {
            case Row.TYPE_STREAM:
                holder = new StreamViewHolder(parent);
                break;
            case Row.TYPE_PENDING:
                holder = new PendingStreamsViewHolder(parent);
                break;
            default:
                throw new IllegalArgumentException("unknown view type " + viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Row row = items.get(position);
        // Holders are matched by class rather than by view type, and each branch reads only the
        // Row field its factory sets: entry for stream rows, pendingStreams for pending rows.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindRow(row);
        } else if (holder instanceof StreamViewHolder) {
            StreamEntry entry = row.entry;
            ((StreamViewHolder) holder).bind(context, userModel, appModel, streamModel, entry);
            // The listener is replaced on every bind so it refers to the entry just bound,
            // together with the adapter position given to this bind.
            holder.itemView.setOnClickListener(v -> onStreamClick(entry, position, v));
        } else if (holder instanceof PendingStreamsViewHolder) {
            ((PendingStreamsViewHolder) holder).bindPending(row.pendingStreams, cardClicks);
        }
    }

    /**
     * Clearing hasUpdate and isNew on the shared entry and then notifying the row makes the next
     * bind hide newFlag, because bind only checks for unread activity while one of these flags is
     * set.
     */
    void onStreamClick(StreamEntry entry, int position, View view) {
        streamClicks.onNext(entry.stream);
        if (entry.hasUpdate || entry.isNew) {
            entry.hasUpdate = false;
            entry.isNew = false;
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The adapter owns this list: setItems copies rows into it, so later changes to the caller's
     * list are not seen until setItems runs again.
     */
    private List<Row> items = new ArrayList<>();

    static class StreamViewHolder extends BaseViewHolder {
        @BindView(R.id.image)
        GroupHeaderView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.updateDes)
        TextView info;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.new_flag)
        View newFlag;
        private final AppModel appModel;
        /**
         * Read once when the holder is built, and used to pick the other member of a pair stream.
         */
        private long myUserId;

        public StreamViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_new);
            ButterKnife.bind(this, itemView);
            appModel = (AppModel) ServiceLocator.getInstance().get("app_model");
            myUserId = appModel.getUserId();
        }

        private String getMemberName(long userId, UserModel userModel) {
            User member = userModel.getMember(userId);
            return member != null ? member.getName() : "";
        }

        private User getMember(long userId, UserModel userModel) {
            return userModel.getMember(userId);
        }

        void bind(Context context, UserModel userModel, AppModel appModel, SessionModel2 streamModel, StreamEntry entry) {
            Stream s = entry.stream;

            // Baby streams are titled with the baby's name; other streams fall back to a generic
            // label when their name is null or empty.
            if (s.isBaby()) {
                title.setText(s.babyInfo.name);
            } else {
                String streamName = s.getName();
                if (TextUtils.isEmpty(streamName)) {
                    title.setText(R.string.general_unnamed);
                } else {
                    title.setText(streamName);
                }
            }

            if (entry.stream.isPair()) {
                // a pair stream shows the avatar of the member that is not the current user
                List<User> members = entry.members;
                User streamMember = null;
                for(int i=0; i< members.size(); i++) {
                    // Picks the first member whose id differs from myUserId; if the list is empty
                    // or every member is the current user, the avatar gets an empty list.
                    if(members.get(i).id != myUserId) {
                        streamMember = members.get(i);
                        break;
                    }
                }

                List<User> arList = new ArrayList<>();
                if(streamMember!=null)
                    arList.add(streamMember);
                image.setMembers(arList, 1);
            } else if (entry.stream.isFamily()) {
                // Family streams prefer the cover image; without one, baby streams get the baby
                // icon and other streams a collage of their members.
                if (!TextUtils.isEmpty(entry.stream.coverUrl)) {
                    image.setHeads(entry.stream.coverUrl);
                } else {
                    if (entry.stream.isBaby())
                        image.setHeads(R.drawable.ic_baby_head);
                    else
                        image.setMembers(entry.members, 0);
                }
            } else if (entry.stream.isAssistant()) {
                image.setHeads(R.drawable.ic_assistant);
            }

            // A recycled holder may still have a lookup pending from its previous entry;
            // cancelling it first keeps that old result from overwriting this row's info text.
            cancelSubscription(info);
            if (entry.latestActivity != null) {
                info.setVisibility(View.VISIBLE);
                // Activity type 6 with a nonzero add2StreamId shows the name of that other stream;
                // with zero, its content is shown as it is.
                if (entry.latestActivity.type == 6) {
                    if (entry.latestActivity.add2StreamId != 0) {
                        // loads the target stream off the main thread and shows its name
                        Subscription subscription = Observable.a(() -> streamModel.getStream(entry.latestActivity.add2StreamId))
                                .b(Schedulers.b())
                                .a(AndroidSchedulers.mainThread())
                                .b(new ValueSubscriber<Stream>() {
                                    @Override
                                    public void onNext(Stream stream) {
                                        setInfoText(stream);
                                    }

                                    public void setInfoText(Stream stream) {
                                        info.setText(stream.getName());
                                    }
                                });

                        // The text stays blank until the lookup delivers. The subscription is kept
                        // in the view's tag so that the next bind can stop it through
                        // cancelSubscription.
                        info.setText("");
                        info.setTag(R.id.subscription, subscription);

                    } else {
                        info.setText(entry.latestActivity.content);
                    }
                } else {
                    // Other activities fill the stream_latest_updates_no_time template with the
                    // author's name and the content, parsed as HTML; in baby streams the name
                    // comes from BabyMemberNames.
                    if (entry.stream.isBaby()) {
                        Spanned spanned = Html.fromHtml(context.getString(R.string.stream_latest_updates_no_time,
                                BabyMemberNames.getDisplayName(entry.stream, AppComponent.getInstance().getUserModel(), getMember(entry.latestActivity.userId, userModel)),
                                entry.latestActivity.content));
                        info.setText(spanned);
                    } else {
                        info.setText(Html.fromHtml(context.getString(R.string.stream_latest_updates_no_time, getMemberName(entry.latestActivity.userId, userModel), entry.latestActivity.content)));
                    }
                }

                // The marker needs both conditions: the entry must be flagged, and either the
                // activity is still unread for this user or the stream has a new update. For
                // example, a flagged entry whose activity is already read and that has no new
                // update shows no marker.
                if (entry.hasUpdate || entry.isNew) {
                    boolean unreadActivity = ActivityResultParser.isNewActivity(streamModel, appModel.getUserId(), s.id, entry.latestActivity);
                    boolean hasUnreadLike = streamModel.hasNewUpdate(s.id);
                    if (unreadActivity || hasUnreadLike) {
                        newFlag.setVisibility(View.VISIBLE);
                    } else {
                        newFlag.setVisibility(View.GONE);
                    }
                } else {
                    newFlag.setVisibility(View.GONE);
                }

                time.setVisibility(View.VISIBLE);
                // With an activity, the time shown is that activity's createdAt as parsed by
                // DateParser; without one, the stream's updatedAt is used, and a zero value hides
                // the time.
                time.setText(TimeFormatter.format(context, DateParser.parse(entry.latestActivity.createdAt)));
            } else {
                if (entry.stream.updatedAt != 0) {
                    time.setVisibility(View.VISIBLE);
                    time.setText(TimeFormatter.format(context, entry.stream.updatedAt));
                } else {
                    time.setVisibility(View.GONE);
                }

                // Streams with no activity show a placeholder line and never the unread marker:
                // the suggestion title for the assistant, the empty-stream subtitle for all
                // others.
                if (entry.stream.isAssistant()) {
                    info.setText(R.string.streams_label_emptySuggestion_title);
                } else {
                    info.setText(R.string.streams_section_emptyStreamsCreated_subtitle);
                }
                info.setVisibility(View.VISIBLE);
                newFlag.setVisibility(View.GONE);
            }

            // Dark streams get bg3 and others bg4; from API 21 the drawable is resolved against
            // the context's theme.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ViewUtils.setBackground(itemView, context.getResources().getDrawable(entry.stream.isDark ? R.drawable.bg3 : R.drawable.bg4, context.getTheme()));
            } else {
                ViewUtils.setBackground(itemView, context.getResources().getDrawable(entry.stream.isDark ? R.drawable.bg3 : R.drawable.bg4));
            }

        }

    }

    protected void setItems(List<Row> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public Row getItem(int pos) {
        // Out-of-range positions, such as -1 or items.size(), return null instead of throwing, so
        // callers must check the result.
        if (pos < 0 || pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }

    static class PendingStreamsViewHolder extends BaseViewHolder {
        @BindView(R.id.pending_container)
        View pendingContainer;
        @BindView(R.id.card_stack)
        CardStackView stackView;

        public PendingStreamsViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_card_stack_view);
            ButterKnife.bind(this, itemView);
        }

        public void bindPending(List<PendingStream> pendingStreams, rx.subjects.PublishSubject<CardStackView.CardAction> cardClicks) {
            // pendingStreams must not be null. An empty list hides the whole container instead of
            // showing an empty card stack.
            if (pendingStreams.size() > 0) {
                pendingContainer.setVisibility(View.VISIBLE);
                stackView.showStreams(pendingStreams, cardClicks);
            } else {
                pendingContainer.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Stops and forgets any subscription kept in the view's R.id.subscription tag; a view without
     * one is left unchanged.
     */
    private static void cancelSubscription(View view) {
        Subscription subscription = (Subscription) view.getTag(R.id.subscription);
        if (subscription != null) {
            if (!subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
            view.setTag(R.id.subscription, null);
        }
    }

    protected static final class Row {
        public final static int TYPE_PENDING = 3;
        public final static int TYPE_STREAM = 2;

        public final int type;
        public final StreamEntry entry;
        public final List<PendingStream> pendingStreams;
        public final String title;

        private Row(int type, StreamEntry entry, List<PendingStream> pendingStreams, String title) {
            this.type = type;
            this.entry = entry;
            this.pendingStreams = pendingStreams;
            this.title = title;
        }

        public static Row forEntry(StreamEntry entry) {
            return new Row(TYPE_STREAM, entry, null, null);
        }

        public static Row forPending(List<PendingStream> pendingList) {
            return new Row(TYPE_PENDING, null, pendingList, null);
        }
    }

    static class HeaderViewHolder extends BaseViewHolder {
        void bindRow(Row model) {
            titleView.setText(model.title);
        }

        TextView titleView;

        protected HeaderViewHolder() {
            super(null, 0);
        }
    }
}
