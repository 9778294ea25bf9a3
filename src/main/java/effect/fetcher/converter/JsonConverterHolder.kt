/*
 * Holds a single IJsonConverter, fixed at construction.
 */
package effect.fetcher.converter

import effect.model.json.IJsonConverter

class JsonConverterHolder(val iJsonConverter: IJsonConverter)
