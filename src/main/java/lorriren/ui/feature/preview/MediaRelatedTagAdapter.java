/*
 * Shows the tags of one media item as a RecyclerView list and routes taps on them to album, people
 * and relation screens. setTags copies items into tagList, and each bind passes the item's album
 * data to one of two holder kinds, chosen once by previewMode. A tap on a tag opens an album or
 * person page, depending on album.type and on whether the user is logged in. The adapter also
 * holds the relation steps for a tag's person: a relation dialog, an add-relation dialog when no
 * relation is set, and removal of that person's faces on the io scheduler after a positive result.
 */
package lorriren.ui.feature.preview;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.AccountManager;
import lorriren.Analytics2;
import lorriren.AvatarLoader2;
import lorriren.BeanKeys;
import lorriren.ColorUtils3;
import lorriren.common.util.DialogUtils;
import rx.schedulers.Schedulers;
import lorriren.Navigator2;
import rx.Observable;
import lorriren.R;
import lorriren.ServiceLocator;
import rx.Subscriber;
import rx.functions.Action1;
import lorriren.SimpleSubscriber2;
import lorriren.model.FaceModel;
import lorriren.model.data.Album;
import lorriren.model.data.Person;
import lorriren.model.data.TagItem;
import lorriren.presentation.media.MediaLoader;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.ui.feature.face.PeopleDialogs;
import lorriren.ui.feature.face.PeopleRelationDialog;

import java.util.ArrayList;
import java.util.List;

public class MediaRelatedTagAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every instance; each patched method first asks PatchProxy about it, and when
     * support is reported the body is skipped in favour of the dispatched call.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Public and never reassigned here: setTags clears and refills this same list, and every
     * position used by the adapter indexes into it.
     */
    public List<TagItem> tagList = new ArrayList<>();
    private final long mediaId;
    /**
     * Fixed after construction; it decides the holder type for every row, not per item.
     */
    private boolean previewMode = false;
    private Context context;
    /**
     * Created lazily by the first preview holder that needs a cover, then shared by all preview
     * holders of this adapter.
     */
    private MediaLoader mediaLoader;
    private AvatarLoader2 imageLoader;

    public MediaRelatedTagAdapter(Context context, long mediaId) {
        // Defaults previewMode to false, so every row uses the standard TagViewHolder.
        this(context, mediaId, false);
    }

    public MediaRelatedTagAdapter(Context context, long mediaId, boolean previewMode) {
        this.context = context;
        this.mediaId = mediaId;
        this.previewMode = previewMode;
        imageLoader = new AvatarLoader2(context);
    }

    public void setTags(List<TagItem> tagList){
        if (PatchProxy.isSupport(new Object[]{tagList}, this, patchRedirect, false, 13502, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagList}, this, patchRedirect, false, 13502, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The items are copied, so later changes to the caller's list do not reach the adapter;
        // passing this adapter's own tagList leaves it empty because it is cleared first, and a
        // null argument makes addAll throw NullPointerException.
        this.tagList.clear();
        this.tagList.addAll(tagList);
        this.notifyDataSetChanged();
    }

    /**
     * Read by both holders at bind time for named tags only; rows already on screen keep their old
     * colour until rebound, and the default 0 is a fully transparent colour int.
     */
    private int textColor;

    public void setTextColor(int color) {
        this.textColor = color;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 13504,
                new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this,
                    patchRedirect, false, 13504, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // viewType is ignored; the holder kind comes only from previewMode.
        return previewMode ?
                new PreviewTagViewHolder(parent) : new TagViewHolder(parent);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 13505,
                new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 13505,
                    new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A new listener carrying this adapter and the current position is set on each bind,
        // replacing the one left on a recycled itemView.
        if (holder instanceof PreviewTagViewHolder){
            ((PreviewTagViewHolder) holder).bind(position, tagList.get(position), imageLoader);
            holder.itemView.setOnClickListener(new PreviewTagClickListener(this, position));
        }else if (holder instanceof TagViewHolder){
            ((TagViewHolder) holder).bind(position, tagList.get(position), imageLoader);
            holder.itemView.setOnClickListener(new TagClickListener(this, position));
        }
    }

    final void onTagClick(int position, View view) {
        // position must be a valid index into tagList and the item must carry an album, or this
        // line throws.
        Album album = tagList.get(position).album;

        // Types 1, 2, 4 and 100 open the album, choosing the guest variant when nobody is logged
        // in; for example, with tag types [2, 2, 100], tapping a place tag reports clickPlace with
        // 2 before the album opens.
        switch (album.type) {
            case 1:
                if (AccountManager.getInstance().isLoggedIn()) {
                    Navigator2.openAlbum(context, album, null);
                } else {
                    Navigator2.openAlbumAsGuest(context, album, null);
                }
                break;
            case 2:
                Analytics2.trackCount("clickPlace", countByType(2));
                if (AccountManager.getInstance().isLoggedIn()) {
                    Navigator2.openAlbum(context, album, null);
                } else {
                    Navigator2.openAlbumAsGuest(context, album, null);
                }
                break;
            case 4:
                if (AccountManager.getInstance().isLoggedIn()) {
                    Navigator2.openAlbum(context, album, null);
                } else {
                    Navigator2.openAlbumAsGuest(context, album, null);
                }
                break;
            case 100:
                Analytics2.trackCount("clickAlbum", countByType(100));
                if (AccountManager.getInstance().isLoggedIn()) {
                    Navigator2.openAlbum(context, album, null);
                } else {
                    Navigator2.openAlbumAsGuest(context, album, null);
                }
                break;
            case 200:
                Analytics2.trackCount("clickPeople", countByType(200));
                if (AccountManager.getInstance().isLoggedIn()) {
                    // Logged-out users get no navigation for people tags; context must be an
                    // Activity, and the person's owner flag is passed inverted.
                    Navigator2.openPeople((Activity) context, album.peopleId, !album.getPerson().owner, -1, null);
                }
                break;
            default:
        // Any type other than 1, 2, 4, 100 and 200 makes the tap throw.
        throw new IllegalArgumentException("unknown view type = " + album.type);
        }
    }

    final void onPeopleClick(int position, View view) {
        // A peopleId of 0 means the tag has no person, so the tap does nothing.
        if (tagList.get(position).album.peopleId != 0) {
            Navigator2.openPeople((Activity) context, tagList.get(position).album.peopleId,
                !tagList.get(position).album.getPerson().owner, -1, null);
            Analytics2.trackLabelWithValue("clickPeople", tagList.get(position).album.getPerson().id, "related");
            // The count reported is the total number of tags, not only people tags.
            Analytics2.trackCount("clickPeople", getItemCount());
        }
    }

    @Override public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 13506, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 13506, new Class[0],
                    Integer.TYPE)).intValue();
        }
        // Returns 0 when tagList is null.
        return tagList != null ? tagList.size() : 0;
    }

    public int countByType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, patchRedirect, false, 13507,
                new Class[]{Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, patchRedirect, false,
                    13507, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Linear scan over every tag; returns 0 for an empty list or a type that no tag has.
        int count = 0;
        for (TagItem tagItem : tagList) {
            if (tagItem.album.type==type) {
                count++;
            }
        }
        return count;
    }

    private void onAddPersonClick(TagItem entry) {
        if (PatchProxy.isSupport(new Object[]{entry}, this, patchRedirect, false, 13508, new Class[]{TagItem.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entry}, this, patchRedirect, false, 13508,
                    new Class[]{TagItem.class}, Void.TYPE);
            return;
        }
        // context must be an AppCompatActivity or the cast below fails; the dialog's outcome comes
        // back through a RelationDialogCallback holding this adapter.
        Analytics2.trackEvent("clickTagPeople");
        Person person = entry.album.getPerson();
        PeopleDialogs.showRelationDialog((androidx.appcompat.app.AppCompatActivity) context, person, "related",
            new RelationDialogCallback(this));
    }

    final void requestRelation(Person person) {
        // The person belongs to the current account when its userId equals the logged-in user id.
        boolean isOwner = AccountManager.getInstance().getUserId() == person.userId;
        boolean hasRel = !TextUtils.isEmpty(person.relation);
        boolean isNotOwner = !person.owner;
        Action1 callback =
            new ScreenActionListener(this, isNotOwner, person);
        // Three outcomes: for the account's own person the callback runs at once with null; a
        // person with no relation gets the add-relation dialog plus tracking; a person that
        // already has a relation and is not the account's own leads to no action.
        if (isOwner) {
            callback.call(null);
        } else if (!hasRel) {
            showAddRelation((Activity)context, person, callback);
            Analytics2.trackLabel("showAddRelationship", "tag_people");
        }
    }

    final void onRelationResult(boolean ret, Person person, Void aNull) {
        // A false result leaves the person's faces untouched.
        if (ret) {
            removeFace(person.id);
        }
    }

    private void removeFace(final long personId) {
        if (PatchProxy.isSupport(new Object[]{new Long(personId)}, this, patchRedirect, false, 13509,
                new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(personId)}, this, patchRedirect, false, 13509,
                    new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // The work is subscribed on the io scheduler and, with no observeOn, the subscriber runs
        // there too; the value passed to onNext is discarded.
        Observable.create(new ToolbarBackAction(personId)).subscribeOn(Schedulers.io())
            .subscribe(new SimpleSubscriber2() {
                @Override
                public void onNext(Object o) {
                    onDone((Void) o);
                }

                public void onDone(Void aNull) {
                }
            });
    }

    // Runs on the io scheduler: removes the person's faces, then completes the stream
    static final void removeFaceBlocking(long personId, Subscriber subscriber) {
        // The face model is looked up in the service locator on every call, and the cast assumes
        // the key maps to a FaceModel.
        FaceModel faceModel = (FaceModel) ServiceLocator.getInstance().getBean(BeanKeys.BEAN_SESSION_FACE_MODEL);
        List<Long> personIds = new ArrayList<>();
        personIds.add(Long.valueOf(personId));
        faceModel.removeFaces(personIds, false);
        // Emits a single null item and then completes the stream.
        subscriber.onNext(null);
        subscriber.onCompleted();
    }

    private void showAddRelation(Activity activity, Person person,
            Action1<Void> callback) {
        if (PatchProxy.isSupport(new Object[]{activity, person, callback}, this, patchRedirect, false, 13510,
                new Class[]{Activity.class, Person.class, Action1.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, person, callback}, this, patchRedirect, false, 13510,
                    new Class[]{Activity.class, Person.class, Action1.class}, Void.TYPE);
            return;
        }
        String[] relationTypes = AccountManager.getInstance().getRelations();
        // With no relation types to choose from, the dialog is skipped and the callback, when
        // given, runs at once with null so the flow still moves on.
        if (relationTypes == null || relationTypes.length == 0) {
            if (callback != null) {
                callback.call(null);
            }
            return;
        }

        // The listener carries the adapter, the person and the callback, so both a selection and a
        // cancel in the dialog can reach the callback.
        PeopleRelationDialog relDialog =
            new PeopleRelationDialog(activity, person,
                new TagRelationListener(this, person, callback));
        DialogUtils.show(activity, relDialog);
    }

    /**
     * Non-static inner class, so bind reads the adapter's textColor directly.
     */
    class TagViewHolder extends BaseViewHolder{
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.tag_img) ImageView tagImg;
        @BindView(R.id.tag_name) TextView tagName;

        public TagViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_media_related_tag_item);
            // Binding runs after the super constructor has created itemView from the layout, so
            // the lookups have views to find.
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, final TagItem item, AvatarLoader2 imageLoader) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), item, imageLoader}, this, patchRedirect, false,
                    13525, new Class[]{Integer.TYPE, TagItem.class, AvatarLoader2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item, imageLoader}, this, patchRedirect,
                        false, 13525, new Class[]{Integer.TYPE, TagItem.class, AvatarLoader2.class}, Void.TYPE);
                return;
            }
            // An empty or null album name shows the add-label prompt in the accent colour with a
            // listener built from this holder and the item; a named tag clears the listener, since
            // a recycled row that once showed the prompt would otherwise keep its click handler.
            if (TextUtils.isEmpty(item.album.name)){
                tagName.setText(itemView.getResources()
                    .getString(R.string.people_profile_addLabel_button));
                tagName.setTextColor(
                    ColorUtils3.getColor(itemView.getContext(), R.color.colorAccent));
                tagName.setOnClickListener(
                    new DeleteConfirmCallback(this, item));
            }else{
                tagName.setText(item.album.name);
                tagName.setTextColor(textColor);
                tagName.setOnClickListener(null);
            }
            // The icon is always loaded from iconUrl here, even when it is empty.
            imageLoader.load(item.album.iconUrl, tagImg, 1);
        }

        /**
         * Forwards to the adapter's onAddPersonClick with the row's item.
         */
        final void onLabelClick(TagItem item, View v) {
            onAddPersonClick(item);
        }
    }

    /**
     * Preview variant: uses a second layout, also binds root_view, and can fall back to the media
     * cover when there is no icon.
     */
    class PreviewTagViewHolder extends BaseViewHolder{
        public static ChangeQuickRedirect patchRedirect;
        @BindView(R.id.tag_img) ImageView tagImg;
        @BindView(R.id.tag_name) TextView tagName;
        @BindView(R.id.root_view) LinearLayout rootView;

        public PreviewTagViewHolder(ViewGroup parent) {
            super(parent, R.layout.view_media_related_tag_item_2);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position, final TagItem item, AvatarLoader2 imageLoader) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), item, imageLoader}, this, patchRedirect, false,
                    13521, new Class[]{Integer.TYPE, TagItem.class, AvatarLoader2.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position), item, imageLoader}, this, patchRedirect,
                        false, 13521, new Class[]{Integer.TYPE, TagItem.class, AvatarLoader2.class}, Void.TYPE);
                return;
            }
            // Same two cases as the standard holder with the branches in reverse order; the
            // listener is cleared for named tags for the same recycling reason.
            if (!TextUtils.isEmpty(item.album.name)){
                tagName.setText(item.album.name);
                tagName.setTextColor(textColor);
                tagName.setOnClickListener(null);
            } else{
                tagName.setText(itemView.getResources()
                    .getString(R.string.people_profile_addLabel_button));
                tagName.setTextColor(
                    ColorUtils3.getColor(itemView.getContext(), R.color.colorAccent));
                tagName.setOnClickListener(
                    new DeleteCancelCallback(this, item));
            }
            // iconUrl takes priority. The media is used only when iconUrl is empty, and when both
            // are missing tagImg is cleared.
            if (!TextUtils.isEmpty(item.album.iconUrl)) {
                imageLoader.load(item.album.iconUrl, tagImg, 1);
            }else if (item.cover != null){
                // Created on first need and stored on the adapter, so later preview rows reuse the
                // same loader.
                if (mediaLoader == null) {
                    mediaLoader = new MediaLoader(itemView.getContext());
                }
                mediaLoader.load(item.cover, tagImg);
            }else{
                // Clearing matters on recycled rows, whose ImageView would otherwise keep the
                // previous item's picture.
                tagImg.setImageDrawable(null);
            }
        }

        final void onLabelClick(TagItem item, View v) {
            onAddPersonClick(item);
        }
    }

}
