package io.dcloud.H58D4092F

/**
 * The sure callback of SendOrderCancelPrompt's dialog: cancels the designated-driver order of the
 * prompt's activity.
 */
internal class SendOrderCancelConfirm(private val prompt: SendOrderCancelPrompt) : () -> Unit {
    override fun invoke() {
        CancelOrderAction(prompt.activity)()
    }
}
