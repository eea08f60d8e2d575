package com.melmera.ltjlh.bean

class UserDetailBean(val data: DataBean? = null) {
    class DataBean(val member_time: String? = null, val login_num: Int = 0, val is_tourist: Int = 0)
}
