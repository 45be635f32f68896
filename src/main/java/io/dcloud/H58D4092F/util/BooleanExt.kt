package io.dcloud.H58D4092F.util

/**
 * Boolean 扩展的结果：OtherWise 表示条件不成立，WhitData 带着条件成立时的数据
 * The constructor takes the data of the branch; both subclasses pass null.
 */
sealed class BooleanExt<out T>(data: T?)
