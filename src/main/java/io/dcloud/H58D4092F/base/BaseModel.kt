package io.dcloud.H58D4092F.base

/**
 * MVP模式Model层 粗略定义
 */
interface BaseModel {

    /**
     * 取消网络订阅
     */
    fun cancelRequest()

}
