/*
 * Lets the user add money to the wallet. It loads the balance once on entry and shows it, takes an
 * amount that is typed or picked from four quick values, and submits it through
 * WalletViewModel.addFunds. The view model's isLoading, balance and walletState flows drive the
 * button's enabled state, the shown balance and an outcome toast. The input is cleared only
 * through the callback given to addFunds.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.matkaapp.ui.screens.AddFundsBalanceContent
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.ui.theme.TextGrey
import com.solnovia.app.viewmodel.WalletState
import com.solnovia.app.viewmodel.WalletViewModel

/** Balance, an amount (typed or picked from the quick amounts) and Add Points -> add_amount.php. */
@Composable
fun AddFundsScreen(phoneNumber: String, walletViewModel: WalletViewModel, onBack: () -> Unit) {
    val context = LocalContext.current
    val lang = TranslationService.LocalLanguage.current
    val textDark = Color(0xFF1A1D2E)
    // Held with remember, not rememberSaveable, so the typed amount and chip highlight survive
    // recomposition but are lost on a configuration change.
    val amountToAdd = remember { mutableStateOf("") }
    val selectedAmount = remember { mutableStateOf("") }
    val isLoading = walletViewModel.isLoading.collectAsState()
    val balance by walletViewModel.balance.collectAsState()
    // Reading the delegated balance inside derivedStateOf tracks the flow's state, so the parsed
    // value follows updates. For example, "250.50" gives 250.5, while "" or any text that is not a
    // number gives 0.0.
    val accountBalance = remember { derivedStateOf { balance.toDoubleOrNull() ?: 0.0 } }
    val walletState by walletViewModel.walletState.collectAsState()

    // Keyed on Unit, the fetch runs once when the screen enters composition. It does not run again
    // if phoneNumber changes later.
    LaunchedEffect(Unit) { walletViewModel.fetchWalletBalance(phoneNumber) }
    WalletOutcomeToast(walletState)

    Scaffold(
        topBar = { BackTopBar(TranslationService.translate("add_fund_badge", lang), onBack) },
        containerColor = Color(0xFFF5F6FA)
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                AddFundsBalanceContent(PrimaryRed, lang, TextGrey, textDark, accountBalance)
            }
            Card(Modifier.fillMaxWidth().padding(vertical = 16.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(Modifier.padding(16.dp)) {
                    Text("Enter Amount", color = TextGrey, fontSize = 13.sp)
                    AmountFieldContent(textDark, amountToAdd, selectedAmount, TextGrey, PrimaryRed)(this)
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                        // A quick chip sets both the submitted amount and the highlight to the
                        // same string, so exactly that chip shows as selected.
                        listOf("500", "1000", "2000", "5000").forEach { quick ->
                            FilterChip(
                                selected = selectedAmount.value == quick,
                                onClick = { amountToAdd.value = quick; selectedAmount.value = quick },
                                label = { Text("₹$quick") }
                            )
                        }
                    }
                }
            }
            // The amount must parse as a positive whole number. "500", or " 500 " after trimming,
            // is sent. "0", "-5", "12.5" and "abc" show the prompt instead, because toIntOrNull
            // gives null or a value of zero or less. While isLoading is true the button is
            // disabled, so repeated taps cannot start more requests until the flag clears.
            Button(
                onClick = {
                    val amount = amountToAdd.value.trim()
                    if ((amount.toIntOrNull() ?: 0) <= 0) {
                        Toast.makeText(context, TranslationService.translate("please_enter_amount", lang), Toast.LENGTH_SHORT).show()
                    } else {
                        // The trimmed string is sent, not the parsed number, with the fixed
                        // description "Add Funds". When the view model invokes the trailing
                        // lambda, it resets both the amount and the chip highlight.
                        walletViewModel.addFunds(phoneNumber, amount, "Add Funds") {
                            amountToAdd.value = ""
                            selectedAmount.value = ""
                        }
                    }
                },
                modifier = Modifier.fillMaxWidth().height(54.dp),
                enabled = !isLoading.value,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed),
                content = { AddPointsButtonContent(isLoading)(this) }
            )
        }
    }
}

/** Toasts the outcome of a wallet action: its message, or the error. */
@Composable
internal fun WalletOutcomeToast(walletState: WalletState) {
    val context = LocalContext.current
    // Keyed on walletState, so a toast shows only when a state arrives that is not equal to the
    // previous one. Recompositions with the same state do not repeat it.
    LaunchedEffect(walletState) {
        // Only success and error states produce a toast; every other state is ignored.
        when (walletState) {
            is WalletState.ActionSuccess -> Toast.makeText(context, walletState.message, Toast.LENGTH_SHORT).show()
            is WalletState.Error -> Toast.makeText(context, walletState.message, Toast.LENGTH_SHORT).show()
            else -> {}
        }
    }
}
