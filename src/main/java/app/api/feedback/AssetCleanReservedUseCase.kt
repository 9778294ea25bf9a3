package app.api.feedback

import s.b.b.subject.AssetCleanRecordRepo

/**
 * Holds the record repository; the clean screens read the kept files through recordStore.
 */
class AssetCleanReservedUseCase(val recordStore: AssetCleanRecordRepo)
