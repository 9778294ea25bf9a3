/*
 * Extends the mosaic media grid with a stream-specific header and a comment marker on each media
 * cell. The adapter holds stream state: the stream, its members, pending recommended people, the
 * recommendation data and the ids of media still uploading. Its setters store that state and then
 * rebind items, and the header holder reads all of it back in update. Header clicks become
 * PublishSubject signals that callers reach through the getters. The members strip is rebuilt only
 * while needRefreshMembers is set, by setMembers or setRecommendPeople, and updateMembers clears
 * the flag once it has scheduled the rebuild.
 */
package lorriren.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.RequestManager;
import com.makeramen.roundedimageview.RoundedImageView;

import lorriren.App;
import lorriren.model.StreamModel;
import lorriren.model.api.response.NRecommendPeople;
import lorriren.model.api.response.NRecommendPeopleCluster;
import lorriren.model.api.response.NStreamPeoples;
import lorriren.model.api.response.NUser;
import lorriren.model.data.Media;
import lorriren.model.data.Stream;
import lorriren.model.data.StreamFeed;
import lorriren.model.data.StreamMedia;
import lorriren.model.data.User;
import lorriren.AvatarLoader;
import lorriren.ui.converter.FaceLoader;
import lorriren.ui.view.ViewMode;
import lorriren.ui.widget.AbsLayoutIdRecyclerViewHolder;
import lorriren.ui.widget.CircleAvatarView;
import lorriren.ui.widget.mosaic.MediaSection;
import lorriren.ui.widget.mosaic.MosaicAdapter;
import lorriren.ui.widget.mosaic.MosaicAdapter.MosaicMediaViewHolder;
import lorriren.ui.widget.mosaic.MosaicConfig;
import lorriren.ui.widget.mosaic.MosaicSelection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.subjects.PublishSubject;

import solid.ui.drawable.RoundRectDrawable;
import solid.util.MeasureUtils;
import solid.util.ViewUtils;

import tc.lorriren.R;

public class StreamAdapter extends MosaicAdapter {
    final Context context;
    /**
     * Each subject emits null as a Void signal per click. PublishSubject does not replay, so a
     * subscriber must attach before a click to receive it.
     */
    final PublishSubject<Void> closeShareRemindClickEvent = PublishSubject.create();
    final PublishSubject<Void> selectFriendClickEvent = PublishSubject.create();
    Stream stream;
    /**
     * Ids of local media that are not yet uploaded; the size of this set drives the header's
     * waiting-to-upload text.
     */
    Set<Long> localIds = new HashSet<>();
    /**
     * Confirmed members, drawn first in the portrait strip; pendingUsers, built from
     * recommendation data, are drawn after them.
     */
    List<User> users = new ArrayList<>();
    List<User> pendingUsers = new ArrayList<>();
    /**
     * Set by setMembers and setRecommendPeople and cleared in updateMembers; while it is false,
     * header rebinds leave the portrait strip untouched.
     */
    boolean needRefreshMembers;
    AvatarLoader avatarLoader;
    private StreamModel streamModel;
    FaceLoader faceLoader;
    PublishSubject<Void> addMemberClickedEvent = PublishSubject.create();
    PublishSubject<Void> membersClickedEvent = PublishSubject.create();
    /**
     * Null until setRecommendPeople runs. While it is null and the stream has at most one member
     * with nobody pending, the header hides both the strip and the share guide.
     */
    NStreamPeoples nStreamPeoples = null;


    public StreamAdapter(Context context, MosaicConfig config, RequestManager glide, boolean showOriginPic, ViewMode viewMode, MosaicSelection selection) {
        super(context, config, glide, showOriginPic, viewMode);
        this.context = context;
        avatarLoader = new AvatarLoader(context);
        // Stores the selection in the inherited field; getSelectionCount reads it directly, so it
        // must not be null.
        this.selection = selection;
        // A session-scoped model looked up by name from the application object; it tells whether a
        // media item has comments.
        streamModel = (StreamModel) App.getInstance().getBean("session_stream_model");
        faceLoader = new FaceLoader(context);
    }

    @Override
    protected void onBindMediaViewHolder(MosaicMediaViewHolder sectionViewHolder, Media media, MediaSection section) {
        super.onBindMediaViewHolder(sectionViewHolder, media, section);
        if (media instanceof StreamMedia) {
            StreamMedia streamMedia = (StreamMedia) media;
            // INVISIBLE, rather than GONE, keeps the comment icon's space, so cells with and
            // without comments lay out the same way.
            if (streamModel.mediaHasComment(streamMedia.streamId, streamMedia.mediaId)) {
                sectionViewHolder.comment.setVisibility(View.VISIBLE);
            } else {
                sectionViewHolder.comment.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setStream(Stream stream) {
        this.stream = stream;
        notifyDataSetStateChanged();
    }

    public void setMembers(List<User> members) {
        // Computed before users is replaced, because it compares the old and new sizes. Example:
        // going from 1 to 3 members sets the flag; 3 to 3, or 2 to 1, sets it false, even if it
        // was true before.
        needRefreshMembers = users.size() != members.size() && members.size() > 1;
        users.clear();
        users.addAll(members);
        notifyDataSetStateChanged();
    }

    public void setLocalMediaSet(Set<Long> localIds) {
        // Keeps the caller's set itself, so setLocalMediaUploaded later removes ids from that same
        // set object.
        this.localIds = localIds;
        // Rebinds only item 0.
        notifyItemChanged(0);
    }

    public void setLocalMediaUploaded(long mediaId) {
        // Removing an id that is not in the set changes nothing; the long is boxed to match
        // Set<Long>.
        localIds.remove(mediaId);
        notifyItemChanged(0);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new StreamHeaderViewHolder(this, parent);
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        // Header holders of any other class are left as they are.
        if (holder instanceof StreamHeaderViewHolder) {
            StreamHeaderViewHolder streamHeaderViewHolder = (StreamHeaderViewHolder) holder;
            streamHeaderViewHolder.update();
        }
    }

    public PublishSubject<Void> getAddMemberClickedEvent() {
        return addMemberClickedEvent;
    }

    public PublishSubject<Void> getMembersClickedEvent() {
        return membersClickedEvent;
    }

    @Override
    public int getSelectionCount() {
        return selection.size();
    }

    public int getMediaSize() {
        return getMediaList().size();
    }


    public void setFeed(@Nullable Pair<StreamFeed, Boolean> feedPair) {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type and the count both come from the inherited items list, so header and media
        // rows share one set of positions.
        return items.get(position).type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The bounds and null-media checks make header or out-of-range positions return -1 instead
        // of throwing. Media items are cast to StreamMedia, so any other Media type here fails the
        // cast.
        if (position >= 0 && position < items.size() && items.get(position).media != null) {
            return ((StreamMedia) items.get(position).media).mediaId;
        } else {
            return -1;
        }
    }

    public void notifyDataSetStateChanged() {
        // Marks every current item as changed instead of calling notifyDataSetChanged, so the
        // existing rows are rebound in place.
        notifyItemRangeChanged(0, getItemCount());
    }

    public PublishSubject<Void> getSelectFriendClickEvent() {
        return selectFriendClickEvent;
    }

    public PublishSubject<Void> getCloseShareRemindClickEvent() {
        return closeShareRemindClickEvent;
    }

    public void setRecommendPeople(NStreamPeoples streamPeoples) {
        // streamPeoples and its users and mobiles arrays must be non-null, since their lengths are
        // read directly. pendingUsers is rebuilt from scratch, with users first and then mobiles.
        this.nStreamPeoples = streamPeoples;
        pendingUsers.clear();
        if (streamPeoples.users.length > 0) {
            // Any recommended person forces the strip to be rebuilt on the next header bind.
            needRefreshMembers = true;
            for (NUser nUser : streamPeoples.users
                    ) {
                pendingUsers.add(nUser.toUser());
            }
        }
        if (streamPeoples.mobiles.length > 0) {
            needRefreshMembers = true;
            for (NUser nUser : streamPeoples.mobiles
                    ) {
                pendingUsers.add(nUser.toUser());
            }

        }
        notifyDataSetStateChanged();
    }

    static class StreamHeaderViewHolder extends AbsLayoutIdRecyclerViewHolder {
        @Bind(R.id.share_guide)
        RelativeLayout shareGuide;
        @Bind(R.id.ll_portraits)
        LinearLayout llPortraits;
        @Bind(R.id.has_people_face)
        FrameLayout faceShowLayout;
        @Bind(R.id.no_people_face)
        ImageView noFace;
        @Bind(R.id.local_state_layout)
        View localStateLayout;
        @Bind(R.id.state_content)
        TextView localStateTextView;
        @Bind(R.id.people_face_1_wrap)
        FrameLayout face1Wrap;
        @Bind(R.id.people_face_2_wrap)
        FrameLayout face2Wrap;
        @Bind(R.id.people_face_3_wrap)
        FrameLayout face3Wrap;

        @Bind(R.id.people_face_1)
        CircleAvatarView face1;
        @Bind(R.id.people_face_2)
        CircleAvatarView face2;
        @Bind(R.id.people_face_3)
        CircleAvatarView face3;
        @Bind(R.id.close)
        ImageView close;

        final StreamAdapter adapter;

        public StreamHeaderViewHolder(final StreamAdapter adapter, ViewGroup parent) {
            // Inflates the header layout before ButterKnife.bind, which fills the @Bind fields and
            // wires the @OnClick methods.
            super(parent, R.layout.item_stream_header);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);

            shareGuide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    adapter.selectFriendClickEvent.onNext(null);
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.closeShareRemindClickEvent.onNext(null);
                }
            });


        }

        @OnClick(R.id.iv_add)
        public void onIvAddClicked() {
            adapter.addMemberClickedEvent.onNext(null);
        }

        @OnClick(R.id.ll_portraits)
        public void onLlPortraitsClicked() {
            adapter.membersClickedEvent.onNext(null);
        }

        public void update() {
            // With at most one member and nobody pending, the strip is always hidden. The share
            // guide shows only when recommendation data exists and the stream is non-null and not
            // yet reminded; in every other case the strip is shown and the guide is hidden.
            if (adapter.users.size() <= 1 && adapter.pendingUsers.size() <= 0) {
                if (adapter.nStreamPeoples == null) {
                    llPortraits.setVisibility(View.GONE);
                    shareGuide.setVisibility(View.GONE);
                } else {
                    if (adapter.stream != null && !adapter.stream.shareReminded)//未显示过,显示选人tips
                    {
                        llPortraits.setVisibility(View.GONE);
                        refreshRecommendLayout(adapter.nStreamPeoples);
                    } else//已显示过
                    {
                        llPortraits.setVisibility(View.GONE);
                        shareGuide.setVisibility(View.GONE);
                    }
                }

            } else {
                llPortraits.setVisibility(View.VISIBLE);
                shareGuide.setVisibility(View.GONE);
                updateMembers();
            }
            // Example: three waiting ids format the string resource with 3 and show the row; an
            // empty set hides it.
            if (adapter.localIds.size() > 0) {
                this.localStateTextView.setText(adapter.context.getString(R.string.stream_state_wait_uploading, adapter.localIds.size()));
                localStateLayout.setVisibility(View.VISIBLE);
            } else {
                localStateLayout.setVisibility(View.GONE);
            }
        }

        public void updateMembers() {
            if (adapter.needRefreshMembers) {
                // The rebuild waits until llPortraits is measured, because the number of avatars
                // that fit depends on its measured width.
                MeasureUtils.waitForMeasureNext(llPortraits, new MeasureUtils.OnMeasuredCallback() {
                    @Override
                    public void onMeasured(View view, int measuredWidth, int measuredHeight) {
                        // Removes every child but the last, which stays in place; new views are
                        // inserted at childCount - 1, so they land before it.
                        int remove = llPortraits.getChildCount() - 1;
                        for (int i = 0; i < remove; i++) {
                            llPortraits.removeViewAt(0);
                        }

                        // The width below subtracts one size and one grid beyond the padding,
                        // which keeps room in the strip for the child that stays at the end.
                        Resources res = adapter.context.getResources();
                        int size = res.getDimensionPixelSize(R.dimen.avatar_comment_size);
                        int grid = res.getDimensionPixelSize(R.dimen.grid);
                        int portraitMarginLeft = grid;
                        int cornerRadius = res.getDimensionPixelSize(R.dimen.x_small_margin);

                        // width left for the portraits
                        int width = llPortraits.getMeasuredWidth() - llPortraits.getPaddingLeft() - llPortraits.getPaddingRight() -
                                (size) - grid;

                        // Members and pending users are walked as one sequence, members first.
                        int menberCount = adapter.users.size() + adapter.pendingUsers.size();
                        User user;
                        for (int i = 0; i < menberCount; i++) {
                            if (i < adapter.users.size()) {
                                user = adapter.users.get(i);
                            } else {
                                user = adapter.pendingUsers.get(i - adapter.users.size());
                            }
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                            params.rightMargin = portraitMarginLeft;
                            params.gravity = Gravity.CENTER_VERTICAL;
                            // The shift binds more loosely than the addition, so this tests width
                            // >= 2 * (size + rightMargin). Example: size 40 and margin 8 need at
                            // least 96 px left; each avatar then uses 48 px, and once less than 96
                            // px remain, a count label is added and the loop stops.
                            if (width >= (size) + params.rightMargin << 1) {
                                RoundedImageView avatarView = new RoundedImageView(adapter.context);
                                avatarView.setCornerRadius(cornerRadius);
                                int index = Math.max(0, llPortraits.getChildCount() - 1);

                                llPortraits.addView(avatarView, index, params);
                                if (user.id == 0)//user 有可能没有id
                                {
                                    // Loads the avatar by the user's name instead of the id.
                                    adapter.avatarLoader.load(user.name, avatarView, 3);

                                } else {
                                    adapter.avatarLoader.load(user.id, avatarView, 3);
                                }
                                width -= size + params.rightMargin;
                            } else {
                                TextView textView = new TextView(adapter.context);
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextSize(16);
                                // The label shows users.size(), the confirmed member count, and
                                // uses the same layout params as an avatar.
                                textView.setText(String.valueOf(adapter.users.size()));
                                textView.setTextColor(Color.WHITE);
                                RoundRectDrawable background = new RoundRectDrawable(res.getDimensionPixelSize(R.dimen.button_radius_middle), res.getColor(R.color.material_grey_500));
                                ViewUtils.setBackground(textView, background);
                                int index = Math.max(0, llPortraits.getChildCount() - 1);
                                llPortraits.addView(textView, index, params);
                                break;
                            }
                        }
                    }
                });
                // Cleared at once, before the measure callback runs, so further binds in the
                // meantime don't queue another rebuild.
                adapter.needRefreshMembers = false;
            }
        }

        private void refreshRecommendLayout(NStreamPeoples streamPeoples) {
            shareGuide.setVisibility(View.VISIBLE);
            // Shows the guide, then picks between the faces row and the no-face image; the faces
            // row needs at least one cluster or people entry.
            if (streamPeoples == null || (!((streamPeoples.clusters != null && streamPeoples.clusters.length > 0) || (streamPeoples.peoples != null && streamPeoples.peoples.length > 0)))) {
                noFace.setVisibility(View.VISIBLE);
                faceShowLayout.setVisibility(View.GONE);
                return;
            }

            faceShowLayout.setVisibility(View.VISIBLE);
            noFace.setVisibility(View.GONE);
            refreshRecommendShow(streamPeoples);
        }


        private void refreshRecommendShow(NStreamPeoples streamPeoples) {

            Resources res = adapter.context.getResources();
            int size = res.getDimensionPixelSize(R.dimen.avatar_stream_recommend);
            int grid = res.getDimensionPixelSize(R.dimen.grid);

            if (streamPeoples == null || (!((streamPeoples.clusters != null && streamPeoples.clusters.length > 0) || (streamPeoples.peoples != null && streamPeoples.peoples.length > 0)))) {
                return;
            }
            // All three slots start hidden on each call, so any slot not filled below stays
            // invisible but keeps its space.
            face1Wrap.setVisibility(View.INVISIBLE);
            face2Wrap.setVisibility(View.INVISIBLE);
            face3Wrap.setVisibility(View.INVISIBLE);
            // index counts the entries drawn across both loops. Peoples fill the slots first, and
            // clusters take what remains; entries with a null people or cluster are skipped
            // without using a slot.
            int index = 0;

            if (streamPeoples.peoples != null) {
                for (NRecommendPeople people : streamPeoples.peoples
                        ) {
                    // Only indices 0 to 2 have slots. An entry at index 3 matches the default case
                    // and draws nothing, and the next entry ends the method.
                    if (index > 3) {
                        return;
                    } else {
                        if (people.people != null) {
                            CircleAvatarView targetView = null;
                            FrameLayout targetLayout = null;

                            switch (index) {
                                case 0: {
                                    targetLayout = face1Wrap;
                                    targetView = face1;
                                }
                                break;
                                case 1: {
                                    targetLayout = face2Wrap;
                                    targetView = face2;
                                }
                                break;
                                case 2: {
                                    targetLayout = face3Wrap;
                                    targetView = face3;
                                }
                                break;
                                default:
                                    break;
                            }
                            if (targetLayout != null && targetView != null) {
                                targetLayout.setVisibility(View.VISIBLE);
                                // Loads the entry's cover image into the avatar view of the chosen
                                // slot.
                                adapter.faceLoader.load(people.people.coverUrl, targetView, 3);
                            }
                            index++;
                        }
                    }
                }
            }
            // Clusters continue from where peoples stopped; with two people already drawn, only
            // face3 is left for a cluster.
            if (streamPeoples.clusters != null) {
                for (NRecommendPeopleCluster cluster : streamPeoples.clusters
                        ) {
                    if (index > 3) {
                        return;
                    } else {
                        if (cluster.cluster != null) {
                            CircleAvatarView targetView = null;
                            FrameLayout targetLayout = null;

                            switch (index) {
                                case 0: {
                                    targetLayout = face1Wrap;
                                    targetView = face1;
                                }
                                break;
                                case 1: {
                                    targetLayout = face2Wrap;
                                    targetView = face2;
                                }
                                break;
                                case 2: {
                                    targetLayout = face3Wrap;
                                    targetView = face3;
                                }
                                break;
                                default:
                                    break;
                            }
                            if (targetLayout != null && targetView != null) {
                                targetLayout.setVisibility(View.VISIBLE);
                                adapter.faceLoader.load(cluster.cluster.coverUrl, targetView, 3);
                            }
                            index++;
                        }
                    }
                }
            }
        }
    }

}
