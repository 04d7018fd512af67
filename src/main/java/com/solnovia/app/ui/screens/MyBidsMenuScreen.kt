/*
 * Shows the My Bids menu: a title, the phone number with the balance collected from
 * WalletViewModel, and two cards. The cards call onNavigateToDetail with false for bid history or
 * true for winning history. All visible strings come from TranslationService for the language in
 * LocalLanguage, and the private BidsMenuCard draws both entries.
 */
package com.solnovia.app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.R
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.WalletViewModel

/** The All Bids tab: the balance, then bid history (false) or winning history (true). */
@Composable
fun MyBidsMenuScreen(
    phoneNumber: String,
    walletViewModel: WalletViewModel,
    onNavigateToDetail: (Boolean) -> Unit
) {
    // Read from the composition local, so the strings follow whichever language an ancestor
    // provides.
    val lang = TranslationService.LocalLanguage.current
    // collectAsState makes the balance line recompose on each new value the wallet view model
    // publishes.
    val balance by walletViewModel.balance.collectAsState()
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(TranslationService.translate("my_bids", lang), fontSize = 22.sp, fontWeight = FontWeight.Bold, color = PrimaryRed)
        // The balance is printed through its own toString, with no rounding or currency
        // formatting.
        Text("$phoneNumber · ${TranslationService.translate("balance", lang)}: ₹ $balance", color = Color.Gray)
        BidsMenuCard(R.drawable.ic_history, TranslationService.translate("bid_history", lang)) { onNavigateToDetail(false) }
        BidsMenuCard(R.drawable.ic_trophy, TranslationService.translate("winning_history", lang)) { onNavigateToDetail(true) }
    }
}

@Composable
private fun BidsMenuCard(icon: Int, title: String, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(Modifier.padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(painterResource(icon), contentDescription = null, tint = PrimaryRed, modifier = Modifier.size(28.dp))
            Spacer(Modifier.width(16.dp))
            Text(title, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
    }
}
