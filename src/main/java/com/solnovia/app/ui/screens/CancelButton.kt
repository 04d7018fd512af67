/*
 * Renders an outlined Cancel button that closes a dialog by writing false into a shared visibility
 * state, saving nothing.
 */
package com.solnovia.app.ui.screens

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class CancelButton(private val showDialog: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        OutlinedButton(onClick = {
            showDialog.value = false
        }, content = { Text("Cancel") })
    }
}
