package com.solnovia.app.ui.screens

import com.solnovia.app.viewmodel.BiddingViewModel

/** Удаляет конкретный bid по его индексу. */
private class RemoveBidAction(
    private val viewModel: BiddingViewModel,
    private val index: Int
) : () -> Unit {
    /**
     * The index is fixed when this action is created.
     */
    override fun invoke() {
        viewModel.removeBid(index)
    }
}
