/*
 * Supplies StreamScreen's mosaic with a stream-specific header and section rows, and marks media
 * that are still pending. The header holder shows an invite card configured from the current
 * stream and a banner counting pending ids. Its invite and dismiss taps are pushed to subjects the
 * screen can observe. Media items are checked against a SessionModel2 looked up from
 * ServiceLocator at construction. setStream and setPendingIds only store values, which are read at
 * the next bind after the screen refreshes the adapter.
 */
package lorriren.ui.feature.stream;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import lorriren.R;
import lorriren.model.api.response.NStreamPeoples;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.Stream;
import lorriren.model.data.User;
import lorriren.model.SessionModel2;
import lorriren.presentation.ServiceLocator;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicMediaViewHolder;
import lorriren.ui.widget.mosaic.MosaicSectionViewHolder;
import lorriren.ui.widget.mosaic.MosaicViewDelegate;
import lorriren.ui.widget.notify.InlineCard;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StreamVHDelegate extends MosaicViewDelegate {

    private Stream stream;
    private SessionModel2 sessionModel;
    private final rx.subjects.PublishSubject<Void> inviteClicks = rx.subjects.PublishSubject.k();
    private final rx.subjects.PublishSubject<Void> dismissClicks = rx.subjects.PublishSubject.k();
    /**
     * Starts as an empty set, so the header banner stays hidden until ids are supplied.
     */
    private Set<Long> pendingIds = new HashSet<>();
    private rx.subjects.PublishSubject<Void> pendingSignal = rx.subjects.PublishSubject.k();
    private rx.subjects.PublishSubject<Void> refreshSignal = rx.subjects.PublishSubject.k();

    public StreamVHDelegate(Context context) {
        // The model is looked up by key. The cast throws if the registered object is not a
        // SessionModel2.
        sessionModel = (SessionModel2) ServiceLocator.getInstance().get("session_stream_model");
    }

    public void setStream(Stream stream) {
        this.stream = stream;
    }

    public void setMembers(List<User> members) {
    }

    public void setPendingIds(Set<Long> pendingIds) {
        // The caller's set is stored as-is, so removePendingId removes from that same set.
        this.pendingIds = pendingIds;
    }

    public void removePendingId(long pendingId) {
        pendingIds.remove(pendingId);
    }

    public rx.subjects.PublishSubject<Void> getPendingSignal() {
        return pendingSignal;
    }

    public rx.subjects.PublishSubject<Void> getDismissSignal() {
        return dismissClicks;
    }

    public rx.subjects.PublishSubject<Void> getInviteSignal() {
        return inviteClicks;
    }

    public void setPeoples(NStreamPeoples peoples) {
    }

    @Override public Class getHeaderClass() {
        return StreamHeaderViewHolder.class;
    }

    @Override public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new StreamHeaderViewHolder(parent);
    }

    /**
     * Every non-header view type gets the same section layout.
     */
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MosaicSectionViewHolder(parent, R.layout.item_media_section_baby_stream);
    }

    /**
     * Section headers are shown exactly as given.
     */
    @Override public String getSectionName(String sectionHeader) {
        return sectionHeader;
    }

    @Override public void bindHeader(RecyclerView.ViewHolder holder) {
        ((StreamHeaderViewHolder) holder).bindState(holder.itemView.getContext());
    }

    /**
     * The superclass binds first, then the pending overlay is set on top. Items whose data is not
     * StreamMedia keep the overlay as the superclass left it.
     */
    @Override public void onBindItem(MosaicAdapter adapter, RecyclerView.ViewHolder holder, MosaicAdapter.MosaicItem item) {
        super.onBindItem(adapter, holder, item);
        MosaicMediaViewHolder mediaHolder = (MosaicMediaViewHolder) holder;
        if (item.data instanceof StreamMedia) {
            StreamMedia inviteCodeItem = (StreamMedia) item.data;
            // Pending state is checked per stream and media id pair, so the same media can be
            // pending in one stream and not in another.
            if (sessionModel.isPending(inviteCodeItem.streamId, inviteCodeItem.mediaId)) {
                mediaHolder.image.showPending();
            } else {
                mediaHolder.image.hidePending();
            }
        }
    }

    /**
     * A non-static inner class, so bindState reads the delegate's current stream and pendingIds
     * and the click listeners reach its subjects.
     */
    class StreamHeaderViewHolder extends BaseViewHolder {

        @BindView(R.id.inline_card) InlineCard inlineCard;
        @BindView(R.id.local_state_layout) View localStateLayout;
        @BindView(R.id.state_content) TextView localStateTextView;

        public StreamHeaderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_stream_header);
            ButterKnife.bind(this, itemView);

            // Only inside a RecyclerView is the right padding set to the negative of the parent's
            // right padding. The other three sides are set to zero either way.
            if (parent instanceof RecyclerView) {
                itemView.setPadding(0, 0, -parent.getPaddingRight(), 0);
            }

            // Taps emit null, so subscribers get only the event and no payload.
            inlineCard.setOnActionListener(new InlineCard.OnActionListener() {
                @Override public void onInviteClick() {
                    inviteClicks.a_(null);
                }
                @Override public void onDismissClick() {
                    dismissClicks.a_(null);
                }
            });
        }

        public void bindState(Context context) {
            // Card visibility follows inviteHidden for any stream, but the image and texts are set
            // only for family streams, with separate texts for baby streams. With no stream, the
            // card is left as it was.
            if (stream != null) {
                inlineCard.setVisibility(stream.inviteHidden ? View.GONE : View.VISIBLE);
                if (stream.isFamily()) {
                    inlineCard.setImageResource(R.drawable.ic_share_tips);
                    if (stream.isBaby()) {
                        inlineCard.setDescription(itemView.getResources()
                                .getString(R.string.streams_inlineCard_inviteFamilyToJoin_subtitle, stream.ownerName));
                        inlineCard.setTitle(R.string.streams_inlineCard_inviteFamilyToJoin_title);
                        inlineCard.setSubmitText(R.string.streams_inlineCard_inviteFamilyToJoin_button);
                    } else {
                        inlineCard.setDescription(R.string.stream_header_invite_desc);
                        inlineCard.setTitle(R.string.stream_header_invite_title);
                        inlineCard.setSubmitText(R.string.stream_invite_short);
                    }
                }
            }

            // For example, 3 pending ids show stream_state_wait_uploading formatted with 3. An
            // empty set hides the banner.
            if (pendingIds.size() > 0) {
                localStateTextView.setText(context.getString(R.string.stream_state_wait_uploading, pendingIds.size()));
                localStateLayout.setVisibility(View.VISIBLE);
            } else {
                localStateLayout.setVisibility(View.GONE);
            }
        }
    }
}
