/*
 * Declares the components the engine exposes and keeps one shared registry in a lateinit field,
 * which must be assigned before holder.registry is read.
 */
package app.cache

import app.effect.EffectImageMaker
import app.effect.MovieTemplateRepository
import app.effect.SynoRioMaker

interface Registry {
    val movieTemplateRepository: MovieTemplateRepository

    val effectImageMaker: EffectImageMaker
    val synoRioMaker: SynoRioMaker

    companion object {
        val holder = RegistryHolder
    }

    object RegistryHolder {
        lateinit var registry: Registry
    }
}
