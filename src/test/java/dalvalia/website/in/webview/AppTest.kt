/*
 * Robolectric tests drive MainActivity and its JsBridge against the stubbed AppsFlyer singleton.
 * They check SDK startup, which URL loads, which links leave the WebView, the activities that
 * bridge calls start, clipboard copy, sharing, and the monitor round trip back into the page. The
 * helpers build an activity, dig out its WebView and bridge, pop started intents and drain the
 * main looper so that queued work has run before asserting.
 */
package dalvalia.website.`in`.webview

import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebView
import com.appsflyer.AppsFlyerLib
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val af get() = AppsFlyerLib.getInstance()

    /**
     * A null intent carries no extras, so the activity falls back to home_url and adds the bridge.
     */
    private fun start(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    /**
     * Relies on setContentView(webView) making the WebView the content view's only child.
     */
    private fun web(activity: MainActivity) = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView
    private fun bridge(activity: MainActivity) = shadowOf(web(activity)).getJavascriptInterface("jsBridge") as JsBridge
    /**
     * Each call removes the intent it returns and gives null when none is left, so a null proves
     * that nothing else was launched.
     */
    private fun next() = shadowOf(app).nextStartedActivity
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun appStart() {
        start()
        // By the time an activity is set up, the singleton must hold af_appkey as its dev key and
        // must have been started.
        assertEquals(app.getString(R.string.af_appkey), af.devKey)
        assertTrue(af.started)
    }

    @Test
    fun mainScreen() {
        val home = web(start())
        assertTrue(home.settings.javaScriptEnabled)
        assertEquals(app.getString(R.string.home_url), shadowOf(home).lastLoadedUrl)
        // With js_bridge false, the page loads the given url and no interface is registered.
        val page = shadowOf(web(start(Intent().putExtra("url", "https://a.b/").putExtra("js_bridge", false))))
        assertEquals("https://a.b/", page.lastLoadedUrl)
        assertNull(page.getJavascriptInterface("jsBridge"))
    }

    @Test
    fun socialLinksLeave() {
        val view = web(start())
        val client = shadowOf(view).webViewClient
        // The t.me link is overridden even before any app can open it, yet nothing is started.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://t.me/x"))
        assertNull(next())
        val browsable = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/x")).addCategory(Intent.CATEGORY_BROWSABLE)
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "t"; name = "T" } }
        // Once a browsable VIEW handler is registered, the same link launches it with the link as
        // data.
        shadowOf(app.packageManager).addResolveInfoForIntent(browsable, info)
        assertTrue(client.shouldOverrideUrlLoading(view, "https://t.me/x"))
        assertEquals("https://t.me/x", next().dataString)
        // An ordinary link is not overridden, so the WebView keeps it.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://a.b/"))
        assertNull(next())
    }

    @Test
    fun openPage() {
        val bridge = bridge(start())
        // An empty url and malformed JSON each start nothing; only the third call opens a new
        // MainActivity.
        bridge.call("openPage", """{"data":{"url":""}}""")
        bridge.call("openPage", "{")
        bridge.call("openPage", """{"data":{"url":"https://a.b/"}}""")
        idle()
        val intent = next()
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals("https://a.b/", intent.getStringExtra("url"))
        // The default passed is false, so true here means the new screen was asked to keep the
        // bridge.
        assertTrue(intent.getBooleanExtra("js_bridge", false))
        assertNull(next())
    }

    @Test
    fun copyText() {
        bridge(start()).call("clipboardCopyText", "hi")
        idle()
        assertEquals("hi", app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        assertTrue(ShadowToast.showedCustomToast("????", android.R.id.message))
    }

    @Test
    fun openBrowser() {
        val bridge = bridge(start())
        bridge.openBrowser("https://a.b/1")
        bridge.openAppBrowser("https://a.b/2")
        // nextStartedActivity yields the most recent launch first, so the URLs are checked in
        // reverse call order.
        for (url in listOf("https://a.b/2", "https://a.b/1")) {
            val intent = next()
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE))
            assertEquals(url, intent.dataString)
        }
        // From here an unresolvable intent makes startActivity throw, so the x:y calls pass only
        // if the bridge absorbs that failure.
        shadowOf(app).checkActivities(true)
        bridge.openBrowser("x:y")
        bridge.openAppBrowser("x:y")
    }

    @Test
    fun share() {
        bridge(start()).openAppShare("Share", "https://a.b/")
        val chooser = next()
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser carries the real SEND intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals("https://a.b/", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun monitor() {
        val activity = start()
        fun monitor(action: String, name: String, id: String) = bridge(activity).monitor(
            """{"action":"$action","eventid":"$id","params":{"name":"$name","eventName":"login","eventValues":"v"}}"""
        )
        monitor("ACTION_MONITOR", "AF", "e1")
        // An AF request under ACTION_MONITOR logs eventName with a one-entry map from eventName to
        // eventValues.
        assertEquals("login" to mapOf("login" to "v"), af.events.last())
        idle()
        val js = """monitorResponse({"eventid":"e1","code":"200","message":"Event sent successfully"})"""
        // The response reached the page through MonitorUtils and the observer, with Gson writing
        // eventid, code and message in field order.
        assertEquals(js, shadowOf(web(activity)).lastEvaluatedJavascript)
        val logged = af.events.size
        monitor("OTHER", "AF", "e2")
        monitor("ACTION_MONITOR", "FB", "e3")
        bridge(activity).monitor("{")
        bridge(activity).monitor("""{"action":"ACTION_MONITOR"}""")
        // A different action, an FB name, malformed JSON and missing params each log nothing.
        assertEquals(logged, af.events.size)
        af.started = false
        monitor("ACTION_MONITOR", "AF", "e4")
        idle()
        // With started false the stub reports error 41, so the returned code begins with 41.
        assertTrue(shadowOf(web(activity)).lastEvaluatedJavascript.startsWith("""monitorResponse({"eventid":"e4","code":"41"""))
    }
}
