package com.solnovia.app.ui.screens

import com.solnovia.app.viewmodel.BiddingViewModel

/** Removes the bid at [index] from the view model. */
internal class RemoveBidAction(
    private val viewModel: BiddingViewModel,
    private val index: Int
) : Function0<Unit> {
    /**
     * Removes whatever bid sits at the index captured at construction.
     */
    override fun invoke() {
        viewModel.removeBid(index)
    }
}
