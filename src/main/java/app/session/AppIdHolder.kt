/*
 * Copies the app id from AppInfoHolder once, when AppIdHolder is first initialized, so later
 * changes there are not seen.
 */
package app.session

import app.info.AppInfoHolder

object AppIdHolder {
  @JvmField
  val appId: String = AppInfoHolder.appInfo.appId
}
