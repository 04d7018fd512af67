/*
 * Renders a Save button that sends the edited value to the profile view model under the selected
 * payment method, then closes the dialog by clearing the shared visibility flag.
 */
package com.solnovia.app.ui.screens

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.ProfileViewModel

class UpiSaveButton(
    private val viewModel: ProfileViewModel,
    private val phoneNumber: String,
    private val editType: MutableState<String>,
    private val editValue: MutableState<String>,
    private val showDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Matching is exact and case-sensitive: with editType "GPay" and editValue "98765", only
        // gPay gets "98765", and an editType matching none of the three sends all three as null.
        Button(onClick = {
            // Only the field matching the selected method is sent; the others stay null
            viewModel.updateUpiDetails(
                phoneNumber = phoneNumber,
                phonePe = if (editType.value == "PhonePe") editValue.value else null,
                gPay = if (editType.value == "GPay") editValue.value else null,
                paytm = if (editType.value == "Paytm") editValue.value else null
            )
            showDialog.value = false
        }, colors = ButtonDefaults.buttonColors(
            containerColor = primaryRed
        ), content = { Text("Save") })
    }
}
