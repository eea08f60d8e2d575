/*
 * Lets the user pick any of eight option buttons and tick a confirmation indicator, then stores
 * the picked labels and moves on to the login screen. Each option button flips its own selected
 * flag and text color through setBtnColor, so the selected flag is the only record of a choice.
 * The confirm handler reads those flags back, fills the shared list, serializes it to JSON with
 * Gson and hands it to SaveUtil.setPhoneContent. The tick state lives only in the visibility of
 * guide_ivSelect, which the select layout toggles and checkSelect reads.
 */
package com.melmera.ltjlh.ui.activity.guide

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melmera.ltjlh.R
import com.melmera.ltjlh.base.BaseActivity
import com.melmera.ltjlh.ui.activity.login.LoginActivity
import com.melmera.ltjlh.utils.SaveUtil
import com.melmera.ltjlh.utils.click
import com.google.gson.Gson

class GuideActivity : BaseActivity() {

    companion object {
        /**
         * Held in the companion object, so one list is shared by every GuideActivity instance; it
         * is cleared at the start of each confirm so earlier picks do not carry over.
         */
        private var list: MutableList<String> = arrayListOf()
    }

    override fun start() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_guide
    }

    override fun initData() {
        // Clears the selected flag on all eight options; text color is not touched here, only
        // setBtnColor changes it.
        findViewById<Button>(R.id.guide_btn1).isSelected = false
        findViewById<Button>(R.id.guide_btn2).isSelected = false
        findViewById<Button>(R.id.guide_btn3).isSelected = false
        findViewById<Button>(R.id.guide_btn4).isSelected = false
        findViewById<Button>(R.id.guide_btn5).isSelected = false
        findViewById<Button>(R.id.guide_btn6).isSelected = false
        findViewById<Button>(R.id.guide_btn7).isSelected = false
        findViewById<Button>(R.id.guide_btn8).isSelected = false
    }

    override fun initView() {
        findViewById<ImageView>(R.id.guide_back).click {
            startActivity(Intent(this@GuideActivity, LoginActivity::class.java))
            finish()
        }
        findViewById<RelativeLayout>(R.id.guide_selectLayout).click {
            // Each click on the row flips the tick between VISIBLE and GONE; the tick counts as
            // checked only while VISIBLE.
            findViewById<LinearLayout>(R.id.guide_ivSelect).visibility = if (findViewById<LinearLayout>(R.id.guide_ivSelect).visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.guide_btn).click {
            // Confirm first requires the tick, then at least one option; each failure shows its
            // own toast and stays on this screen.
            if (checkSelect()) {
                list.clear()
                // Labels are added trimmed and in button order 1 to 8, not in click order; for
                // example, picking button 5 and then button 2 yields [label2, label5].
                if (findViewById<Button>(R.id.guide_btn1).isSelected) {
                    list.add(findViewById<Button>(R.id.guide_btn1).text.trim().toString())
                }
                if (findViewById<Button>(R.id.guide_btn2).isSelected) {
                    list.add(findViewById<Button>(R.id.guide_btn2).text.trim().toString())
                }
                if (findViewById<Button>(R.id.guide_btn3).isSelected) {
                    list.add(findViewById<Button>(R.id.guide_btn3).text.trim().toString())
                }
                if (findViewById<Button>(R.id.guide_btn4).isSelected) {
                    list.add(findViewById<Button>(R.id.guide_btn4).text.trim().toString())
                }
                if (findViewById<Button>(R.id.guide_btn5).isSelected) {
                    list.add(findViewById<Button>(R.id.guide_btn5).text.trim().toString())
                }
                if (findViewById<Button>(R.id.guide_btn6).isSelected) {
                    list.add(findViewById<Button>(R.id.guide_btn6).text.trim().toString())
                }
                if (findViewById<Button>(R.id.guide_btn7).isSelected) {
                    list.add(findViewById<Button>(R.id.guide_btn7).text.trim().toString())
                }
                if (findViewById<Button>(R.id.guide_btn8).isSelected) {
                    list.add(findViewById<Button>(R.id.guide_btn8).text.trim().toString())
                }
                if (list.size > 0) {
                    startActivity(Intent(this@GuideActivity, LoginActivity::class.java))
                    finish()
                    // The JSON array of labels, for example ["A","B"] for two picks, is saved
                    // after the login screen has been started and this one finished.
                    SaveUtil.setPhoneContent(Gson().toJson(list))
                } else {
                    showToastFailure("请至少选择一项")
                }
            } else {
                showToastFailure("请勾选")
            }
        }
        // Each option toggles only itself, so any number of the eight can be selected at once.
        findViewById<Button>(R.id.guide_btn1).click {
            setBtnColor(findViewById<Button>(R.id.guide_btn1))
        }
        findViewById<Button>(R.id.guide_btn2).click {
            setBtnColor(findViewById<Button>(R.id.guide_btn2))
        }
        findViewById<Button>(R.id.guide_btn3).click {
            setBtnColor(findViewById<Button>(R.id.guide_btn3))
        }
        findViewById<Button>(R.id.guide_btn4).click {
            setBtnColor(findViewById<Button>(R.id.guide_btn4))
        }
        findViewById<Button>(R.id.guide_btn5).click {
            setBtnColor(findViewById<Button>(R.id.guide_btn5))
        }
        findViewById<Button>(R.id.guide_btn6).click {
            setBtnColor(findViewById<Button>(R.id.guide_btn6))
        }
        findViewById<Button>(R.id.guide_btn7).click {
            setBtnColor(findViewById<Button>(R.id.guide_btn7))
        }
        findViewById<Button>(R.id.guide_btn8).click {
            setBtnColor(findViewById<Button>(R.id.guide_btn8))
        }
    }

    /**
     * Flips selection first and then picks the color from the new state: selected uses new_price,
     * unselected uses app_ff191d31.
     */
    private fun setBtnColor(view: Button) {
        view.isSelected = !view.isSelected
        val color = if (view.isSelected) R.color.new_price else R.color.app_ff191d31
        view.setTextColor(ContextCompat.getColor(this, color))
    }

    /**
     * 判断有没有选择
     */
    private fun checkSelect() = findViewById<LinearLayout>(R.id.guide_ivSelect).visibility == View.VISIBLE

}
