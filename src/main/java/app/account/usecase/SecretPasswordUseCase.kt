/*
 * Sets or resets the secret password through the profile API client and turns the reply into a
 * Profile. Each method asserts it is not on the main thread before it executes the request with
 * CommonUtils.execute. Update sends the new password with the old one, while reset sends the new
 * password with a verification code in place of the old one.
 */
package app.account.usecase

import s.b.b.repo.ApiClientHolder
import app.util2.CommonUtils
import app.util3.ThreadUtils
import cn.lorriren.network.data.toProfile
import cn.lorriren.network.entity.NGetUserSelfProfileResponse
import cn.lorriren.network.entity.NUserSelfProfile
import cn.lorriren.user.domain.entity.Profile

class SecretPasswordUseCase constructor(private val remoteProfileRepository: ApiClientHolder) {
    /** Sets the secret password; oldPsw is null for the first one, which the request then leaves out. */
    fun updateSecretPassword(psw: String, oldPsw: String?): Profile {
        ThreadUtils.assertNotMainThread()

        val response =
            CommonUtils.execute(
                remoteProfileRepository.client.updateSecretDigit(
                    psw,
                    oldPsw
                )
            )
        // A response of another type throws ClassCastException, and null data throws
        // NullPointerException from !!.
        return ((response as NGetUserSelfProfileResponse).data!! as NUserSelfProfile).toProfile()
    }

    fun resetSecretPassword(psw: String, checkCode: String): Profile {
        ThreadUtils.assertNotMainThread()

        val response =
            CommonUtils.execute(
                remoteProfileRepository.client.updateSecretDigitByAuthCode(
                    psw,
                    checkCode
                )
            )
        // Converts the reply the same way as updateSecretPassword and fails the same way on a
        // wrong type or null data.
        return ((response as NGetUserSelfProfileResponse).data!! as NUserSelfProfile).toProfile()
    }
}
