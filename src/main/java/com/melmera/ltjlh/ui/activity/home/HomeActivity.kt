/*
 * Hosts a four-page home screen in a ViewPager kept in step with a bottom RadioGroup. It also runs
 * a membership check that may open the VIP page. Checking a radio button moves the pager and sets
 * toolbar visibility. Selecting a page checks the matching button and sets the toolbar title from
 * titleList. For the check, requestMember posts to the channel endpoint, and when the first
 * channel entry is enabled its statusNum is passed to requestUserDetail. requestUserDetail
 * compares the user's login count against that number. The four fragments are created once with
 * the activity and reused by the adapter, which never detaches them.
 */
package com.melmera.ltjlh.ui.activity.home

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.melmera.ltjlh.R
import com.melmera.ltjlh.base.BaseActivity
import com.melmera.ltjlh.bean.ChannelBean
import com.melmera.ltjlh.bean.UserDetailBean
import com.melmera.ltjlh.constant.ApiConfig
import com.melmera.ltjlh.ui.activity.VipActivity
import com.melmera.ltjlh.utils.APKVersionCodeUtils
import com.melmera.ltjlh.utils.Logger
import com.melmera.ltjlh.utils.OkHttpUtils
import com.melmera.ltjlh.utils.SaveUtil
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_home.*

import org.json.JSONObject

class HomeActivity :BaseActivity() {

    /**
     * getItem hands back these same objects, so the pager and onActivityResult always reach the
     * same four instances.
     */
    private var  home1Fragment = Home1Fragment.newInstance()
    private var  home2Fragment = Home2Fragment.newInstance()
    private var  home3Fragment = Home3Fragment.newInstance()
    private var  home4Fragment = Home4Fragment.newInstance()

    private var PERMISSION_STATUS = 0
    private var userId:Int = 0
    private lateinit var mTabRadioGroup: RadioGroup
    private lateinit var viewPager: ViewPager
    private lateinit var fragments:  ArrayList<Fragment>
    private lateinit var titleList: MutableList<String>

    private var permissionFlag = true

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun layoutId(): Int {
        return R.layout.activity_home
    }

    /**
     * onResume also calls requestMember, so the check repeats each time the activity returns to
     * the foreground.
     */
    override fun initData() {
        toolbar_title.text = ""

        requestMember()
    }

    override fun onResume() {
        super.onResume()
       requestMember()
    }

    /**
     * loginNum is the threshold taken from the channel response; for example, with loginNum 3 a
     * user whose login_num is 2 is sent on, while one with login_num 4 is not. Failures are
     * ignored, so nothing opens on error.
     */
    private fun requestUserDetail(loginNum: Int){
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        Logger.d("test","用户详情 json:"+json)
        OkHttpUtils.getInstance().
        postJson(ApiConfig.requestUserDetail,json.toString(),object : OkHttpUtils.HttpCallBack(){
            override fun onSuccess(data: JSONObject) {
                Logger.d("test","用户详情 data:"+data)

                val bean = Gson().fromJson(data.toString(), UserDetailBean::class.java)
                // Non-members that are not tourists and are within the login limit are sent to the VIP page
                if (bean.data!!.member_time==null){
                    if(bean.data!!.login_num <= loginNum){
                        if (bean.data!!.is_tourist != 1){
                            val intent = Intent(this@HomeActivity, VipActivity::class.java)
                            intent.putExtra("login","login")
                            startActivity(intent)
                        }
                    }

                }
            }

            override fun onError(meg: String?) {

            }

        })
    }
    /**
     * Posts the token, app id and build flavor code to the channel endpoint. A null data list
     * skips the user check. Only the first entry is read: status 1 means enabled, and its
     * statusNum becomes the login limit.
     */
    private fun requestMember(){
        val json = JSONObject()
        json.put("token", SaveUtil.token)
        json.put("app_id", 218)
        json.put("code", APKVersionCodeUtils.getFlavor())
        Logger.d("test","判断会员+++++ json:"+json)
        OkHttpUtils.getInstance().
        postJson(ApiConfig.requestChannel,json.toString(),object : OkHttpUtils.HttpCallBack(){
            override fun onSuccess(data: JSONObject) {
                Logger.d("test","判断会员+++++ data:"+data)
                val  bean =Gson().fromJson(data.toString(),ChannelBean::class.java)
                if (bean.data!=null){
                    // 1 开启
                    if (bean.data!![0].status == 1){
                        requestUserDetail(bean.data!![0].statusNum)
                    }

                }


            }

            override fun onError(meg: String?) {
            }

        })

    }

    override fun initView() {
        // Entries line up with page positions; the empty strings leave the title blank on pages 0
        // and 2.
        titleList = ArrayList();titleList.add("");titleList.add("文件库");titleList.add("");titleList.add("我的")
        toolbar.visibility = View.GONE
        fragments = ArrayList<Fragment>().apply {

            add(home1Fragment)
            add(home2Fragment)
            add(home3Fragment)
            add(home4Fragment)
        }

        mTabRadioGroup = tabs_rg
        viewPager = vp2_fragment
        mTabRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener)
        viewPager.adapter = MainPagerAdapter()
        // A limit equal to the page count keeps every page alive off screen, so switching tabs
        // never rebuilds a fragment's view.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Handles swipes. Checking the button fires mOnCheckedChangeListener, which sets
            // currentItem to the page already shown, so no further page change follows.
            override fun onPageSelected(position: Int) {
                pos = position
                // titleList has exactly as many entries as there are pages, so any valid position
                // indexes it.
                toolbar_title.text = titleList[position]
                (mTabRadioGroup.getChildAt(position) as RadioButton).isChecked = true
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun start() {


    }
    override fun onDestroy() {
        super.onDestroy()
        viewPager.removeOnPageChangeListener(mPageChangeListener)
    }

    inner class MainPagerAdapter: FragmentPagerAdapter(supportFragmentManager) {
        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * getCount is four, so the else branch is only reached for positions the pager never
         * requests.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> home1Fragment
                1 -> home2Fragment
                2 -> home3Fragment
                3 -> home4Fragment
                else -> home1Fragment
            }
        }

        /**
         * Not calling the superclass method means the fragment is never detached from the fragment
         * manager.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Pages are kept alive and never destroyed
        }
    }

    private var pos = 0

    private val mPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            pos = position
            toolbar_title.text = titleList[position]
            (mTabRadioGroup.getChildAt(position) as RadioButton).isChecked = true
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Maps the checked button's id to its child index and shows that page, so the RadioGroup's
     * child order must match the page order. Of the four tabs, only index 2 shows the toolbar.
     */
    private val mOnCheckedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
        val childCount = group.childCount
        for (i in 0 until childCount) {
            if (group.getChildAt(i).id == checkedId) {
                viewPager.currentItem = i
                when (i) {
                    0 -> { toolbar.visibility = View.GONE }
                    1 -> { toolbar.visibility = View.GONE }
                    2 -> { toolbar.visibility = View.VISIBLE }
                    3 -> {  toolbar.visibility = View.GONE


                    }

                }
                break
            }
        }
    }

    /**
     * Results are forwarded to the first page's fragment only; the other pages never receive them
     * through this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        home1Fragment.onActivityResult(requestCode, resultCode, data)
    }


}
