package com.solnovia.app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.WalletViewModel

/**
 * The wallet balance and the cards that open add funds, withdraw, the two histories and the
 * withdraw methods (each card but Add Fund passes its key to [onNavigate]; Add Fund calls
 * [onAddFund], by default onNavigate("add_fund")). The wallet_menu route passes walletViewModel
 * and onBack, the home Wallet tab viewModel, onBack and onAddFund; the back arrow calls onBack.
 */
@Composable
fun WalletMenuScreen(
    phoneNumber: String,
    walletViewModel: WalletViewModel? = null,
    viewModel: WalletViewModel = walletViewModel!!,
    onNavigate: (String) -> Unit,
    onBack: () -> Unit = {},
    onAddFund: () -> Unit = { onNavigate("add_fund") }
) {
    val lang = TranslationService.LocalLanguage.current
    val balance by viewModel.balance.collectAsState()
    LaunchedEffect(phoneNumber) { viewModel.fetchWalletBalance(phoneNumber) }

    Scaffold(
        topBar = { BackTopBar(TranslationService.translate("wallet", lang), onBack) },
        containerColor = Color(0xFFF5F6FA)
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
            Card(
                modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
                colors = CardDefaults.cardColors(containerColor = PrimaryRed)
            ) {
                Column(Modifier.padding(20.dp)) {
                    Text(TranslationService.translate("available_balance", lang), color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
                    Text("₹ $balance", color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.ExtraBold)
                }
            }
            AddFundItem { onAddFund() }
            WithdrawFundItem(onNavigate)
            DepositHistoryItem(onNavigate)
            WithdrawHistoryItem(onNavigate)
            WithdrawMethodItem(onNavigate)
        }
    }
}
