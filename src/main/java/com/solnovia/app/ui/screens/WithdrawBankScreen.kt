/*
 * Edits and submits the user's bank details while showing the current wallet balance. Each field's
 * text lives in a MutableState seeded from the initial values and is edited through
 * WithdrawBankScreenFields. The balance is fetched on entry and parsed into a Double for the
 * balance card. Update checks that no field is blank and sends the trimmed values. The view
 * model's isLoading disables the button and is passed to its content, and walletState is handed to
 * WalletOutcomeToast.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.matkaapp.ui.screens.WithdrawBankScreenIcons
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.WalletViewModel

/** Bank details, prefilled with the saved ones; Update sends them through WalletViewModel.updateBankDetails. */
@Composable
fun WithdrawBankScreen(
    phoneNumber: String,
    walletViewModel: WalletViewModel,
    initialBankName: String,
    initialAccount: String,
    initialIfsc: String,
    initialHolder: String,
    onNavigateBack: () -> Unit
) {
    val context = LocalContext.current
    // Keyed on the initial values, so the fields fill in once the profile has arrived.
    val bankName = remember(initialBankName) { mutableStateOf(initialBankName) }
    // As with bankName, a new initial value replaces whatever the user had typed in this field.
    val account = remember(initialAccount) { mutableStateOf(initialAccount) }
    val ifsc = remember(initialIfsc) { mutableStateOf(initialIfsc) }
    val holder = remember(initialHolder) { mutableStateOf(initialHolder) }
    val isLoading by walletViewModel.isLoading.collectAsState()
    val balance by walletViewModel.balance.collectAsState()
    // Recomputed when the collected balance string changes. Text that does not parse as a number
    // shows as 0.0, while "1500.50" becomes 1500.5.
    val balanceValue = remember { derivedStateOf { balance.toDoubleOrNull() ?: 0.0 } }
    val walletState by walletViewModel.walletState.collectAsState()

    // The Unit key means the balance is requested once on entry, not on each recomposition.
    LaunchedEffect(Unit) { walletViewModel.fetchWalletBalance(phoneNumber) }
    WalletOutcomeToast(walletState)

    Scaffold(
        topBar = {
            Surface(shape = RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp), color = PrimaryRed, shadowElevation = 8.dp) {
                Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onNavigateBack, modifier = Modifier.size(36.dp), content = WithdrawBankScreenIcons.backChevronTile)
                    Spacer(Modifier.width(12.dp))
                    Text("Bank Details", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Black)
                }
            }
        },
        containerColor = Color(0xFFF5F6FA)
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState())) {
            // Shared by the balance card and the Update button, so both get the same 16dp padding
            // and full width; the button adds its own 54dp height.
            val cardModifier = Modifier.padding(16.dp).fillMaxWidth()
            val border = BorderStroke(1.dp, Color(0xFFE2E4EC))
            Surface(cardModifier, RoundedCornerShape(16.dp), color = Color.White, border = border) {
                // WithdrawBankBalanceContent is called with the derived state, and the composable
                // it returns is invoked at once inside the card.
                WithdrawBankBalanceContent(balanceValue)()
            }
            Surface(Modifier.padding(horizontal = 16.dp).fillMaxWidth(), RoundedCornerShape(16.dp), color = Color.White, border = border) {
                WithdrawBankScreenFields(bankName, account, ifsc, holder)
            }
            // The button is disabled while isLoading is true, which blocks a second submit until
            // the view model reports the first request finished.
            Button(
                onClick = {
                    if (listOf(bankName, account, ifsc, holder).any { it.value.isBlank() }) {
                        Toast.makeText(context, "Please fill all bank details", Toast.LENGTH_SHORT).show()
                    } else {
                        walletViewModel.updateBankDetails(phoneNumber, bankName.value.trim(), account.value.trim(), ifsc.value.trim(), holder.value.trim())
                    }
                },
                modifier = cardModifier.height(54.dp),
                enabled = !isLoading,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed)
            ) {
                // Receives the same isLoading flag, so the label can follow the request's
                // progress.
                WithdrawBankScreenButtonContent(isLoading)
            }
        }
    }
}
