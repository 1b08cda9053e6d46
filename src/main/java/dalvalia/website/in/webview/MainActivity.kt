/*
 * Shows one full-screen WebView with JavaScript on, loading the url extra or else the home_url
 * string, and exposes a JsBridge as jsBridge unless js_bridge is false. While the activity lives,
 * each MonitorResponseBean posted to MonitorUtils' live data is passed as JSON to the page's
 * monitorResponse function.
 */
package dalvalia.website.`in`.webview

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.GsonUtils

class MainActivity : Activity() {
    private lateinit var webView: WebView
    private val monitorObserver = Observer<MonitorResponseBean> {
        webView.evaluateJavascript("monitorResponse(" + GsonUtils.toJson(it) + ")", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        if (intent.getBooleanExtra("js_bridge", true)) {
            webView.addJavascriptInterface(JsBridge(this), "jsBridge")
        }
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Links that blockLink flags go to openWebPage and are not loaded here; returning
                // false lets the WebView load every other link itself.
                if (blockLink(url)) {
                    openWebPage(url, this@MainActivity)
                    return true
                }
                return false
            }
        }
        // observeForever ignores the lifecycle, so only the removal in onDestroy stops updates
        // reaching this activity.
        MonitorUtils.monitorResponseLiveData.observeForever(monitorObserver)
        webView.loadUrl(intent.getStringExtra("url") ?: getString(R.string.home_url))
    }

    override fun onDestroy() {
        MonitorUtils.monitorResponseLiveData.removeObserver(monitorObserver)
        super.onDestroy()
    }
}
