package app.api.feedback

import s.b.b.subject.AssetCleanRecordRepo

/**
 * Holds the record repository.
 */
class AssetCleanReservedUseCase(val recordStore: AssetCleanRecordRepo)
