/*
 * Collects a withdrawal amount, checks it against minimum and maximum limits read from the wallet
 * data map, and passes valid requests to the view model. Four view-model flows drive the screen:
 * balance, wallet data, the loading flag, and a wallet state whose success or error results appear
 * as toasts. A balance fetch starts when the screen enters composition. The amount text lives in
 * one state holder that the input field and the button's click handler share. Helper composables
 * draw each section from the collected values.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.WalletState
import com.solnovia.app.viewmodel.WalletViewModel

/**
 * Withdrawal form for phoneNumber. Limits come from walletData and are checked on the client
 * before viewModel.withdraw is called; results come back through walletState as toasts.
 */
@Composable
fun WithdrawFundScreen(
    phoneNumber: String,
    viewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // The balance arrives as text; balanceValue below turns it into a number for the balance card.
    val balance by viewModel.balance.collectAsState()
    // Nullable map read by string keys; while it is null, or a key is missing, the click handler
    // falls back to limits of 10 and 50000.
    val walletData by viewModel.walletData.collectAsState()
    // While true, the withdraw button is disabled, so repeated taps cannot start more requests
    // until the flag turns false.
    val isLoading by viewModel.isLoading.collectAsState()
    // Read once per composition and passed down, so every label follows the same language.
    val currentLang = TranslationService.LocalLanguage.current
    
    // The MutableState object is kept as well as the delegate. The same holder goes to
    // AmountFieldContent, and this function reads and clears it through amount.
    val amountState = remember { mutableStateOf("") }
    var amount by amountState
    // Empty or non-numeric text shows as 0.0: "abc" gives 0.0 and "250.5" gives 250.5. The value
    // is recalculated only when balance changes.
    val balanceValue = remember { derivedStateOf { balance.toDoubleOrNull() ?: 0.0 } }
    // Captured by the effect and the click handler below to show toasts.
    val context = LocalContext.current

    // Runs once each time the screen enters composition, not on recomposition.
    LaunchedEffect(Unit) {
        // Because the key is Unit, a different phoneNumber passed on recomposition does not
        // trigger a second fetch.
        viewModel.fetchWalletBalance(phoneNumber)
    }

    // Handle Success/Error Messages
    val walletState by viewModel.walletState.collectAsState()
    // Keyed on the state object, so a toast shows only when the state changes; an equal state
    // emitted again does not repeat it.
    LaunchedEffect(walletState) {
        // walletState is a delegated property, so Kotlin cannot smart-cast it, which is why each
        // branch casts explicitly.
        if (walletState is WalletState.ActionSuccess) {
            Toast.makeText(context, (walletState as WalletState.ActionSuccess).message, Toast.LENGTH_SHORT).show()
            // Only success clears the field; after an error the typed amount stays for a retry.
            amount = "" // Clear on success
        } else if (walletState is WalletState.Error) {
            // Any other WalletState shows nothing and leaves the typed amount alone.
            Toast.makeText(context, (walletState as WalletState.Error).message, Toast.LENGTH_SHORT).show()
        }
    }

    // The top bar and the page body share the same light grey background colour.
    Scaffold(
        topBar = {
            Surface(
                shape = RoundedCornerShape(bottomStart = 24.dp, bottomEnd = 24.dp),
                color = primaryRed,
                shadowElevation = 8.dp
            ) {
                // The back action is handed to the header, so navigation away happens from there.
                WithdrawFundHeader(onBack)
            }
        },
        containerColor = Color(0xFFF5F6FA)
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(Color(0xFFF5F6FA))
                .verticalScroll(rememberScrollState())
        ) {
            // Balance Card
            Surface(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth()
                    .shadow(4.dp, RoundedCornerShape(16.dp)),
                shape = RoundedCornerShape(16.dp),
                color = Color.White,
                border = BorderStroke(1.dp, Color(0xFFE2E4EC))
            ) {
                // Receives the derived State object rather than a plain Double, so the card reads
                // the parsed balance itself.
                WithdrawFundBalanceRow(balanceValue)
            }

            // Section Title
            Row(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // A thin red accent bar drawn beside the section title.
                Box(
                    modifier = Modifier
                        .width(4.dp)
                        .height(18.dp)
                        .background(primaryRed, RoundedCornerShape(4.dp))
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = TranslationService.translate("withdraw_fund", currentLang),
                    color = Color(0xFF1A1D2E),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W700
                )
            }

            // Input Area
            Surface(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
                color = Color.White,
                border = BorderStroke(1.dp, Color(0xFFE2E4EC))
            ) {
                // The placeholder lambda calls the function that AmountPlaceholder returns. The
                // icons come from WithdrawFundIcons.
                AmountFieldContent(amountState, { AmountPlaceholder(Color.Gray)() }, WithdrawFundIcons.rupeeSign, WithdrawFundIcons.editIcon)
            }

            // Withdraw button
            Button(
                onClick = { 
                    val amountValue = amount.toIntOrNull() ?: 0
                    val minWithdraw = walletData?.get("min_withdraw")?.toString()?.toIntOrNull() ?: 10
                    val maxWithdraw = walletData?.get("max_withdraw")?.toString()?.toIntOrNull() ?: 50000
                    
                    if (amount.isEmpty()) {
                        // Emptiness is checked before the limits. Non-digit text such as "12.5" or
                        // "abc" is not empty, so it parses to 0 and falls into the minimum branch
                        // instead.
                        Toast.makeText(context, TranslationService.translate("please_enter_amount", currentLang), Toast.LENGTH_SHORT).show()
                    } else if (amountValue < minWithdraw) {
                        // The limit is appended with no separator, so any spacing has to come from
                        // the translated text.
                        Toast.makeText(context, TranslationService.translate("min_withdrawal_msg", currentLang) + "$minWithdraw", Toast.LENGTH_SHORT).show()
                    } else if (amountValue > maxWithdraw) {
                        // Limits pass through toString before toIntOrNull. A limit stored as a
                        // floating value such as 100.0 becomes "100.0", fails to parse, and the
                        // default is used in its place.
                        Toast.makeText(context, TranslationService.translate("max_withdrawal_msg", currentLang) + "$maxWithdraw", Toast.LENGTH_SHORT).show()
                    } else {
                        // The raw text is sent, not amountValue; it has already passed both limit
                        // checks. With no limits loaded, "5" is refused and "10" up to "50000" go
                        // through.
                        viewModel.withdraw(phoneNumber, amount, "Withdrawal Request")
                    }
                },
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth()
                    .height(54.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primaryRed),
                enabled = !isLoading
            ) {
                // Gets the same loading flag that disables the button, so its content can reflect
                // a request in progress.
                SubmitButtonContent(isLoading)
            }

            // Withdrawal rules
            Surface(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = Color.White,
                border = BorderStroke(1.dp, Color(0xFFE2E4EC))
            ) {
                // walletData may still be null here before the first fetch completes; it is passed
                // on unchanged.
                WalletRulesContent(walletData)
            }

            // Footer Info
            Surface(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 30.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                color = Color.White,
                border = BorderStroke(1.dp, Color(0xFFE2E4EC))
            ) {
                // As with the placeholder, WithdrawFundContent returns a composable function that
                // is invoked at once. It gets the same language, wallet data and context used
                // elsewhere on this screen.
                WithdrawFundContent(currentLang, walletData, context)()
            }
        }
    }
}
