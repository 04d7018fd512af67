/*
 * Draws the Save button of the edit dialog. On tap it sends the typed value to updateUpiDetails in
 * the argument slot matching editType, then closes the dialog through the shared showDialog state.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.ProfileViewModel

@Composable
private fun WithdrawMethodSaveButton(
    viewModel: ProfileViewModel,
    phoneNumber: String,
    editType: MutableState<String>,
    editValue: MutableState<String>,
    showDialog: MutableState<Boolean>
) {
    // editType must equal "PhonePe", "GPay" or "Paytm" exactly. Any other value, such as
    // "phonepe", sends all three as null. The dialog closes right after the call, without waiting
    // for a result.
    Button(
        onClick = {
            // Only the method being edited gets the new value; the others are passed as null.
            viewModel.updateUpiDetails(
                phoneNumber,
                if (editType.value == "PhonePe") editValue.value else null,
                if (editType.value == "GPay") editValue.value else null,
                if (editType.value == "Paytm") editValue.value else null
            )
            showDialog.value = false
        },
        colors = ButtonDefaults.buttonColors(containerColor = primaryRed)
    ) {
        Text("Save", color = Color.White)
    }
}
