package io.dcloud.H58D4092F.util

/**
 * 可以看做是 if(condition) A else B
 */
class WhitData<T>(val data: T) : BooleanExt<T>(null)
