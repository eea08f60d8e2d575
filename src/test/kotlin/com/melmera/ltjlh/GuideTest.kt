package com.melmera.ltjlh

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melmera.ltjlh.ui.activity.banner.GuidanceActivity
import com.melmera.ltjlh.ui.activity.banner.InvitationActivity
import com.melmera.ltjlh.ui.activity.guide.GuideActivity
import com.melmera.ltjlh.ui.activity.login.LoginActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GuideTest {

    private val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()

    private fun tap(id: Int) = guide.findViewById<View>(id).performClick()

    @Test
    fun chosenOptionsAreSavedAndLoginOpens() {
        val option1 = guide.findViewById<Button>(R.id.guide_btn1)
        tap(R.id.guide_btn1)
        assertEquals(ContextCompat.getColor(guide, R.color.new_price), option1.currentTextColor)
        tap(R.id.guide_btn1)
        assertEquals(ContextCompat.getColor(guide, R.color.app_ff191d31), option1.currentTextColor)
        tap(R.id.guide_btn2)
        tap(R.id.guide_btn5)
        tap(R.id.guide_selectLayout)
        tap(R.id.guide_btn)
        val texts = listOf(R.id.guide_btn2, R.id.guide_btn5).map { guide.findViewById<Button>(it).text }
        assertEquals("[\"${texts[0]}\",\"${texts[1]}\"]", prefs().getString("phoneContent", null))
        assertEquals(LoginActivity::class.java.name, shadowOf(guide).nextStartedActivity.component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun submitWantsTheTickThenAnOption() {
        tap(R.id.guide_btn3)
        tap(R.id.guide_btn)
        assertEquals("请勾选", ShadowToast.getTextOfLatestToast())
        tap(R.id.guide_btn3)
        tap(R.id.guide_selectLayout)
        tap(R.id.guide_btn)
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(guide).nextStartedActivity)
    }

    @Test
    fun guidePagesShowTheirTitleAndBackFinishes() {
        for ((page, title) in listOf(GuidanceActivity::class.java to "新手指引", InvitationActivity::class.java to "邀请码引导")) {
            val activity = Robolectric.buildActivity(page).setup().get()
            assertEquals(title, activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
            activity.findViewById<View>(R.id.toolbar_left_image_back).performClick()
            assertTrue(activity.isFinishing)
        }
    }
}
