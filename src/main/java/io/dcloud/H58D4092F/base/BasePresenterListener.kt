/*
 * Lets presenters expose a way to cancel their pending requests.
 */
package io.dcloud.H58D4092F.base

interface BasePresenterListener {
    fun cancelRequest()
}
