package com.melmera.ltjlh.bean

class LoginResponse {
    class UserBean(val avatar: String? = null)
}
