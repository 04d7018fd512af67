package com.solnovia.app.ui.screens

import com.solnovia.app.viewmodel.BiddingViewModel

/**
 * Index is fixed at construction; the call removes whatever bid sits at that position when it
 * runs.
 */
private class RemoveBidAction(
    private val viewModel: BiddingViewModel,
    private val index: Int,
) : () -> Unit {

    override fun invoke() {
        viewModel.removeBid(index)
    }
}
