/*
 * Sends 1 on the manager's finish channel, suspending until the channel accepts it.
 */
package app.share.usecase

class CompletePosterCoroutine(val posterMgr: PosterManager) {
    suspend operator fun invoke() {
        posterMgr.finishChannel.send(1)
    }
}
