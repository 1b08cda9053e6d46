/*
 * Sends a tracking event to AppsFlyer and reports the outcome through a shared LiveData. Each
 * result is tagged with the event id the caller passed in.
 */
package dalvalia.website.`in`.webview

import android.content.Context
import android.provider.Settings
import androidx.lifecycle.MutableLiveData
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener

object MonitorUtils {
    /**
     * Written with postValue from the SDK callback, so if several results arrive before the main
     * thread runs, observers see only the latest one.
     */
    val monitorResponseLiveData: MutableLiveData<MonitorResponseBean> = MutableLiveData()

    fun afMonitor(
        context: Context,
        eventid: String,
        eventName: String,
        eventValues: Map<String, Any>
    ) {
        // On success it posts code 200. On failure it posts the SDK's numeric error code as a
        // string, together with its description.
        AppsFlyerLib.getInstance()
            .logEvent(context, eventName, eventValues, object : AppsFlyerRequestListener {
                override fun onSuccess() {
                    monitorResponseLiveData.postValue(
                        MonitorResponseBean(
                            eventid,
                            "200",
                            "Event sent successfully"
                        )
                    )
                    println("aaaaa,Event sent successfully")
                }

                override fun onError(errorCode: Int, errorDesc: String) {
                    monitorResponseLiveData.postValue(
                        MonitorResponseBean(
                            eventid,
                            errorCode.toString(),
                            errorDesc
                        )
                    )
                    // The console message also prints the device's Android ID from
                    // Settings.Secure.
                    println(
                        "aaaaa,Event failed to be sent:" +
                                "Error code: " + errorCode + ","
                                + "Error description: " + errorDesc + ","
                                + "Android——" + "id：" + Settings.Secure.getString(
                            context.contentResolver, Settings.Secure.ANDROID_ID
                        )
                    )
                }
            })
    }


}
