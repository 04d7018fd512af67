/*
 * Draws an outlined Cancel button that closes the dialog by setting the shared showDialog state to
 * false.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
private fun WithdrawMethodCancelButton(showDialog: MutableState<Boolean>) {
    OutlinedButton(onClick = { showDialog.value = false }) {
        Text("Cancel")
    }
}
