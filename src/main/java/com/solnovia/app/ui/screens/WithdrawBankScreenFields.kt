/*
 * Lays out four labelled bank-detail inputs in a padded column, each bound two-way to one
 * MutableState supplied by the caller. Each field shows its state's current value, and its
 * trailing lambda writes whatever string it receives straight back into that same state. The
 * caller's state objects therefore stay the single source of the text, and reading them later
 * gives the latest edits. Nothing is validated, trimmed or reformatted on the way.
 */
package com.solnovia.app.ui.screens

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

/**
 * Bank-details input fields stacked vertically. Owns nothing but a tiny
 * reusable [BankInputField]-driven column — every piece of state is passed in.
 */
@Composable
internal fun WithdrawBankScreenFields(
    bankName: MutableState<String>,
    account: MutableState<String>,
    ifsc: MutableState<String>,
    holder: MutableState<String>,
) {
    Column(
        Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BankInputField(
            "Bank Name",
            Icons.Default.AccountBalance,
            bankName.value
        ) { bankName.value = it }

        // The 14dp spacers sit only between fields, so the column's 16dp padding is the only space
        // above the first field and below the last.
        Spacer(Modifier.height(14.dp))

        BankInputField(
            "Account Number",
            Icons.Default.CreditCard,
            account.value
        ) { account.value = it }

        Spacer(Modifier.height(14.dp))

        BankInputField(
            "IFSC Code",
            Icons.Default.Code,
            ifsc.value
        ) { ifsc.value = it }

        Spacer(Modifier.height(14.dp))

        BankInputField(
            "Account Holder Name",
            Icons.Default.Person,
            holder.value
        ) { holder.value = it }
    }
}
