package com.melmera.ltjlh

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.melmera.ltjlh.ui.activity.guide.SplashActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration

/**
 * The start (mvn test -Dtest=Launch): the API server stand-in on loopback, then SplashActivity as
 * Android starts it; prints what the screen shows once the open time has passed.
 */
@RunWith(RobolectricTestRunner::class)
class Launch {

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        val server = startServer()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        println("Splash: " + texts(splash.window.decorView))
        settle()
        val openTime = server.data.getAsJsonObject("apps").getAsJsonObject("218").get("open_time").asLong
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(openTime))
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            println("Privacy dialog: " + texts(dialog.window!!.decorView))
        } else {
            println("Next screen: " + shadowOf(splash).nextStartedActivity?.component?.className)
        }
        server.stop()
    }
}
