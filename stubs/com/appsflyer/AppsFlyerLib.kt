// Stand-in for the AppsFlyer SDK, which only talks to AppsFlyer's attribution servers (none here).
// It keeps what it is given and answers logEvent itself: onSuccess once start was called, onError before.
package com.appsflyer

import android.content.Context
import com.appsflyer.attribution.AppsFlyerRequestListener

class AppsFlyerLib private constructor() {
    var devKey: String? = null
    var started = false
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
