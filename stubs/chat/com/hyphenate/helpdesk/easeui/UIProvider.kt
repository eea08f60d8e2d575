// Stand-in for the customer-service chat SDK, which no registry here serves: a local, in-memory
// session and conversations, with only the members this app calls.
package com.hyphenate.helpdesk.easeui

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.hyphenate.chat.Message

class UIProvider private constructor() {

    /** Gives each shown message its name and avatar. */
    interface UserProfileProvider {
        fun onSetAvatar(context: Context, message: Message, avatarView: ImageView?, nickView: TextView?)
    }

    internal var profileProvider: UserProfileProvider? = null

    fun setUserProfileProvider(provider: UserProfileProvider) {
        profileProvider = provider
    }

    companion object {
        private val uiProvider = UIProvider()

        fun getInstance() = uiProvider
    }
}
