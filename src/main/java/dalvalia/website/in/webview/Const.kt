/*
 * URL helpers: a substring test against fixed social and messaging hosts, a launcher that hands a
 * URL to an outside browsable app, and a poster that moves work onto the main thread.
 */
package dalvalia.website.`in`.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper

const val KEY_ZALO = "zalo.me"
const val KEY_TG = "t.me"
const val KEY_TWITTER = "twitter.com"
const val KEY_TIKTOK = "tiktok.com"
const val KEY_FACEBOOK = "facebook.com"
const val KEY_INSTAGRAM = "instagram.com"
const val KEY_YOUTUBE = "youtube.com"

fun blockLink(url: String): Boolean {
    return url.contains(KEY_ZALO)
            || url.contains(KEY_TG)
            || url.contains(KEY_TWITTER)
            || url.contains(KEY_TIKTOK)
            || url.contains(KEY_FACEBOOK)
            || url.contains(KEY_INSTAGRAM)
            || url.contains(KEY_YOUTUBE)
}

fun openWebPage(url: String, context: Context) {
    val webpage = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, webpage)
    intent.addCategory(Intent.CATEGORY_BROWSABLE)
    intent.component = null
    intent.selector = null
    // When no installed app can handle the URL, nothing happens, which avoids an
    // ActivityNotFoundException.
    if (intent.resolveActivity(context.packageManager) != null) {
        context.startActivity(intent)
    }

}

fun runOnUiThread(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
