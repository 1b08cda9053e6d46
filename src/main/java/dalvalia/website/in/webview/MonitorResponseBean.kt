/*
 * Gson turns these three fields into the JSON handed to the page's monitorResponse.
 */
package dalvalia.website.`in`.webview

import java.io.Serializable

class MonitorResponseBean(
    var eventid: String,
    var code: String,
    var message: String
) : Serializable
