package com.example.matkaapp.ui.screens

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.example.matkaapp.data.api.TranslationService
import com.example.matkaapp.ui.components.BidAppBar
import com.example.matkaapp.ui.components.BidSuccessDialog
import com.example.matkaapp.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel
import com.example.matkaapp.viewmodel.WalletViewModel

@Composable
fun LeftDigitScreen(
    gameName: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // remember keeps these across recompositions only. A configuration change resets both fields
    // to empty.
    var digit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    
    val pendingBids by viewModel.pendingBids.collectAsState()
    val biddingState by viewModel.biddingState.collectAsState()
    val walletBalance by walletViewModel.balance.collectAsState()
    
    val context = LocalContext.current
    val lang = TranslationService.LocalLanguage.current
    var showSuccessDialog by remember { mutableStateOf(false) }

    // Keyed on Unit, so the balance is fetched once when the screen enters composition, not on
    // every recomposition.
    LaunchedEffect(key1 = Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Runs again only when biddingState changes to a value that isn't equal to the previous one.
    // On Success it clears the form and the pending list, then re-fetches the balance.
    LaunchedEffect(key1 = biddingState) {
        when (val state = biddingState) {
            is BiddingState.Success -> {
                showSuccessDialog = true
                digit = ""
                points = ""
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber) // Refresh balance
            }
            is BiddingState.Error -> {
                // On Error the digit, points and pending bids are all kept, so the same bids can
                // be resubmitted.
                Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = {
            BidAppBar(
                title = gameName,
                subTitle = "LEFT DIGIT",
                walletBalance = walletBalance,
                onBackClick = onBack
            )
        },
        bottomBar = {
            LeftDigitBottomBar(
                lang = lang,
                walletBalance = walletBalance,
                pendingBids = pendingBids,
                context = context,
                viewModel = viewModel,
                phoneNumber = phoneNumber,
                gameName = gameName,
                biddingState = biddingState
            )
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(Color(0xFFF5F6FA)),
            contentPadding = PaddingValues(16.dp)
        ) {
            item {
                LeftDigitInput(digit = digit, onDigitChange = { digit = it })
            }

            item {
                LeftDigitPoints(points = points, onPointsChange = { points = it })
            }

            item {
                LeftDigitSubmit(
                    context = context,
                    viewModel = viewModel,
                    digit = digit,
                    points = points
                )
            }

            item {
                LeftDigitBidsHeader()
            }

            // An empty list still renders one placeholder row under the header, rather than
            // leaving the header alone.
            if (pendingBids.isEmpty()) {
                item {
                    LeftDigitNoBids(lang = lang)
                }
            } else {
                itemsIndexed(pendingBids) { _, bid ->
                    LeftDigitPendingBid(viewModel = viewModel, bid = bid)
                }
            }
        }
    }

    // Drawn outside the Scaffold so it overlays the whole screen. Dismissing only hides it,
    // because the Success handling has already run.
    if (showSuccessDialog) {
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }
}
