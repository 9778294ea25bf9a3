package account.entity

/**
 * Describes one device an account has signed in on. Its ordering compares the local device as
 * greater than other devices, and otherwise compares devices by lastUseTimestamp.
 */
data class LoginDevice(
    val did: Long,//设备did
    val didStr: String,//当前设备的DID
    val createTime: String, //设备首次登录时间
    val lastUseTime: String, //设备最后一次使用时间，e.g：21/2
    val deviceName: String, //设备规格名称, e.g：华为p20
    val loginStatus: Boolean,  //设备状态, 登录没登录
    val os: String,  //设备操作系统
    val loginType: String,  //设备登录方式
    val lastUseTimestamp: Int,  //最后一次登录过得时间戳，用来排序最后一次登录的时间
  val appId: Int,
  val deviceType: Int,
  val hasRisk: Boolean,
  val riskLevel: Int,
  val location: String,
  val isLocalDevice: Boolean
) : Comparable<LoginDevice?> {

  override fun compareTo(other: LoginDevice?): Int {
    // When other is null the result stays -1, so this record compares as less than null.
    var res = -1
    if (other != null) {
      res = when {
        this === other -> 0
        // 当前设备总是视为较大
        this.isLocalDevice -> 1
        other.isLocalDevice -> -1
        else -> {
          // For example, timestamps 100 and 200 give a negative result, so an ascending sort puts
          // the less recently used device first.
          this.lastUseTimestamp.compareTo(other.lastUseTimestamp)
        }
      }
    }
    return res
  }
}
