package io.dcloud.H58D4092F.bean

/**
 * 登录状态变化，在 EventBus 上发送
 */
data class LoginStatus(val isLogin: Boolean)
