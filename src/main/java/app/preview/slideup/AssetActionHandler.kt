package app.preview.slideup

import app.preview.slideup2.FunctionTabAdapter

/**
 * Handler for FunctionTabAdapter click events.
 */
class AssetActionHandler(
    val fragment: PreviewAssetSlideUpFragment
) : FunctionTabAdapter.FunctionTabClickListener()
