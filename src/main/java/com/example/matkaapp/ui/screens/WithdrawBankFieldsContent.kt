/*
 * Lays out four bank-detail text inputs in a padded column, each bound two-way to a MutableState
 * passed in by the caller. The caller owns the state. Each field reads the current value when
 * composed and writes every edit straight back, so the caller sees changes directly and
 * recomposition redraws the field with the new text.
 */
package com.example.matkaapp.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.CreditCard
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.screens.BankInputField

/**
 * The class keeps references to the caller's states, not copies, so a value set elsewhere also
 * shows in the matching field.
 */
private class WithdrawBankFieldsContent(
    private val bankName: MutableState<String>,
    private val account: MutableState<String>,
    private val ifsc: MutableState<String>,
    private val holder: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        // Top arrangement and Start alignment are the same as Column's defaults.
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The lambda stores the input exactly as typed, with no trimming or format checks at
            // this point.
            BankInputField("Bank Name", Icons.Default.AccountBalance, bankName.value) { bankName.value = it }
            // The 14dp spacers sit only between fields, so the column ends at its 16dp padding
            // after the last input.
            Spacer(Modifier.height(14.dp))
            BankInputField("Account Number", Icons.Default.CreditCard, account.value) { account.value = it }
            Spacer(Modifier.height(14.dp))
            BankInputField("IFSC Code", Icons.Default.Code, ifsc.value) { ifsc.value = it }
            Spacer(Modifier.height(14.dp))
            BankInputField("Account Holder Name", Icons.Default.Person, holder.value) { holder.value = it }
        }
    }
}
