package app.helper

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.util3.Logger2

/**
 * Moves the album use cases' streams onto the IO scheduler. The expression text names the chain
 * for the null check that the compiler put around it; a stream is never null here.
 */
object StringBuilderHelper {

    /** True for text with at least one non-blank character. */
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    fun <T> subscribeStreamOnIo(stream: Observable<T>, expression: String): Observable<T> =
        stream.subscribeOn(Schedulers.io())

    fun <T> subscribeResultOnIo(result: Single<T>, expression: String): Single<T> =
        result.subscribeOn(Schedulers.io())

    /** Logs the message followed by the value under the tag. */
    fun log(value: Int, message: String, tag: String) = Logger2.debug(tag, message + value)
}
