package app.account.usecase

import api.client.service.PassportSyncService
import io.reactivex.Observable

/**
 * Syncs the signed-in user's profile to the passport account after the server pushed a change;
 * emits true once the server accepted it, or the request's error.
 */
class SyncProfileUseCase constructor(private val remoteAuthRepository: PassportSyncService) {
    fun execute(): Observable<Boolean> = Observable.fromCallable {
        remoteAuthRepository.syncPassportUser()
        true
    }
}
