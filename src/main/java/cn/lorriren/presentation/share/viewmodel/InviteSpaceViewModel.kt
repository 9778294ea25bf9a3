/*
 * Previews and joins a space by invite code or by share token, publishing each outcome through
 * LiveData2 fields. A successful preview stores the code, or the token and space id, and the
 * matching join call reads that stored state, so a preview must succeed before joining. Requests
 * run in a scope owned by one Job that onCleared cancels. Failures are logged and then reported as
 * a null value, or for joins as a Result holding the exception.
 */
package cn.lorriren.presentation.share.viewmodel

import android.content.Context
import app.error.ApiException
import app.core.result.Result
import app.coroutine.CoroutineHelper
import app.lifecycle.LiveData2
import app.share.usecase.GetSpacesUseCase
import app.share.usecase.InviteSpaceSource
import app.space.SpaceContext
import app.space.di.ServiceLocator
import app.space.ui2.SpaceViewModel
import app.util2.CommonUtils
import app.util3.Logger2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.provider.InviteCodeResult
import module.provider.Space2
import module.provider.SpacePreview
import module.provider.SpaceToken

class InviteSpaceViewModel(spaceContext: SpaceContext) : SpaceViewModel(spaceContext) {

    val inviteSpaceLive = LiveData2<InviteCodeResult>()
    /**
     * Set only by a successful requestSpaceInfoByInviteCode. A later failed preview leaves the
     * earlier code in place.
     */
    var inviteCode: String? = null
    val inviteSpaceInfoLive = LiveData2<SpacePreview>()
    val inviteResultLive = LiveData2<Result<Space2>>()
    val spaceDetailLive = LiveData2<Space2>()

    val spaceTokenLive = LiveData2<SpaceToken>()
    val spaceInfoByTokenLive = LiveData2<SpacePreview>()
    /**
     * Set together with spaceId by a successful requestSpaceInfoByToken, so a token join sends a
     * matching pair.
     */
    var spaceToken: String? = null

    /**
     * Both repositories come from the component for this view model's own spaceContext.
     */
    private var inviteSpaceRepo: InviteSpaceSource = ServiceLocator.getSpaceComponent(spaceContext)
        .inviteSpace
    private var spaceRepo: GetSpacesUseCase = ServiceLocator.getSpaceComponent(spaceContext).spaces

    /**
     * Stays 0 until a token preview succeeds. fetchSpaceToken and requestSpaceTokenBySpaceId(Long)
     * take their id as a parameter and do not read this field.
     */
    var spaceId = 0L

    private val TAG = "InviteSpaceViewModel"

    /**
     * Parent of every coroutine launched in scope, so job.cancel() in onCleared stops all pending
     * requests at once.
     */
    private val job = Job()
    val scope = CoroutineHelper.createScope(job)

    override fun onCleared() {
        disposables.dispose()
        disposables.clear()
        job.cancel()
    }

    /** Publishes the space's details, kept with the user's space list, to spaceDetailLive; null when it is not stored. */
    suspend fun fetchSpaceDetail() {
        spaceDetailLive.setValue(ServiceLocator.getSpaceComponent(SpaceContext.mySpace()).spaces.getSpace(spaceContext.spaceId))
    }

    /** Publishes the space's invite code to inviteSpaceLive; a failure reaches the caller's handler. */
    suspend fun fetchSpaceToken(spaceId: Long) {
        inviteSpaceLive.setValue(inviteSpaceRepo.invite(spaceId))
    }

    fun requestSpaceInfoByInviteCode(context: Context, inviteCode: String) {
        scope.launch {
            try {
                val info = inviteSpaceRepo.preview(inviteCode)
                inviteSpaceInfoLive.setValue(info)
                this@InviteSpaceViewModel.inviteCode = inviteCode
            } catch (ex: Throwable) {
                // Cancellation is rethrown so a cleared view model ends the coroutine instead of
                // publishing null.
                if (ex is CancellationException) throw ex
                Logger2.errorMsg(TAG, "Caught $ex")
                if (ex is ApiException) {
                    // The toast is shown on the main thread and only for ApiException, which
                    // carries humanMsg. Other errors are only logged.
                    withContext(Dispatchers.Main) {
                        CommonUtils.showToastMessage(context, ex.humanMsg)
                    }
                }
                // Observers read null as a failed preview.
                inviteSpaceInfoLive.setValue(null)
            }
        }
    }

    fun requestSpaceTokenBySpaceId(spaceId: Long) {
        scope.launch {
            try {
                val spaceToken = inviteSpaceRepo.token(spaceId)
                spaceTokenLive.setValue(spaceToken)
            } catch (ex: Exception) {
                if (ex is CancellationException) throw ex
                Logger2.errorMsg(TAG, "Caught $ex")
                // A null value tells observers that the token request failed.
                spaceTokenLive.setValue(null)
            }
        }
    }

    // Loads the token in the caller's coroutine; returns null when the request fails.
    suspend fun requestSpaceTokenBySpaceIdBlocking(spaceId: Long): SpaceToken? {
        return try {
            val spaceToken = inviteSpaceRepo.token(spaceId)
            spaceTokenLive.setValue(spaceToken)
            spaceToken
        } catch (ex: Exception) {
            Logger2.errorMsg(TAG, "Caught $ex")
            spaceTokenLive.setValue(null)
            null
        }
    }

    fun requestSpaceInfoByToken(token: String) {
        scope.launch {
            try {
                val spaceInfo = inviteSpaceRepo.previewByToken(token)
                spaceInfoByTokenLive.setValue(spaceInfo)
                spaceToken = token
                // Taken from the preview response, so the id always belongs to the token just
                // previewed.
                spaceId = spaceInfo.id
            } catch (ex: Throwable) {
                if (ex is CancellationException) throw ex
                Logger2.errorMsg(TAG, "Caught $ex")
                spaceInfoByTokenLive.setValue(null)
            }
        }
    }

    /**
     * Joins the space of the previewed invite code; the result goes to inviteResultLive, and a
     * joined space's id to onJoined on the main thread.
     */
    fun joinByInviteCode(onJoined: (Long) -> Unit) {
        // Without a stored code nothing is launched, and neither inviteResultLive nor onJoined is
        // touched.
        val code = inviteCode ?: return
        join(onJoined) { inviteSpaceRepo.join(code) }
    }

    /** Joins the space previewed by its share token, as joinByInviteCode does. */
    fun requestSpaceTokenBySpaceId(onJoined: (Long) -> Unit) {
        val token = spaceToken ?: return
        join(onJoined) { inviteSpaceRepo.joinByToken(token, spaceId) }
    }

    /**
     * Shared join path. On success, inviteResultLive gets Result(space) before onJoined receives
     * space.id on Main. On failure, it gets Result(ex) and onJoined is not called.
     */
    private fun join(onJoined: (Long) -> Unit, request: suspend () -> Space2) {
        scope.launch {
            try {
                val space = request()
                inviteResultLive.setValue(Result(space))
                withContext(Dispatchers.Main) { onJoined(space.id) }
            } catch (ex: Exception) {
                if (ex is CancellationException) throw ex
                Logger2.errorMsg(TAG, "Caught $ex")
                inviteResultLive.setValue(Result(ex))
            }
        }
    }

    companion object {

        internal fun reportAddToSpace(viewModel: InviteSpaceViewModel) {
            // Records the "add to space" event through the app-wide tracker. The viewModel
            // argument is not read.
            ServiceLocator.getAppComponent().eventReporter().tracker.track("add to space")
        }
    }
}
