// Stand-in for the customer-service chat SDK, which no registry here serves: a local, in-memory
// session and conversations, with only the members this app calls.
package com.hyphenate.helpdesk.model

import com.hyphenate.chat.Message

/** The agent who sent a received message. */
class AgentInfo(val nickname: String = "", val avatar: String = "")

object MessageHelper {
    fun getAgentInfo(message: Message) = message.agentInfo
}
