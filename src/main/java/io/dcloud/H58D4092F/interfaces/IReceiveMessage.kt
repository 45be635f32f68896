package io.dcloud.H58D4092F.interfaces

/**
 * What the websocket reports to its listener.
 */
interface IReceiveMessage {
    fun onConnectSuccess()
    fun onConnectFailed()
    fun onClose()
    fun onMessage(text: String)
}
