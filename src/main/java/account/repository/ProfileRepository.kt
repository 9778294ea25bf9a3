package account.repository

import io.reactivex.subjects.Subject
import passport.sdk.PassportClient

/**
 * The account's profile edits: a new name or avatar goes to the sign-in service, which takes it for
 * review; each callback hands the service's answer (or its error) to the caller's subject.
 */
class ProfileRepository {
    val api = ProfileApi()

    class ProfileApi {
        val avatarUploader: AvatarUploader? = AvatarUploader()

        fun updateProfile(fields: Map<String, String>, callback: PassportClient.Callback) {
            PassportClient.request("updateProfile", fields, callback)
        }
    }

    /** Uploads an image file; the answer is the address of the uploaded avatar. */
    class AvatarUploader {
        fun upload(path: String, callback: PassportClient.Callback) {
            PassportClient.request("uploadAvatar", mapOf("path" to path), callback)
        }
    }

    open class UpdateCallback(private val subject: Subject<String>) : PassportClient.Callback {
        override fun onSuccess(result: Any) {
            subject.onNext(result.toString())
            subject.onComplete()
        }

        override fun onError(error: Throwable) {
            subject.onError(error)
        }
    }

    class UploadCallback(subject: Subject<String>) : UpdateCallback(subject)
}
