/*
 * Shows the dialog heading built from the current edit type, so an editType of "GPay" reads
 * "Update GPay".
 */
package com.example.matkaapp.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
private fun WithdrawMethodUpdateTitle(editType: MutableState<String>) {
    Text("Update ${editType.value}", fontSize = 17.sp, fontWeight = FontWeight.W800)
}
