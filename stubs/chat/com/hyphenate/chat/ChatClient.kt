// Stand-in for the customer-service chat SDK, which no registry here serves: a local, in-memory
// session and conversations, with only the members this app calls.
package com.hyphenate.chat

class ChatClient private constructor() {

    private var currentUser: String? = null
    private val chatManager = ChatManager()

    /** The session is logged in (nothing in the app logs it in). */
    val isLoggedInBefore get() = currentUser != null

    fun login(userName: String) {
        currentUser = userName
    }

    fun currentUserName() = currentUser ?: ""

    fun chatManager() = chatManager

    companion object {
        private val chatClient = ChatClient()

        fun getInstance() = chatClient
    }
}

/** The conversations, each kept under the other side's IM number. */
class ChatManager {

    private val conversations = HashMap<String, MutableList<Message>>()

    fun sendMessage(message: Message) {
        getConversation(message.to).add(message)
    }

    fun getConversation(id: String) = conversations.getOrPut(id) { mutableListOf() }
}
