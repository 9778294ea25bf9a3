package app.util2

import android.content.Context
import app.space.SpaceContext
import app.space.ui2.SpaceNavigator
import cn.lorriren.domain.core.entity.AssetEntry

/** Moves the assets from one space to another, from no named page and with no source or target type. */
fun SpaceNavigator.openPostFeed(context: Context, from: SpaceContext, to: SpaceContext, assets: List<AssetEntry>) =
    openPostFeed(context, from, to, assets, "", 0, 0)
