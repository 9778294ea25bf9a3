/*
 * Factory contract that builds a MosaicAdapter and a PreviewFragment from the same MosaicContext
 * and SpaceContext.
 */
package app.asset.query;

import android.app.Activity;

import app.space.SpaceContext;
import app.preview.detail.PreviewFragment;

public interface SectionAdapterFactory {
    PreviewFragment createLoader(MosaicContext params, SpaceContext activity);

    MosaicAdapter createAdapter(Activity context, MosaicContext params, SpaceContext activity);
}
