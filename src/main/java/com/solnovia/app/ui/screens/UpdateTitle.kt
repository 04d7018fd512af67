/*
 * Shows a bold dialog heading built from the shared edit-type state, and redraws it when that
 * state changes.
 */
package com.solnovia.app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class UpdateTitle(private val editType: MutableState<String>) {
    @Composable
    operator fun invoke() {
        // With editType set to "GPay", this renders "Update GPay".
        Text("Update ${editType.value}",
            fontSize = 17.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}
