package com.melmera.ltjlh.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's saved settings.
 */
object SaveUtil {

    lateinit var context: Context
        private set

    private val sp: SharedPreferences
        get() = context.getSharedPreferences("melmera", Context.MODE_PRIVATE)

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    val token: String?
        get() = sp.getString("token", null)

    /** The privacy terms are accepted. */
    var private: Boolean
        get() = sp.getBoolean("private", false)
        set(value) = sp.edit().putBoolean("private", value).apply()

    /** The logged-in user as JSON (LoginResponse.UserBean). */
    val userBean: String?
        get() = sp.getString("userBean", null)

    fun setPhoneContent(content: String) = sp.edit().putString("phoneContent", content).apply()

    fun getMember() = sp.getBoolean("member", false)

    fun getMemberNum() = sp.getInt("memberNum", 0)

    fun getRemainNum() = sp.getInt("remainNum", 0)

    fun setRemainNum(num: Int) = sp.edit().putInt("remainNum", num).apply()
}
