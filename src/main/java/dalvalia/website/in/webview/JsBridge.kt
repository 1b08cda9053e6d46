/*
 * Receives calls from page JavaScript and turns them into Android actions: opening a URL in
 * MainActivity, launching outside browsers, sharing, copying text and forwarding tracking events
 * to MonitorUtils. Only the methods marked with JavascriptInterface are reachable from script, so
 * openPage is reached only through call. Those methods run off the main thread, so the
 * page-opening path is posted with runOnUiThread. Most failures are caught and printed rather than
 * returned to the page.
 */
package dalvalia.website.`in`.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import org.json.JSONObject

class JsBridge(private val context: Context) {
    private val TAG = "JsBridge"

    fun openPage(url: String) {
        Log.d(TAG, "openPage:$url ")
        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra(
            "js_bridge", true
        )
        context.startActivity(intent)
    }

    @JavascriptInterface
    fun call(name: String, args: String) {
        Log.d(TAG, "call:$name $args ")
        if (name == "openPage") {
            try {
                val data = JSONObject(args)
                val dataJsonObj = data.optJSONObject("data")
                val url = dataJsonObj?.optString("url")
                if (!url.isNullOrEmpty()) {
                    runOnUiThread {
                        openPage(url)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        if (name == "clipboardCopyText") {
            // Copies the raw args string, not a parsed JSON field.
            ClipboardUtils.copyText(args)
            ToastUtils.showShort("????")
            return
        }


    }


    @JavascriptInterface
    fun openBrowser(url: String) {
        Log.d(TAG, "openBrowser:$url ")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        // There is no resolveActivity check here, so the try catches the case where no app handles
        // the URL.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun openAppShare(title: String, url: String) {
        Log.d(TAG, "openAppShare: title = $title,url = $url ")
        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.putExtra(Intent.EXTRA_TEXT, url)
        sendIntent.type = "text/plain"
        // Unlike the browser methods, a failing startActivity here is not caught.
        context.startActivity(Intent.createChooser(sendIntent, title))
    }

    @JavascriptInterface
    fun openAppBrowser(url: String) {
        Log.d(TAG, "openAppBrowser:$url ")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun monitor(args: String) {
        Log.d(TAG, "monitor:$args")
        // Only ACTION_MONITOR actions whose params.name is AF are forwarded. The event map holds
        // one entry from eventName to eventValues, so eventName login with values {"x":1} gives
        // {login={x=1}}. Gson can leave the non-null Kotlin fields null when JSON keys are
        // missing, and the resulting exceptions fall into the catch.
        try {
            val monitorBean = GsonUtils.fromJson(args, MonitorBean::class.java)
            if (monitorBean != null) {
                if (monitorBean.action == MonitorConst.ACTION_MONITOR && monitorBean.params.name == MonitorConst.CODE_AF) {
                    val map = HashMap<String, Any>()
                    map[monitorBean.params.eventName] = monitorBean.params.eventValues
                    MonitorUtils.afMonitor(
                        context,
                        monitorBean.eventid,
                        monitorBean.params.eventName,
                        map,
                    )
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun test(vararg s: String) {

    }
}
