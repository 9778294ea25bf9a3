package app.auth.ui

import account.entity.CarrierProtocol

/**
 * Logic helpers for platform login reset and callback dispatch.
 */
class PlatformLoginCallbacks {
    companion object {
        /**
         * Resets platform info via [onResetPlatform] when the new value differs
         * from the stored [platform]'s mobile.
         *
         * Returns true when no reset was needed (same mobile number), false otherwise.
         */
        fun resetIfPlatformChanged(
            platform: CarrierProtocol?,
            onResetPlatform: (CarrierProtocol) -> Unit,
            newPlatform: CarrierProtocol,
        ): Boolean {
            // When the stored platform is null, the comparison is against null, so a non-null new
            // mobile always triggers a reset.
            val same = newPlatform.mobile == platform?.mobile
            if (!same) {
                onResetPlatform(newPlatform)
            }
            // The result is true only when the mobile is unchanged; a reset has already run
            // whenever false is returned.
            return same
        }

        /**
         * Dispatches a login result to [onSuccess] or [onFailure].
         *
         * @param onSuccess invoked when [result] is true
         * @param onFailure invoked when [result] is false
         * @param result    the login result flag
         */
        fun dispatchLoginResult(
            onSuccess: () -> Unit,
            onFailure: () -> Unit,
            result: Boolean,
        ) {
            if (result) {
                onSuccess()
            } else {
                onFailure()
            }
        }

        /**
         * Dispatches a login error to [onError].
         *
         * @param onError invoked when login fails with an error
         * @param e        the exception thrown during login
         */
        fun dispatchLoginError(
            onError: () -> Unit,
            e: Throwable,
        ) {
            // The throwable is not passed on, so onError cannot tell one failure from another.
            onError()
        }
    }
}
