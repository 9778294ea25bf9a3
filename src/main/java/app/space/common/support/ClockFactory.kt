package app.space.common.support

import android.util.Pair
import app.asset.extra.LocationResolver
import app.network.api.OpenApiService
import base.ext.unwrapResponse
import cn.lorriren.domain.core.entity.Location
import dagger.internal.Factory

/**
 * The space's location resolver: the server names the places of the assets' coordinates, keyed
 * by each asset's id, and each place by its hash.
 */
object ClockFactory : Factory<LocationResolver> {
    override fun get(): LocationResolver = LocationResolver { locMap ->
        val data = OpenApiService.getInstanceDefault().postLocations(locMap).unwrapResponse().data
        val locations = data?.locations.orEmpty().mapValues { (hash, it) ->
            Location(hash, it.country, it.province, it.city, it.district, it.street, it.business)
        }
        Pair(data?.idToHash.orEmpty(), locations)
    }
}
