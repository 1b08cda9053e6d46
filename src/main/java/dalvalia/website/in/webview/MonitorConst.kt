/*
 * String values that JsBridge.monitor compares against the incoming action and params.name fields.
 */
package dalvalia.website.`in`.webview

object MonitorConst {
    const val ACTION_MONITOR = "ACTION_MONITOR"
    const val CODE_AF = "AF"
    const val EVENT_LOGIN = "login"

}
