// Stand-in for the AppsFlyer SDK, whose servers aren't reachable here: logEvent answers onSuccess after start, else onError.
package com.appsflyer

import android.content.Context
import com.appsflyer.attribution.AppsFlyerRequestListener

class AppsFlyerLib private constructor() {
    var devKey: String? = null
    var started = false
    /**
     * Only this stub has events, which keeps each logEvent call for tests to read.
     */
    val events = ArrayList<Pair<String, Map<String, Any>?>>()

    fun init(devKey: String, conversionListener: Any?, context: Context): AppsFlyerLib {
        this.devKey = devKey
        return this
    }

    fun start(context: Context) {
        started = true
    }

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any>?, listener: AppsFlyerRequestListener?) {
        events.add(eventName to eventValues)
        if (started) listener?.onSuccess() else listener?.onError(41, "SDK not started")
    }

    companion object {
        private val instance = AppsFlyerLib()
        fun getInstance() = instance
    }
}
