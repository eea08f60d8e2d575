/*
 * Shows an invitation-code guidance screen with the same toolbar setup as GuidanceActivity: a
 * fixed title in white text, a back-arrow drawable, a white toolbar background and a back button
 * that finishes the activity. Only initView does any work; initData and start are empty.
 */
package com.melmera.ltjlh.ui.activity.banner

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toolbar
import androidx.core.content.ContextCompat
import com.melmera.ltjlh.R
import com.melmera.ltjlh.base.BaseActivity
import com.melmera.ltjlh.utils.click

class InvitationActivity : BaseActivity() {
    /**
     * Reuses the guidance layout, so the two screens differ only in the toolbar title set in
     * initView.
     */
    override fun layoutId(): Int {
        return R.layout.activity_guidance
    }

    override fun initData() {

    }

    override fun initView() {
        findViewById<TextView>(R.id.toolbar_title).text = "邀请码引导"
        findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.write_back2))
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(ContextCompat.getColor(this,R.color.white))
        findViewById<ImageButton>(R.id.toolbar_left_image_back).visibility = View.VISIBLE
        findViewById<ImageButton>(R.id.toolbar_left_image_back).click {
            finish()
        }
    }

    override fun start() {

    }
}
