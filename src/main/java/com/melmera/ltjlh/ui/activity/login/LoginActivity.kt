package com.melmera.ltjlh.ui.activity.login

import com.melmera.ltjlh.R
import com.melmera.ltjlh.base.BaseActivity

/** The login screen. */
class LoginActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_guidance

    override fun initView() {
        setTop("登录")
    }
}
