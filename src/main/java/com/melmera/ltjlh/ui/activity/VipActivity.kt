package com.melmera.ltjlh.ui.activity

import com.melmera.ltjlh.R
import com.melmera.ltjlh.base.BaseActivity

/** The membership offer. */
class VipActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_guidance

    override fun initView() {
        setTop("开通会员")
    }
}
