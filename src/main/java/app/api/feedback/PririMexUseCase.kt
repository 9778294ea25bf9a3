/*
 * Wraps the popup fetch and report calls, logging any Exception with its message and swallowing it
 * so callers never see the failure.
 */
package app.api.feedback

import s.b.b.a.popup.PririMexData
import s.b.b.repo.PopWindowRepository
import app.util3.Logger2

class PririMexUseCase {

    private val repository = PopWindowRepository()

    /**
     * null means either the fetch failed or the repository itself returned null.
     */
    suspend fun getPririMex(): PririMexData? = try {
        repository.fetchPopWindow()
    } catch (e: Exception) {
        Logger2.errorMsg("PririMexUseCase", "getPririMex fail${e.message}")
        null
    }

    suspend fun report(displayId: Int, action: Int) {
        try {
            repository.dismissPopWindow(displayId, action)
        } catch (e: Exception) {
            Logger2.errorMsg("PririMexUseCase", "report fail${e.message}")
        }
    }
}
