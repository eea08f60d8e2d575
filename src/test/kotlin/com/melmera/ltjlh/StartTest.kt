/*
 * Robolectric tests of the splash consent flow, the home screen's tab and pager sync, and the
 * membership check that may open the VIP screen, all run against a loopback ApiServer. The splash
 * tests advance the paused main-looper clock in exact steps to pin when the consent dialog
 * appears. settle() lets pending HTTP calls finish and their callbacks run before anything is
 * asserted.
 */
package com.melmera.ltjlh

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toolbar

import androidx.viewpager.widget.ViewPager

import com.melmera.ltjlh.constant.ApiConfig
import com.melmera.ltjlh.ui.activity.VipActivity
import com.melmera.ltjlh.ui.activity.guide.SplashActivity
import com.melmera.ltjlh.ui.activity.home.HomeActivity
import com.melmera.ltjlh.utils.SaveUtil

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {

    private val server = startServer()

    @After
    fun stopServer() {
        // Lets in-flight calls get their answers and run their callbacks before the server goes
        // away.
        settle()
        server.stop()
    }

    private fun splashAfter(millis: Long): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // settle() runs the looper without moving its clock. The following idleFor then runs only
        // the posts that fall due within millis after setup.
        settle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
        return splash
    }

    /**
     * getLatestDialog returns the last dialog created even if it was dismissed, so only one still
     * showing counts.
     */
    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    @Test
    fun newInstallWaitsOpenTimeThenAgreeRecordsConsentAndOpensHome() {
        val splash = splashAfter(1999)
        assertNull(dialog())
        // This brings the total to 2000 ms, the first moment at which the dialog must be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        dialog()!!.findViewById<View>(R.id.service_agree).performClick()
        assertTrue(SaveUtil.private)
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun noAnswerWaitsThreeSecondsAndCancelFinishes() {
        // With no server the request fails, and the splash then waits 3000 ms instead of the
        // answered open time.
        server.stop()
        val splash = splashAfter(2999)
        assertNull(dialog())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        dialog()!!.findViewById<View>(R.id.service_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(SaveUtil.private)
    }

    @Test
    fun consentRecordedGoesStraightHome() {
        // commit() writes synchronously, so the flag is already stored when SplashActivity is
        // created.
        prefs().edit().putBoolean("private", true).commit()
        val splash = splashAfter(2000)
        // This checks that no dialog was ever created, not merely that none is showing.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun homeTabsAndPagerKeepInStep() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val pager = home.findViewById<ViewPager>(R.id.vp2_fragment)
        val tabs = home.findViewById<RadioGroup>(R.id.tabs_rg)
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        (tabs.getChildAt(2) as RadioButton).performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(View.VISIBLE, toolbar.visibility)
        // Moving the pager directly checks the reverse direction: the pager must update the
        // checked tab, the title and the toolbar.
        pager.currentItem = 1
        assertTrue((tabs.getChildAt(1) as RadioButton).isChecked)
        assertEquals("文件库", home.findViewById<TextView>(R.id.toolbar_title).text.toString())
        assertEquals(View.GONE, toolbar.visibility)
        assertEquals(4, home.supportFragmentManager.fragments.size)
    }

    /**
     * Each call stores a new token and builds a fresh HomeActivity, so the three calls in one test
     * do not share started intents. It returns false when no activity was started; otherwise it
     * asserts that the started activity is VipActivity with the "login" extra.
     */
    private fun vipOpenedFor(token: String): Boolean {
        prefs().edit().putString("token", token).commit()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle()
        val started = shadowOf(home).nextStartedActivity ?: return false
        assertEquals(VipActivity::class.java.name, started.component!!.className)
        assertEquals("login", started.getStringExtra("login"))
        return true
    }

    @Test
    fun membershipCheckSendsNewUserToVip() {
        assertTrue(vipOpenedFor("token-new"))
    }

    @Test
    fun membershipCheckLeavesMembersTouristsAndOffChannelsAlone() {
        assertFalse(vipOpenedFor("token-member"))
        assertFalse(vipOpenedFor("token-tourist"))
        // This edits the live data the server answers from, so the channel lookup that follows
        // sees status 0.
        server.data.getAsJsonObject("channels").getAsJsonObject("official").addProperty("status", 0)
        assertFalse(vipOpenedFor("token-new"))
    }
}
