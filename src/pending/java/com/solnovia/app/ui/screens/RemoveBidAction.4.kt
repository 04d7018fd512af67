package com.solnovia.app.ui.screens

import com.solnovia.app.viewmodel.BiddingViewModel

/**
 * The index is fixed at construction and passed unchanged on every invoke.
 */
internal class RemoveBidAction(
    private val viewModel: BiddingViewModel,
    private val index: Int
) {
    operator fun invoke() {
        viewModel.removeBid(
            index
        )
    }
}
