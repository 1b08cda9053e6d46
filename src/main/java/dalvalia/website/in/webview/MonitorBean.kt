/*
 * Holds the JSON that JsBridge.monitor parses: an action, an event id and AppsFlyer event
 * parameters.
 */
package dalvalia.website.`in`.webview

import java.io.Serializable

class MonitorBean(
    var action: String,
    var params: Params,
    var eventid: String
) : Serializable {
    data class Params(
        var name: String,
        var eventName: String,
        var eventValues: Any
    )
}
