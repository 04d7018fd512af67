/*
 * Toggles one number in the shared selection list, removing it when built as selected and
 * appending it otherwise.
 */
package com.solnovia.app.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateList

private class NumberToggleAction(
    private val isSelected: Boolean,
    private val selectedNumbers: SnapshotStateList<String>,
    private val num: String,
) : () -> Unit {
    override fun invoke() {
        if (isSelected) selectedNumbers.remove(num)
        else selectedNumbers.add(num)
    }
}
