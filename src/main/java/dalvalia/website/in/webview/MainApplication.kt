/*
 * Initialises the AppsFlyer SDK with the key from string resources at app start, then starts it.
 */
package dalvalia.website.`in`.webview

import android.app.Application
import com.appsflyer.AppsFlyerLib

class MainApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppsFlyerLib.getInstance().init(getString(R.string.af_appkey), null, this)
        AppsFlyerLib.getInstance().start(this)
    }
}
