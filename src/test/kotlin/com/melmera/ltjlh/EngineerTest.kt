package com.melmera.ltjlh

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.model.AgentInfo
import com.melmera.ltjlh.chat.MyChatActivity
import com.melmera.ltjlh.ui.activity.engineers.EngineersInfoActivity
import com.melmera.ltjlh.ui.activity.login.LoginActivity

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

import java.io.File

@RunWith(RobolectricTestRunner::class)
class EngineerTest {

    private val server = startServer()

    @After
    fun stopServer() {
        settle()
        server.stop()
    }

    private fun engineer(name: String, position: String) =
        "{\"name\":\"$name\",\"position\":\"$position\",\"major\":\"数据恢复\",\"score\":\"99%\",\"service_description\":\"$name 的简介\"}"

    private fun open(info: String) = Robolectric.buildActivity(
        EngineersInfoActivity::class.java, Intent().putExtra("info", info)
    ).setup().get()

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun book(token: String, avatar: String = ""): EngineersInfoActivity {
        prefs().edit().putString("token", token).putString("userBean", "{\"avatar\":\"$avatar\"}").commit()
        ChatClient.getInstance().login("user-$token")
        val page = open(engineer("王工", "高级工程师"))
        page.findViewById<EditText>(R.id.engineers_info_phone).setText(" 13800000000 ")
        page.findViewById<EditText>(R.id.engineers_info_qq).setText("12345")
        page.findViewById<EditText>(R.id.engineers_info_content1).setText("恢复照片")
        page.findViewById<View>(R.id.engineers_info_btn).performClick()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        settle()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        return page
    }

    /** The chat's rows: (avatar, name, text). */
    private fun rows(chat: MyChatActivity): List<Triple<ImageView, TextView, String>> {
        val list = chat.findViewById<ViewGroup>(R.id.chat_message_list).getChildAt(0) as ViewGroup
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i) as LinearLayout
            val column = row.getChildAt(1) as LinearLayout
            Triple(row.getChildAt(0) as ImageView, column.getChildAt(0) as TextView, (column.getChildAt(1) as TextView).text.toString())
        }
    }

    @Test
    fun pageShowsTheEngineerOfItsInfo() {
        prefs().edit().putString("userBean", "{}").commit()
        for (name in listOf("李工", "张工")) {
            val page = open(engineer(name, "$name 的职位"))
            assertEquals(name, text(page, R.id.engineers_info_name))
            assertEquals("$name 的职位", text(page, R.id.engineers_info_level))
            assertEquals("擅长：数据恢复", text(page, R.id.engineers_info_content))
            assertEquals("满意度：99%", text(page, R.id.engineers_info_satisfaction))
            assertEquals("$name 的简介", text(page, R.id.engineers_info_content2))
            assertFalse(page.isFinishing)
        }
    }

    @Test
    fun withoutSavedUserLoginOpens() {
        val page = open(engineer("李工", "工程师"))
        assertEquals(LoginActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertTrue(page.isFinishing)
    }

    @Test
    fun bookingReachesServerAndOpensChatWithTheMessage() {
        val page = book("token-new")
        assertEquals("{\"user\":1,\"mobile\":\"13800000000\",\"qq\":\"12345\",\"content\":\"恢复照片\"}", server.bookings.single().toString())
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(MyChatActivity::class.java.name, intent.component!!.className)
        val chat = Robolectric.buildActivity(MyChatActivity::class.java, intent).setup().get()
        assertEquals("高级工程师", text(chat, R.id.toolbar_title))
        assertEquals("预约高级工程师", rows(chat).last().third)
    }

    @Test
    fun chatNamesAndAvatarsComeFromTheProvider() {
        val page = book("token-new", File("src/main/res/drawable/black_back2.png").absolutePath)
        val intent = shadowOf(page).nextStartedActivity
        val im = intent.getStringExtra("im_number")!!
        val conversation = ChatClient.getInstance().chatManager().getConversation(im)
        conversation.add(Message(Message.Direct.RECEIVE, "agent-7", "user-token-new", "您好", agentInfo = AgentInfo("小美")))
        conversation.add(Message(Message.Direct.RECEIVE, "agent-8", "user-token-new", "在吗"))
        val chat = Robolectric.buildActivity(MyChatActivity::class.java, intent).setup().get()
        val rows = rows(chat).takeLast(3)
        assertEquals(listOf("小美", "agent-8"), rows.drop(1).map { it.second.text.toString() })
        // The sent row: Glide replaces the placeholder with the saved user's avatar file.
        val sent = rows[0].first
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(sent.drawable).createdFromResId == R.drawable.hd_default_avatar && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(-1, shadowOf(sent.drawable).createdFromResId)
        assertEquals(R.drawable.hd_default_avatar, shadowOf(rows[2].first.drawable).createdFromResId)
    }

    @Test
    fun refusedBookingOpensNothing() {
        val page = book("token-unknown")
        assertTrue(server.bookings.isEmpty())
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
