// Stand-in for the customer-service chat SDK, which no registry here serves: a local, in-memory
// session and conversations, with only the members this app calls.
package com.hyphenate.helpdesk.easeui.util

import android.content.Context
import android.content.Intent

/** The Intent that opens a chat screen on one service IM number. */
class IntentBuilder(private val context: Context) {

    private val intent = Intent()

    fun setTargetClass(targetClass: Class<*>) = apply { intent.setClass(context, targetClass) }

    fun setServiceIMNumber(imNumber: String) = apply { intent.putExtra(IM_NUMBER, imNumber) }

    fun setTitleName(title: String?) = apply { intent.putExtra(TITLE_NAME, title) }

    fun setShowUserNick(show: Boolean) = apply { intent.putExtra(SHOW_USER_NICK, show) }

    fun build() = intent

    companion object {
        const val IM_NUMBER = "im_number"
        const val TITLE_NAME = "title_name"
        const val SHOW_USER_NICK = "show_user_nick"
    }
}
