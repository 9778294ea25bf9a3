/*
 * Extends the tag grid with an optional header card. onDataChanged appends a type 4 item when the
 * session model's isCvDonePending is true, and onCreateViewHolder builds CvDoneHeaderViewHolder
 * for it. onRangeChanged stores the recognized and thing counts, marks the header dirty and
 * refreshes position 0, after which onBindViewHolder decides whether to rebind the card. The
 * holder's dismiss writes back to the session model and to this adapter's headerDismissed flag.
 * Other view types go to TagGridAdapter.
 */
package lorriren.ui.feature.smartalbum;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.BeanKeys;
import lorriren.IndicatorHelper;
import lorriren.R;
import lorriren.ServiceLocator;
import lorriren.model.SessionModel;
import lorriren.presentation.widget.BaseViewHolder;
import lorriren.presentation.widget.mosaic.MosaicConfig;
import lorriren.ui.widget.notify.InlineCard;

public class TagEntityGridAdapter extends TagGridAdapter {
    /**
     * Set by onRangeChanged and cleared after one bind. Later rebinds of the same holder then leave
     * the card alone, and a card the user dismissed is not shown again.
     */
    private boolean headerDirty = false;
    /**
     * Holder that last received bindCounts; a different holder being bound can trigger a rebind.
     */
    private RecyclerView.ViewHolder headerHolder;
    /**
     * Set by the holder's dismiss and reset on the next rebind. While true, a new holder is not
     * filled unless headerDirty is also set.
     */
    private boolean headerDismissed = false;
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Counts from the last onRangeChanged, passed to bindCounts on each rebind.
     */
    private int recognizedCount;
    private int thingCount;

    public TagEntityGridAdapter(Context context, MosaicConfig mosaicConfig, boolean autoFitHeight) {
        super(context, mosaicConfig, 4, true, autoFitHeight);
    }

    private boolean shouldShowHeader() {
        // Looks up the session model through ServiceLocator on every call, so the answer follows
        // the current session state whenever items are rebuilt.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15100, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15100, new Class[0], Boolean.TYPE)).booleanValue() : ((SessionModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL)).isCvDonePending();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 4 builds the card holder, which receives this adapter so dismiss can update
        // headerDismissed.
        return PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 15101, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) ? (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, patchRedirect, false, 15101, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class) : viewType == 4 ? new CvDoneHeaderViewHolder(parent, this) : super.onCreateViewHolder(parent, viewType);
    }

    @Override public void onDataChanged() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15102, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15102, new Class[0], Void.TYPE);
        } else if (shouldShowHeader()) {
            // Added only when the session reports the card pending; the item is appended, so its
            // position depends on what items already holds.
            this.items.add(new TagGridAdapter.TagItem(4, null, null, null, 1, 3));
        }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 15103, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, patchRedirect, false, 15103, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else if (holder instanceof CvDoneHeaderViewHolder) {
            CvDoneHeaderViewHolder vh = (CvDoneHeaderViewHolder) holder;
            // Rebinds when onRangeChanged left the header dirty, or when a holder other than the
            // last one appears and the card was not dismissed. Example: counts arrive, holder A
            // binds and becomes headerHolder; a later holder B gets the same counts unless A's
            // card was dismissed. Because headerHolder starts null, nothing binds before the first
            // onRangeChanged.
            if (this.headerDirty || (this.headerHolder != null && vh != this.headerHolder && !this.headerDismissed)) {
                vh.bindCounts(this.recognizedCount, this.thingCount);
                this.headerDirty = false;
                this.headerHolder = vh;
                // A rebind clears any earlier dismissal.
                this.headerDismissed = false;
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override public void onRangeChanged(int recognizedCount, int thingCount) {
        if (PatchProxy.isSupport(new Object[]{new Integer(recognizedCount), new Integer(thingCount)}, this, patchRedirect, false, 15104, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(recognizedCount), new Integer(thingCount)}, this, patchRedirect, false, 15104, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.recognizedCount = recognizedCount;
        this.thingCount = thingCount;
        this.headerDirty = true;
        // Only position 0 is refreshed, so the card must sit there for the new counts to show.
        notifyItemChanged(0);
    }

    static class CvDoneHeaderViewHolder extends BaseViewHolder {
        public static ChangeQuickRedirect patchRedirect;
        TagEntityGridAdapter adapter;
        IndicatorHelper cardHelper;
        @BindView(R.id.inline_card)
        InlineCard inlineCard;
        SessionModel sessionModel;

        public CvDoneHeaderViewHolder(ViewGroup parent, TagEntityGridAdapter adapter) {
            super(parent, R.layout.layout_cvdone_header);
            ButterKnife.bind(this, this.itemView);
            this.sessionModel = (SessionModel) ServiceLocator.getInstance().get(BeanKeys.BEAN_SESSION_MODEL);
            this.adapter = adapter;
            // The card starts hidden and is shown only by the pre-draw listener that bindCounts
            // installs.
            this.inlineCard.setVisibility(View.GONE);
            // Ok and cancel both call dismiss, so either button hides the card the same way.
            this.inlineCard.setOnActionListener(new InlineCard.ActionListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onOk() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15107, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15107, new Class[0], Void.TYPE);
                    } else {
                        CvDoneHeaderViewHolder.this.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15108, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15108, new Class[0], Void.TYPE);
                    } else {
                        CvDoneHeaderViewHolder.this.dismiss();
                    }
                }
            });
            // Created after the listener is set; dismiss and the pre-draw listener drive the card
            // through this helper.
            this.cardHelper = IndicatorHelper.create(this.inlineCard);
        }

        public void dismiss() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15105, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15105, new Class[0], Void.TYPE);
                return;
            }
            // Clears the session flag and marks the adapter dismissed before hiding, so a later
            // bind of another holder skips the card.
            this.sessionModel.setHeaderVisible(false);
            this.adapter.headerDismissed = true;
            this.cardHelper.hide();
        }

        public void bindCounts(int recognized, int things) {
            if (PatchProxy.isSupport(new Object[]{new Integer(recognized), new Integer(things)}, this, patchRedirect, false, 15106, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(recognized), new Integer(things)}, this, patchRedirect, false, 15106, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            // Each bindCounts adds one listener that removes itself on its first pre-draw pass and
            // shows the card just before that frame, after the text below is set; returning true
            // lets the frame draw.
            this.inlineCard.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean onPreDraw() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 15109, new Class[0], Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 15109, new Class[0], Boolean.TYPE)).booleanValue();
                    }
                    CvDoneHeaderViewHolder.this.inlineCard.getViewTreeObserver().removeOnPreDrawListener(this);
                    CvDoneHeaderViewHolder.this.cardHelper.show();
                    return true;
                }
            });
            // Worked cases: things 0 shows the empty-things title with no description, whatever
            // recognized is. Recognized 0 with things 5 shows the did-recognize title, also
            // without description. Recognized 3 with things 10 formats "3" and "10" into the
            // description under the did-recognize title.
            if (recognized == 0 || things == 0) {
                this.inlineCard.setDescription("");
                if (things == 0) {
                    this.inlineCard.setTitle(R.string.albums_label_emptyThings_title);
                } else {
                    this.inlineCard.setTitle(R.string.albums_toast_didRecognize);
                }
            } else {
                this.inlineCard.setDescription(this.adapter.context.getResources().getString(R.string.albums_toast_thingsIsRecoginized, String.valueOf(recognized), String.valueOf(things)));
                this.inlineCard.setTitle(R.string.albums_toast_didRecognize);
            }
        }
    }
}
