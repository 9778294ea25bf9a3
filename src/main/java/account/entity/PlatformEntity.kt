package account.entity

/**
 * 平台相关信息
 */
data class PlatformEntity(val platformName:String,
                          val mLogin:Boolean,
                          val mNickname:String?,
                          val mAvatar:String?,
                          val mPlatformUid:String?,
                          val mSecPlatformUid:String?,
                          val mCreateTime:String?,
                          val mModifyTime:Long = 0,
  val mExpire: Long = 0,
  val mExpireIn: Long = 0,
  val mUserId: Long = 0
                          )
