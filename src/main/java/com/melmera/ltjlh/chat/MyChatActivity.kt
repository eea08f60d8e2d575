package com.melmera.ltjlh.chat

import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.easeui.widget.MessageList
import com.melmera.ltjlh.R
import com.melmera.ltjlh.base.BaseActivity

/** The service chat: the conversation of the Intent's IM number under its title. */
class MyChatActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_chat

    override fun initView() {
        setTop(intent.getStringExtra(IntentBuilder.TITLE_NAME))
        findViewById<MessageList>(R.id.chat_message_list).show(intent)
    }
}
