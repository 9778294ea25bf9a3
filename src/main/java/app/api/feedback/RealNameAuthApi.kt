/*
 * Handles real-name identity checks: it reads the current authentication status, and it submits a
 * name and ID number for verification through either of two endpoints. Before either submit call
 * sends anything, both values are RSA-encrypted with the embedded public key and Base64-encoded,
 * so an encryption failure ends the call before any request is made. Both submit methods send a
 * POST through the AppConfig client and treat response code 0 as success. They store that outcome
 * in SettingsStore, so the stored flag follows the latest submission.
 */
package app.api.feedback

import android.util.Base64
import s.b.model.AuthResult
import s.b.model.BindResult
import s.b.b.repo.AppConfig
import app.common.error.AppException
import app.error.ClientException
import app.prefs2.SettingsStore
import app.network.api.ApiCall.HttpMethod
import cn.lorriren.network.entity.NQueryRealNameAuthRequest
import cn.lorriren.network.entity.NQueryRealNameAuthResponse
import cn.lorriren.network.entity.NRealNameVerifyRequest
import cn.lorriren.network.entity.NRealNameVerifyResponse
import cn.lorriren.network.entity.NVerifyUserAuthInfoRequest
import cn.lorriren.network.entity.NVerifyUserAuthInfoResponse
import app.util2.CommonUtils
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

class RealNameAuthApi {

    // 加密公钥
    val publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDO7wp7ZQM/1WZNTuXlTuNCR5SU\n" +
            "FS7fsw8x/OEKR3mgzUFefSkBM9ERsAm6lIgxazizMqgqX6SgLn1qol2wG4EZeXdG\n" +
            "RiWWTayXAl8hXcawtikzZUunxGxyqz3/8Wgyit/rkm/bC8IJCoXOV/4Sp0kxxrGP\n" +
            "CQvUgWDW6ZcW0YX5pwIDAQAB"
    
    /**
     * Supplies the app id, source and version that go into each request, and the client that the
     * requests go through.
     */
    val endpoint = AppConfig()
    
    /**
     * 查询实名认证状态
     */
    fun queryRealNameAuth(): AuthResult {
        val req = NQueryRealNameAuthRequest(endpoint.appId, endpoint.source)
        val resp = CommonUtils.execute(endpoint.client.client.newRequest().apply {
            method = HttpMethod.POST
            path("/sf/\${sourceFrom}/v4/QueryRealNameAuthInfo")
            body(req)
        }.call(NQueryRealNameAuthResponse::class.java)) as NQueryRealNameAuthResponse
        
        // Missing data still yields a result: the masked name and code fall back to empty strings,
        // and the status comes from unboxInteger of null.
        return AuthResult(
            status = CommonUtils.unboxInteger(resp.data?.authStatus),
            identityName = resp.data?.identityNameMask ?: "",
            identityCode = resp.data?.identityCodeMask ?: ""
        )
    }
    
    /**
     * 实名认证验证
     * @param name 姓名
     * @param identityCard 身份证号
     */
    @Throws(AppException::class)
    fun verifyRealName(name: String, identityCard: String): BindResult {
        // 加密敏感信息
        val encryptedName: String
        val encryptedIdentity: String
        // Any failure here, from key parsing to the cipher, is turned into ClientException 16500,
        // so callers see one error code for every encryption problem.
        try {
            encryptedName = encryptWithRSAPublicKey(name, publicKey)
            encryptedIdentity = encryptWithRSAPublicKey(identityCard, publicKey)
        } catch (e: Throwable) {
            throw ClientException(16500, "加密错误")
        }
        
        val req = NRealNameVerifyRequest(
            endpoint.appId,
            endpoint.source,
            null,
            null,
            encryptedIdentity,
            encryptedName,
            endpoint.version
        )
        
        val response = CommonUtils.execute(endpoint.client.client.newRequest().apply {
            method = HttpMethod.POST
            path("/sf/\${sourceFrom}/v4/RealNameVerify")
            body(req)
        }.call(NRealNameVerifyResponse::class.java))
        
        // Only code 0 counts as success, and authCode is passed through even when it is null.
        val result = BindResult(
            success = response.code == 0,
            authCode = response.data?.authCode
        )
        
        // This writes false as well as true, so a failed verification clears a flag that an
        // earlier success had set.
        SettingsStore.getInstance().setRealNameVerify(result.success)
        return result
    }
    
    /**
     * 接口参数：
     * ● Path: /sf/${sourceFrom}/v4/VerifyUserAuthInfo
     * ● Method: POST
     */
    @Throws(AppException::class)
    fun verifyUserAuthInfo(name: String, identityCard: String): BindResult {
        // 加密敏感信息
        val encryptedName: String
        val encryptedIdentity: String

        try {
            encryptedName = encryptWithRSAPublicKey(name, publicKey)
            encryptedIdentity = encryptWithRSAPublicKey(identityCard, publicKey)
        } catch (e: Throwable) {
            throw ClientException(16500, "加密错误")
        }
        
        // This is the same payload as RealNameVerify, but without the version field.
        val req = NVerifyUserAuthInfoRequest(
            endpoint.appId,
            endpoint.source,
            null,
            null,
            encryptedIdentity,
            encryptedName
        )
        
        val response = CommonUtils.execute(endpoint.client.client.newRequest().apply {
            method = HttpMethod.POST
            path("/sf/\${sourceFrom}/v4/VerifyUserAuthInfo")
            body(req)
        }.call(NVerifyUserAuthInfoResponse::class.java))
        
        val result = BindResult(
            success = response.code == 0,
            authCode = response.data?.authCode
        )
        // As in verifyRealName, the stored flag is overwritten with this call's outcome.
        SettingsStore.getInstance().setRealNameVerify(result.success)
        return result
    }

    /**
     * RSA 公钥加密，返回 Base64（NO_WRAP）字符串
     */
    private fun encryptWithRSAPublicKey(encryptString: String, encryptKey: String): String {
        // The key is decoded and parsed again on every call, and it must be an X.509
        // SubjectPublicKeyInfo encoding for X509EncodedKeySpec to accept it.
        val keyBytes = Base64.decode(encryptKey, Base64.NO_WRAP)
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(keyBytes)) as RSAPublicKey
        // PKCS#1 v1.5 padding is randomized, so the same input encrypts to a different string each
        // time, and the input must fit in a single RSA block.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val encryptedData = cipher.doFinal(encryptString.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encryptedData, Base64.NO_WRAP)
    }
}
