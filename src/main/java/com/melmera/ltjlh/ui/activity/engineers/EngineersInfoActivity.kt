/*
 * Shows one engineer's profile and lets a logged-in user send a contact request, then opens a
 * help-desk chat. initView parses the engineer from the "info" intent extra and the user from
 * SaveUtil, then fills the views from the engineer. When the button is pressed, the phone, QQ and
 * content fields are posted to the server along with the stored token. After a successful reply,
 * and only if the chat client is already logged in, it sets an avatar and nickname provider for
 * chat rows. It then sends a booking text and starts MyChatActivity.
 */
package com.melmera.ltjlh.ui.activity.engineers

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toolbar
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.melmera.ltjlh.R
import com.melmera.ltjlh.base.BaseActivity
import com.melmera.ltjlh.bean.EngineerBean
import com.melmera.ltjlh.bean.LoginResponse
import com.melmera.ltjlh.chat.MyChatActivity
import com.melmera.ltjlh.constant.ApiConfig
import com.melmera.ltjlh.ui.activity.login.LoginActivity
import com.melmera.ltjlh.utils.OkHttpUtils
import com.melmera.ltjlh.utils.SaveUtil
import com.melmera.ltjlh.utils.click
import com.google.gson.Gson
import com.hyphenate.chat.ChatClient
import com.hyphenate.chat.Message
import com.hyphenate.helpdesk.easeui.UIProvider
import com.hyphenate.helpdesk.easeui.util.IntentBuilder
import com.hyphenate.helpdesk.model.MessageHelper
import com.makeramen.roundedimageview.RoundedImageView
import org.json.JSONObject

class EngineersInfoActivity : BaseActivity() {
    /**
     * Parsed from the JSON string in SaveUtil.userBean during initView; the chat avatar provider
     * reads its avatar for messages the user sends.
     */
    lateinit var userBean: LoginResponse.UserBean
    /**
     * Filled from the "info" extra in initView; its name, position, major, score, description and
     * avatar feed the title, the profile views, the chat title and the booking message.
     */
    lateinit var engineerBean: EngineerBean.DataBean.SwitchBean.EngineerBean

    override fun layoutId(): Int {
        return R.layout.activity_engineers_info
    }

    override fun initData() {

    }

    /**
     * The engineer is parsed before setTop and the view binding below, because both read
     * engineerBean.
     */
    override fun initView() {
        if (intent != null) {

            val string = intent.getStringExtra("info")
            if (string != null) {
                // "info" must be a JSON form of EngineerBean; Gson matches fields by name.
                engineerBean = Gson().fromJson(string, EngineerBean.DataBean.SwitchBean.EngineerBean::class.java)
            }
            // The title uses the engineer's name; the back icon, toolbar background and title
            // colour are then replaced to suit this screen's colours.
            setTop(engineerBean.name)
            findViewById<ImageButton>(R.id.toolbar_left_image_back)?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.black_back2))
            findViewById<Toolbar>(R.id.toolbar)?.setBackgroundColor(ContextCompat.getColor(this, R.color.app_22))
            findViewById<TextView>(R.id.toolbar_title).setTextColor(ContextCompat.getColor(this, R.color.colorBlack))
        }
        // A null or empty stored user string counts as logged out and sends the user to
        // LoginActivity; otherwise the string is turned into userBean with Gson.
        if (SaveUtil.userBean == null || SaveUtil.userBean!!.isEmpty()) {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        } else {
            userBean = Gson().fromJson(SaveUtil.userBean, LoginResponse.UserBean::class.java)
        }
        // DiskCacheStrategy.ALL caches both the fetched and the transformed image; the default
        // avatar shows until loading completes.
        Glide.with(this).load(engineerBean.avatar).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.hd_default_avatar).into(findViewById<RoundedImageView>(R.id.engineers_info_avatar))
        findViewById<TextView>(R.id.engineers_info_name).text = engineerBean.name
        findViewById<TextView>(R.id.engineers_info_level).text = engineerBean.position
        // The labels are prefixed onto the raw major and score values, so a score of 98 is shown
        // as the label followed by 98.
        findViewById<TextView>(R.id.engineers_info_content).text = "擅长：" + engineerBean.major
        findViewById<TextView>(R.id.engineers_info_satisfaction).text = "满意度：" + engineerBean.score
        findViewById<TextView>(R.id.engineers_info_content2).text = engineerBean.service_description
        // The click does nothing unless a token is stored; a blank token shows no loading and
        // sends no request.
        findViewById<TextView>(R.id.engineers_info_btn).click {
            if (!SaveUtil.token.isNullOrEmpty()) {
                showLoading()
                // Each field is the trimmed text of its EditText, so an empty box is sent as an
                // empty string rather than left out.
                val json = JSONObject()
                json.put("token", SaveUtil.token)
                json.put("mobile", findViewById<EditText>(R.id.engineers_info_phone).text.toString().trim())
                json.put("qq", findViewById<EditText>(R.id.engineers_info_qq).text.toString().trim())
                json.put("content", findViewById<EditText>(R.id.engineers_info_content1).text.toString().trim())
                // On error the loading indicator is hidden and no message is shown.
                OkHttpUtils.getInstance().postJson(ApiConfig.engineerIndex, json.toString(), object : OkHttpUtils.HttpCallBack() {
                    override fun onError(meg: String?) {
                        hideLoading()
                    }

                    // The response body is not read; success only hides loading and, if the chat
                    // session exists, prepares and opens the chat.
                    override fun onSuccess(data: JSONObject) {
                        hideLoading()
                        //会话是否已正常登陆
                        if (ChatClient.getInstance().isLoggedInBefore) {
                            //设置客户、技能组、机器人头像
                            UIProvider.getInstance().setUserProfileProvider(object :
                                UIProvider.UserProfileProvider {
                                // The chat UI calls this for each message row to fill that row's
                                // avatar and nickname views, either of which may be null.
                                override fun onSetAvatar(
                                    context: Context,
                                    message: Message,
                                    avatarView: ImageView?,
                                    nickView: TextView?
                                ) {
                                    // For received messages the nickname starts as the sender id
                                    // and is replaced by the agent's nickname only when that is
                                    // non-empty.
                                    if (message.direct() == Message.Direct.RECEIVE) {
                                        //头像为技能组时
                                        val agentInfo = MessageHelper.getAgentInfo(message)
                                        //头像为机器人时
                                        val officialAccount = message.officialAccount
                                        //设置昵称
                                        nickView?.let {
                                            it.text = message.from()
                                            agentInfo?.let {
                                                if (!TextUtils.isEmpty(it.nickname)) {
                                                    nickView.text = agentInfo.nickname
                                                }
                                            }

                                        }
                                        //设置头像
                                        avatarView?.let {
                                            // The default image is set first so a row never keeps
                                            // a stale avatar. The robot image and then the agent
                                            // avatar may be loaded over it; the later Glide
                                            // request on the same view takes its place.
                                            avatarView.setImageResource(R.drawable.hd_default_avatar)
                                            //机器人头像
                                            officialAccount?.let {
                                                if (!TextUtils.isEmpty(it.img)) {
                                                    var avatarUri = officialAccount.img
                                                    if (!TextUtils.isEmpty(avatarUri)) {
                                                        // A protocol-relative address that starts with //
                                                        // gets the http: scheme prefixed; addresses already
                                                        // starting with http, including https, are left as
                                                        // they are.
                                                        if (!avatarUri.startsWith("http")) {
                                                            avatarUri = "http:$avatarUri"
                                                        }
                                                        Glide.with(context)
                                                            .load(avatarUri)
                                                            .apply(
                                                                RequestOptions
                                                                    .placeholderOf(
                                                                        R.drawable.hd_default_avatar
                                                                    )
                                                                    .diskCacheStrategy(
                                                                        DiskCacheStrategy.ALL
                                                                    )
                                                            )
                                                            .into(avatarView)
                                                    }
                                                }
                                            }
                                            //技能组（包括自己和其他）头像
                                            agentInfo?.let {
                                                // An agent avatar is handled like the robot image
                                                // but is also circle-cropped.
                                                if (!TextUtils.isEmpty(it.avatar)) {
                                                    var avatarUri = agentInfo.avatar
                                                    if (!TextUtils.isEmpty(avatarUri)) {
                                                        if (!avatarUri.startsWith("http")) {
                                                            avatarUri = "http:$avatarUri"
                                                        }
                                                        Glide.with(context)
                                                            .load(avatarUri)
                                                            .apply(
                                                                RequestOptions
                                                                    .placeholderOf(R.drawable.hd_default_avatar)
                                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                                    .circleCrop()
                                                            )
                                                            .into(avatarView)
                                                    }
                                                }
                                            }

                                        }
                                    } else {
                                        // Messages sent by the user show the logged-in user's
                                        // avatar, with the default as placeholder.
                                        Glide.with(context).load(userBean.avatar)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.hd_default_avatar).into(avatarView!!)
                                    }

                                }
                            })
                            // The intent targets MyChatActivity for the given service IM number,
                            // titled with the engineer's position and showing nicknames.
                            val intent = IntentBuilder(this@EngineersInfoActivity)
                                .setTargetClass(MyChatActivity::class.java)
                                .setServiceIMNumber("SERVICE_IM_NUMBER_PLACEHOLDER")
                                .setTitleName(engineerBean.position)
                                .setShowUserNick(true)
                                .build()
                            // The booking text is the fixed prefix joined to the engineer's
                            // position, so a position of "P" becomes prefix + "P". It is sent to
                            // the same service number before the chat screen opens.
                            val message = Message.createTxtSendMessage("预约"+engineerBean.position, "SERVICE_IM_NUMBER_PLACEHOLDER")
                            ChatClient.getInstance().chatManager().sendMessage(message)
                            // The chat is started only after the provider is set and the message
                            // is queued, so the first rows already use this provider.
                            startActivity(intent)
                        }
                    }
                })

            }
        }

    }

    companion object {
        /**
         * A shared counter kept in the companion object; nothing in this class reads or changes
         * it.
         */
        var num = 0
    }

    override fun start() {

    }

}
