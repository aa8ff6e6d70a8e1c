/*
 * Runs the SDK's entry points in the order Unity would: the key store and backend come up first,
 * both Dev hosts are pointed at the backend, then each listed call goes to one UnityAPI that
 * shares a single callback. For each call the loop clears the answered flag, dispatches the call,
 * turns any page the call started into a live activity with a screenshot, and then idles the main
 * looper until the callback sets the flag or five seconds pass. The answered flag is the only
 * state that the callback and the loop share.
 */
package example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.facebook.internal.FacebookInitProvider
import com.pribenia.sdk.KotlinCallback
import com.pribenia.sdk.UnityAPI
import com.pribenia.sdk.config.ApiConfig
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.AndroidKeyStoreStandIn
import stubs.BackendStandIn
import stubs.CaptchaPageStandIn
import stubs.GoogleSignInStandIn
import stubs.ShadowBillingClientBuilder
import java.io.File

/**
 * Plays Unity's part, and no more: starts the backend stand-in, creates the game's activity and
 * makes the UnityAPI calls given in the system property "calls" (for example
 * "setup 0 client-1 ; getToken ; logout"), printing each answer. A call that starts one of the
 * SDK's pages gets that page started as Android would, and a PNG screenshot of it in target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowBillingClientBuilder::class, CaptchaPageStandIn::class, GoogleSignInStandIn::class])
class UnityExample {
    /**
     * One instance receives every call in the list, in the order the property gives them.
     */
    private val api = UnityAPI()
    /**
     * Cleared before each call and set by callback; the wait loop at the end of each call polls
     * it.
     */
    private var answered = false
    /**
     * One callback serves all calls, and taskID tells them apart because each call's id is "task-"
     * followed by its name.
     */
    private val callback = object : KotlinCallback {
        override fun callback(taskID: String, json: String, error: String) {
            println("callback taskID=$taskID json=$json error=$error")
            answered = true
        }
    }

    @Test
    fun run() {
        val backend = BackendStandIn()
        // Installed before the backend starts, the game activity is built and any call is made.
        AndroidKeyStoreStandIn.install()
        // The host returned by start is written to both Dev hosts, so API and recharge requests
        // reach the backend; this must happen before the first call.
        backend.start().let { ApiConfig.Dev.host = it; ApiConfig.Dev.recharge_host = it }
        // Registered as the app's content provider would be at launch, before the game activity
        // exists.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        // setup() takes the plain Activity through create, start and resume, so every call gets a
        // resumed activity.
        val game = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = System.getProperty("calls", "setup 0 client-1 ; getToken ; logout")
        // Splitting "setup 0 client-1 ; getToken ;" gives ["setup","0","client-1"], ["getToken"]
        // and [""]; the filter drops the empty last segment.
        for (call in calls.split(';').map { it.trim().split(Regex("\\s+")) }.filter { it[0].isNotEmpty() }) {
            println("call ${call.joinToString(" ")}")
            answered = false
            // Repeating a call name repeats its id, e.g. both getToken calls use "task-getToken".
            val id = "task-${call[0]}"
            // For "setup 0 client-1", a is ["0","client-1"]; a missing argument throws
            // IndexOutOfBoundsException, and a non-number given to setup throws
            // NumberFormatException, which ends the run.
            val a = call.drop(1)
            // testGo and unknown names never invoke callback, so their wait below runs the full
            // five seconds; getProductInfos takes its ids as one comma-separated word.
            when (call[0]) {
                "setup" -> api.setup(id, game, a[0].toLong(), a[1], callback)
                "parseTest" -> api.parseTest(id, a[0], a[1], callback)
                "getToken" -> api.getToken(id, callback)
                "refreshToken" -> api.refreshToken(id, callback)
                "logout" -> api.logout(id, callback)
                "getAnnouncementUrls" -> api.getAnnouncementUrls(id, a[0], callback)
                "openLandingPage" -> api.openLandingPage(id, game, callback)
                "openTakeoverPage" -> api.openTakeoverPage(id, game, callback)
                "openBindingPage" -> api.openBindingPage(id, game, callback)
                "openMemberCenterPage" -> api.openMemberCenterPage(id, a[0].toBoolean(), game, callback)
                "getProductInfos" -> api.getProductInfos(id, a[0].split(',').toTypedArray(), game, callback)
                "buyProduct" -> api.buyProduct(id, a[0], a[1], a[2], game, callback)
                "consumeProduct" -> api.consumeProduct(id, a[0], a[1], game, callback)
                "getPaidUnfinishedPurchases" -> api.getPaidUnfinishedPurchases(id, game, callback)
                "testGo" -> runBlocking { api.testGo() }.also { println("testGo done") }
                else -> println("unknown call ${call[0]}")
            }
            // Pops the intent the call started from the game, or null when it started none; only
            // one intent is taken per call. The intent must name its component, because the page
            // is loaded by that class name and built with the intent so it gets the same extras.
            shadowOf(game).nextStartedActivity?.let { intent ->
                val page = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
                // 20 rounds of 50 ms give about one second of idling, so the page's posted work
                // runs before it is drawn.
                repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
                val view = page.window.decorView
                // Both sides are raised to at least 1 because createBitmap rejects a zero size,
                // which a view that has not been laid out reports.
                val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // Named after the call, so repeating a call overwrites its screenshot; the path is
                // relative to the working directory.
                val file = File("target/${call[0]}.png")
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("screenshot ${file.absolutePath}")
            }
            // A call that times out prints nothing and does not fail the run; the next call starts
            // right away.
            val deadline = System.currentTimeMillis() + 5_000
            while (!answered && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
            }
        }
        // Stopped once, after the last call.
        backend.stop()
    }
}
