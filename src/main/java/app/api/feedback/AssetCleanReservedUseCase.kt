package app.api.feedback

import s.b.b.subject.AssetCleanRecordRepo

/**
 * Holds the record repository and declares no members of its own.
 */
class AssetCleanReservedUseCase(private val assetCleanReservedRepo: AssetCleanRecordRepo)
