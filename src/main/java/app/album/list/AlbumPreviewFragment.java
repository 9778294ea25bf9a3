/*
 * Shows an album's assets in the preview pager and adds a bottom-menu action that removes the
 * current asset from that album. onCreate reads the album id from the arguments, and it is then
 * passed to the slide-up detail fragment's arguments and to the remove dialog. newInstance stores
 * the space context in the arguments and the mosaic context through a setter.
 */
package app.album.list;

import android.os.Bundle;
import android.view.MenuItem;

import cn.lorriren.domain.core.entity.AssetEntry;

import app.album.action.RemoveMediaFromAlbumAction;
import app.asset.query.MosaicContext;
import app.moment.holder.PreviewBackupFragment;
import app.preview.detail.PreviewContent;
import app.preview.slideup.PreviewAssetSlideUpFragment;
import app.space.SpaceContext;
import app.util2.CommonUtils;

import tc.lorriren.R;

public class AlbumPreviewFragment extends PreviewBackupFragment {
    /**
     * Read from the "albumId" argument, and Bundle.getLong yields 0 when the key is absent.
     * newInstance does not put it, so callers must add it to the arguments themselves.
     */
    public long albumId;

    public static AlbumPreviewFragment newInstance(MosaicContext sectionTag, SpaceContext spaceContext) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("space_context", spaceContext);
        AlbumPreviewFragment fragment = new AlbumPreviewFragment();
        fragment.setArguments(bundle);
        fragment.setMosaicCtx(sectionTag);
        return fragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.albumId = getArguments().getLong("albumId");
    }

    @Override
    public PreviewContent createDetailView() {
        Bundle bundle = new Bundle();
        bundle.putLong("albumId", this.albumId);
        MosaicContext mosaicCtx = getMosaicCtx();
        ensureSpaceContext();
        SpaceContext spaceContext = this.spaceContext;
        PreviewAssetSlideUpFragment fragment = PreviewAssetSlideUpFragment.Companion.newInstance(mosaicCtx, spaceContext, null);
        // setArguments replaces the detail fragment's whole arguments bundle with this one, which
        // holds only albumId.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onBottomMenuItemClick(MenuItem menuItem) {
        // Only the remove item is handled here, and every other item goes to the parent's menu
        // handling.
        if (menuItem.getItemId() != R.id.remove) {
            return super.onBottomMenuItemClick(menuItem);
        }
        AssetEntry currentAssetEntry = getCurrentAssetEntry();
        ensureSpaceContext();
        SpaceContext spaceContext = this.spaceContext;
        // The single current asset is wrapped in a list for the dialog, and returning true marks
        // the click as consumed.
        new RemoveMediaFromAlbumAction(spaceContext).showRemoveFromAlbumDialog(getContext(), this.albumId, CommonUtils.toListOf(new AssetEntry[]{currentAssetEntry}), null, null, null);
        return true;
    }

    @Override
    public int getBottomMenuRes() {
        return R.menu.preview_fragment_album_bottom_menu;
    }
}
