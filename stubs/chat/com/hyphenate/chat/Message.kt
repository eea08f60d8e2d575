// Stand-in for the customer-service chat SDK, which no registry here serves: a local, in-memory
// session and conversations, with only the members this app calls.
package com.hyphenate.chat

import com.hyphenate.helpdesk.model.AgentInfo

class Message(
    private val direct: Direct,
    private val from: String,
    val to: String,
    val text: String,
    val officialAccount: OfficialAccount? = null,
    val agentInfo: AgentInfo? = null
) {
    enum class Direct { SEND, RECEIVE }

    fun direct() = direct

    fun from() = from

    companion object {
        fun createTxtSendMessage(content: String, to: String) =
            Message(Direct.SEND, ChatClient.getInstance().currentUserName(), to, content)
    }
}

/** The robot account a received message may come from. */
class OfficialAccount(val img: String = "")
