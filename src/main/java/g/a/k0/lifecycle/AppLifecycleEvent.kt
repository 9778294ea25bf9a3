package g.a.k0.lifecycle

/**
 * 应用生命周期信息类
 * @param background true : 应用切换至后台；false: 应用切换至前台
 */
data class AppLifecycleEvent(val background: Boolean)
