/*
 * Shows an invitation dialog that previews a shared album before the user joins it. A Builder
 * fills the dialog's bound text and image views from the base builder's title, four arguments and
 * image loader, then refreshes the dialog. When the user is already a member, the plain title is
 * hidden and an error title with a shortened album name is shown instead. refreshViews and
 * buildView first check the Robust patch redirect: when a patch is registered, they hand the call
 * to it and skip their own body.
 */
package lorriren.sharedalbum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import lorriren.commonuilib.widget.InviteDialog;
import lorriren.sharedalbum.R;

public class JoinSharedAlbumDialogView extends InviteDialog {
    public static ChangeQuickRedirect patchRedirect;
    @BindView(R.id.md_img) ImageView img;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_create_by) TextView tvCreateBy;
    @BindView(R.id.tv_member_count) TextView tvMemberCount;
    @BindView(R.id.tv_media_count) TextView tv_MediaCount;
    @BindView(R.id.tv_sub_item) View tvSubItem;
    @BindView(R.id.tv_error_title) TextView tvErrorTitle;

    public JoinSharedAlbumDialogView(Context context) {
        this(context, null);
    }

    public JoinSharedAlbumDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every constructor ends here, so the dialog always uses the join-album layout. The shorter
     * constructors pass a null attribute set and a style attribute of -1.
     */
    public JoinSharedAlbumDialogView(Context context, AttributeSet attrs, int styleAttr) {
        super(context, attrs, styleAttr);
        setContentLayout(R.layout.md_join_shared_album);
    }

    @Override
    public void refreshViews() {
        // With a registered patch the call goes to it and the inherited refresh is skipped;
        // otherwise the base dialog refreshes as usual.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9059, new Class[0], Void.TYPE);
        } else {
            super.refreshViews();
        }
    }

    public static class Builder extends InviteDialog.Builder {
        public static ChangeQuickRedirect patchRedirect;
        /**
         * Upper bound for the album name in the already-member message only.
         */
        private final int maxTitleLength = 16;
        /**
         * Picks the already-member layout in buildView; it is set once, by the constructor.
         */
        private boolean alreadyMember = false;

        /**
         * Routes the base builder's build through buildView, so callers get this subclass.
         */
        @Override public InviteDialog build() {
            return buildView();
        }

        public Builder(Context context, boolean alreadyMember) {
            super(context);
            this.alreadyMember = alreadyMember;
        }

        public JoinSharedAlbumDialogView buildView() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 9060, new Class[0], JoinSharedAlbumDialogView.class)) {
                return (JoinSharedAlbumDialogView) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 9060, new Class[0], JoinSharedAlbumDialogView.class);
            }
            // args must hold exactly four values: the two values of the created-by line in args[0]
            // and args[1], the member count in args[2] and the shared-item count in args[3]. Any
            // other count throws before a view is created.
            if (args.length != 4) {
                throw new IllegalArgumentException("lack of arguments!");
            }

            JoinSharedAlbumDialogView joinDialogView = new JoinSharedAlbumDialogView(context);

            if (alreadyMember) {
                joinDialogView.tvTitle.setVisibility(View.GONE);
                joinDialogView.tvErrorTitle.setVisibility(View.VISIBLE);
                String formattedTitle = title.toString();
                // Trace: a 20-character title is longer than 16, so substring(0, 14) plus "..."
                // gives 17 characters. A title of 16 or fewer characters passes unchanged.
                if (formattedTitle.length() > maxTitleLength) {
                    formattedTitle = new StringBuilder(formattedTitle.substring(0, maxTitleLength - 2)).append("...").toString();
                }
                joinDialogView.tvErrorTitle.setText(context.getString(R.string.shared_album_already_stream_member, formattedTitle));
            } else {
                // People who are not yet members see the full title, with no length limit.
                joinDialogView.tvTitle.setText(context.getString(R.string.shared_album_info_preview_title, title.toString()));
            }
            joinDialogView.tvCreateBy.setText(context.getString(R.string.shared_album_info_preview_created_by, args[0], args[1]));
            joinDialogView.tvMemberCount.setText(context.getString(R.string.shared_album_info_preview_member_count, args[2]));
            joinDialogView.tv_MediaCount.setText(context.getString(R.string.shared_album_info_preview_shared_count, args[3]));
            imageLoader.loadInto(joinDialogView.img);
            // The refresh runs last, after every text and the image have been set.
            joinDialogView.refreshViews();
            return joinDialogView;
        }
    }
}
