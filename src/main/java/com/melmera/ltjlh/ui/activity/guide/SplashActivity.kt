/*
 * Shows the splash layout and posts {"app_id":218} to the open-time endpoint. It then waits the
 * returned open_time in seconds, or 3000 ms when that is missing or the request fails, before
 * running checkServicePrivate. That check either shows ServiceDialog or, once SaveUtil.private is
 * true, goes straight to HomeActivity. requestChannel and requestUserDetail form a second chain. A
 * channel status of 1 passes its statusNum to requestUserDetail, which picks VipActivity or
 * HomeActivity. Every other result of that chain opens HomeActivity, except a channel status other
 * than 1 or -1, which opens nothing.
 */
package com.melmera.ltjlh.ui.activity.guide

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.melmera.ltjlh.R
import com.melmera.ltjlh.base.BaseApplication
import com.melmera.ltjlh.bean.ChannelBean
import com.melmera.ltjlh.bean.UserDetailBean
import com.melmera.ltjlh.bean.VipSetBean
import com.melmera.ltjlh.constant.ApiConfig
import com.melmera.ltjlh.ui.activity.VipActivity
import com.melmera.ltjlh.ui.activity.home.HomeActivity
import com.melmera.ltjlh.ui.view.ServiceDialog
import com.melmera.ltjlh.utils.APKVersionCodeUtils
import com.melmera.ltjlh.utils.Logger
import com.melmera.ltjlh.utils.OkHttpUtils
import com.melmera.ltjlh.utils.SaveUtil
import com.google.gson.Gson

import org.json.JSONObject

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        // Starts the delay chain that ends in checkServicePrivate.
        getTime()
    }
    private fun getTime() {
        val json = JSONObject()
        json.put("app_id", 218)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestOpenTime, json.toString(), object : OkHttpUtils.HttpCallBack() {
            override fun onSuccess(data: JSONObject) {
                Logger.d("", "getTime++++++++++++++++++++++" + data)
                // Parses the whole response as VipSetBean.DataBeanX, whose data.open_time is read
                // as a count of seconds.
                val bean = Gson().fromJson(data.toString(), VipSetBean.DataBeanX::class.java)
                var time = 3000
                if (bean.data != null) {
                    // For example, an open_time of 2 gives a 2000 ms delay. A null data keeps the
                    // 3000 ms default.
                    time = bean.data.open_time * 1000
                }
                // The no-argument Handler binds to the Looper of the thread running this callback,
                // so the delayed check runs on that thread.
                val handler = Handler()
                handler.postDelayed({
                    checkServicePrivate()
                }, time.toLong())
            }

            override fun onError(meg: String?) {
                Logger.d("test", "获取支付信息" + " meg:" + meg)
                // A failed request still reaches the terms check, after the fixed 3000 ms delay in
                // intentTime.
                intentTime()
            }
        })
    }
    private fun intentTime(){
        val handler = Handler()
        handler.postDelayed({
            checkServicePrivate()
        }, 3000)
    }

    private fun checkServicePrivate() {
        // The delayed callback can fire after the user has left the splash. This guard stops a
        // dialog from being shown on a finishing or destroyed activity.
        if (isFinishing || isDestroyed) return
        // The dialog appears only until the terms are accepted (flag true). Accepting opens the
        // home screen. Cancelling finishes the splash without opening any other screen.
        if (!SaveUtil.private) {
            ServiceDialog(this)
                .builder()
                .setOnClickItemListener(object : ServiceDialog.OnClickItemListener{
                    override fun onItemClick() {
                        // The flag is stored before HomeActivity starts, so later launches take
                        // the else branch and skip the dialog.
                        SaveUtil.private = true
                        val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                })
                .setOnCancelListener(object : ServiceDialog.OnCancelClickListener{
                    override fun onCancelClick() {
                        finish()
                    }
                })
                .show()
        } else {
            // With the flag true, the app goes straight to the home screen.
            Log.d(BaseApplication.TAG, "checkServicePrivate: +++++++++" + SaveUtil.token)
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }
    /**
     * 跳转首页
     */
    private fun gotoHome() {
        // Performs the same navigation as the accepted-terms else branch, without the log line.
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    /**
     *  获取用户信息详情
     */
    private fun requestUserDetail(i: Int) {
        // The parameter i is the login-count threshold, passed in as the channel's statusNum. The
        // request body carries only the stored token.
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        Logger.d("test", "用户详情" + " json:" + json)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail, json.toString(), object : OkHttpUtils.HttpCallBack() {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "用户详情+++++++++++++++" + " data:" + data)
                val bean = Gson().fromJson(data.toString(), UserDetailBean::class.java)

                // Missing user data sends the user to HomeActivity instead of applying the VIP
                // rule.
                if (bean.data == null) {
                    val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                    return
                }
                // All three conditions must hold for VipActivity: no member_time, login_num at
                // most i, and is_tourist not 1. For example, with i = 3, a user with login_num 2,
                // a null member_time and is_tourist 0 gets the VIP screen. With login_num 4 the
                // same user goes home.
                if (bean.data.member_time == null && bean.data.login_num <= i && (bean.data.is_tourist != 1)) {
                    val vipIntent = Intent(this@SplashActivity, VipActivity::class.java)
                    vipIntent.putExtra("login","login")
                    startActivity(vipIntent)
                    finish()
                } else {
                    val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }

            // Any request failure falls back to HomeActivity.
            override fun onError(meg: String?) {
                val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }
    /*
    * 获取支付渠道
    * */
    private fun requestChannel() {
        // The body carries the token, app_id 218 and the build flavor from
        // APKVersionCodeUtils.getFlavor().
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("app_id", 218)
        json.put("code", APKVersionCodeUtils.getFlavor())
        Logger.d("test", "获取支付信息+++++" + " json:" + json)
        OkHttpUtils.getInstance().postJson(ApiConfig.requestChannel, json.toString(), object : OkHttpUtils.HttpCallBack() {
            override fun onSuccess(data: JSONObject) {
                Logger.d("test", "获取支付信息+++++" + " data:" + data)
                val bean = Gson().fromJson(data.toString(), ChannelBean::class.java)

                if (bean.data != null) {
                    // Only the first channel entry is read. Status 1 defers the choice to
                    // requestUserDetail with statusNum. Status -1 goes home. Any other status
                    // starts no screen and leaves this activity open.
                    when (bean.data[0].status) {
                        1 -> {
                            Log.d(
                                BaseApplication.TAG,
                                "onSuccess: +++++++++++" + bean.data[0].statusNum
                            )
                            requestUserDetail(bean.data[0].statusNum)
                        }
                        -1 -> {
                            val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                            startActivity(intent)
                            finish()
                        }
                    }

                } else {
                    // A null data list sends the user to HomeActivity.
                    val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }

            // A failed channel request also falls back to HomeActivity.
            override fun onError(meg: String?) {
                val intent = Intent(this@SplashActivity, HomeActivity::class.java)
                startActivity(intent)
                finish()
            }
        })
    }
}
