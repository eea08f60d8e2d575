// Stand-in for the customer-service chat SDK, which no registry here serves: a local, in-memory
// session and conversations, with only the members this app calls.
package com.hyphenate.helpdesk.easeui.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.hyphenate.chat.ChatClient
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.util.IntentBuilder

/** The chat screen's message list: a row a message, avatar, name and text. */
class MessageList(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {

    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(rows)
    }

    /** Shows the conversation of the Intent's IM number; the profile provider names each row. */
    fun show(intent: Intent) {
        rows.removeAllViews()
        val imNumber = intent.getStringExtra(IntentBuilder.IM_NUMBER) ?: return
        for (message in ChatClient.getInstance().chatManager().getConversation(imNumber)) {
            val avatar = ImageView(context)
            val nick = TextView(context)
            nick.visibility = if (intent.getBooleanExtra(IntentBuilder.SHOW_USER_NICK, false)) VISIBLE else GONE
            val text = TextView(context)
            text.text = message.text
            val column = LinearLayout(context)
            column.orientation = LinearLayout.VERTICAL
            column.addView(nick)
            column.addView(text)
            val row = LinearLayout(context)
            row.addView(avatar, 120, 120)
            row.addView(column)
            rows.addView(row)
            UIProvider.getInstance().profileProvider?.onSetAvatar(context, message, avatar, nick)
        }
    }
}
