package com.melmera.ltjlh

import android.view.View
import android.widget.TextView

import com.melmera.ltjlh.chat.MyChatActivity
import com.melmera.ltjlh.ui.activity.VipActivity
import com.melmera.ltjlh.ui.activity.file.DocumentCopyActivity
import com.melmera.ltjlh.ui.activity.login.LoginActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Test
    fun destinationScreensOpenAndBackFinishes() {
        val titles = mapOf(LoginActivity::class.java to "登录", VipActivity::class.java to "开通会员", DocumentCopyActivity::class.java to "文件导入", MyChatActivity::class.java to "")
        for ((screen, title) in titles) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            assertEquals(title, activity.findViewById<TextView>(R.id.toolbar_title).text.toString())
            activity.findViewById<View>(R.id.toolbar_left_image_back).performClick()
            assertTrue(activity.isFinishing)
        }
    }
}
