/*
 * Renders the Half Sangam B bid entry screen. The user picks one close pana, one open digit and
 * one points amount from fixed chip lists, and ADD BID passes the combined "pana-digit" bid to
 * BiddingViewModel as a pending bid. Pending bids are read back from the view model's pendingBids
 * flow and listed with an entrance animation, and each can be removed by its list index. The
 * screen also watches biddingState: on Success it shows a dialog, clears the picks and the pending
 * bids and refreshes the wallet balance, and on Error it shows a toast.
 */
package com.example.matkaapp.ui.screens

import android.widget.Toast
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.data.api.TranslationService
import com.solnovia.app.ui.components.BidAppBar
import com.solnovia.app.ui.components.BidSuccessDialog
import com.solnovia.app.viewmodel.BiddingState
import com.example.matkaapp.viewmodel.BiddingViewModel
import com.solnovia.app.viewmodel.WalletViewModel
import androidx.compose.material3.FilterChip
import com.solnovia.app.ui.theme.TextGrey as MatkaTextSecondary

/**
 * Opaque gold used for the three section headings.
 */
private val MatkaTextGold = Color(0xFFB8860B)

/**
 * phoneNumber is used to fetch the wallet balance and is also passed to the bottom bar content.
 * gameName goes to both the app bar and the bottom bar.
 */
@Composable
fun HalfSangamBScreen(
    gameName: String,
    sessionStatus: String,
    phoneNumber: String,
    viewModel: BiddingViewModel,
    walletViewModel: WalletViewModel,
    onBack: () -> Unit
) {
    // Each selection is held as a string, and an empty string means nothing is picked. The ADD BID
    // check relies on this. Because these use remember rather than rememberSaveable, the picks are
    // lost on a configuration change.
    var closePana by remember { mutableStateOf("") }
    var openDigit by remember { mutableStateOf("") }
    var points by remember { mutableStateOf("") }
    
    // The State holders are kept alongside the delegated values because the bottom bar content
    // takes the holders themselves rather than snapshots of their values.
    val pendingBidsState = viewModel.pendingBids.collectAsState()
    val pendingBids by pendingBidsState
    val biddingStateState = viewModel.biddingState.collectAsState()
    val biddingState by biddingStateState
    val walletBalanceState = walletViewModel.balance.collectAsState()
    val walletBalance by walletBalanceState
    val context = LocalContext.current
    val currentLang = TranslationService.LocalLanguage.current
    var showSuccessDialog by remember { mutableStateOf(false) }

    // The Unit key makes this run once when the screen enters composition, so the balance loads on
    // entry.
    LaunchedEffect(Unit) {
        walletViewModel.fetchWalletBalance(phoneNumber)
    }

    // Keyed on biddingState, so this runs again only when the state value changes. A repeated
    // equal state does not trigger it.
    LaunchedEffect(biddingState) {
        when (val state = biddingState) {
            is BiddingState.Success -> {
                // After a successful submit, this resets all three picks, empties the pending list
                // and re-fetches the balance so the app bar shows the new amount. The dialog flag
                // stays true until the dialog is dismissed.
                showSuccessDialog = true
                closePana = ""
                openDigit = ""
                points = ""
                viewModel.clearBids()
                walletViewModel.fetchWalletBalance(phoneNumber)
            }
            is BiddingState.Error -> {
                // The toast text comes straight from the error state's message.
                Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }

    Scaffold(
        topBar = { 
            BidAppBar(
                gameName = gameName, 
                subtitle = "HALF SANGAM B", 
                balance = walletBalance, 
                onBack = onBack
            ) 
        },
        bottomBar = {
            HalfSangamBBottomBarContent(
                currentLang = currentLang,
                walletBalanceState = walletBalanceState,
                pendingBidsState = pendingBidsState,
                context = context,
                viewModel = viewModel,
                phoneNumber = phoneNumber,
                gameName = gameName,
                biddingStateState = biddingStateState
            )()
        }
    ) { padding ->
        LazyColumn(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .background(Color(0xFFF5F6FA)),
            contentPadding = PaddingValues(16.dp)
        ) {
            // The first list item holds both selectors. Tapping a chip replaces the previous
            // choice, so at most one pana and one digit are selected at a time.
            item {
                Column(Modifier.fillMaxWidth()) {
                    Text("Select Close Pana (3 Digits)", color = MatkaTextGold, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    Spacer(Modifier.height(6.dp))
                    Row(
                        Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // A chip counts as selected when closePana equals its text.
                        val bPanas = listOf("178", "240", "124", "156", "380", "180", "390", "127", "145", "190", "245", "255", "290", "110", "120")
                        bPanas.forEach { p ->
                            PanaChip(p, closePana == p) { closePana = p }
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    Text("Select Open Digit (1 Digit)", color = MatkaTextGold, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    Spacer(Modifier.height(6.dp))
                    Row(
                        Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The open digit choices are the single characters 0 through 9.
                        val openDigits = listOf("0","1","2","3","4","5","6","7","8","9")
                        openDigits.forEach { d ->
                            PanaChip(d, openDigit == d) { openDigit = d }
                        }
                    }
                }
            }

            item {
                Column(Modifier.fillMaxWidth()) {
                    Text("Select Points for Half Sangam B", color = MatkaTextGold, fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    Spacer(Modifier.height(6.dp))
                    // With 4 columns, these 8 amounts make two rows. The grid needs a fixed
                    // height, here 70dp, because a vertically scrolling lazy grid cannot be
                    // measured with unbounded height inside a LazyColumn. Scrolling is turned off
                    // so the outer list handles it.
                    val bPoints = listOf("10", "20", "50", "100", "500", "1000", "5000", "10000")
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        modifier = Modifier.height(70.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        userScrollEnabled = false,
                        contentPadding = PaddingValues(horizontal = 0.dp)
                    ) {
                        items(bPoints) { p ->
                            PanaChip(p, points == p) { points = p }
                        }
                    }
                }
            }

            item {
                Button(
                    onClick = {
                        if (closePana.isEmpty() || openDigit.isEmpty() || points.isEmpty()) {
                            // The toast appears if any one of the three picks is still empty. No
                            // bid is added in that case.
                            Toast.makeText(context, "Please select pana, digit and points", Toast.LENGTH_SHORT).show()
                        } else {
                            // The bid is closePana-openDigit, placed as "Close".
                            viewModel.addBid("$closePana-$openDigit", points, "Close", "Half Sangam B")
                            // The picks are cleared once the bid is queued, so every new bid needs
                            // a fresh pana, digit and points selection.
                            closePana = ""
                            openDigit = ""
                            points = ""
                        }
                    },
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Text("ADD BID", fontWeight = FontWeight.Bold)
                }
            }

            item {
                Spacer(Modifier.height(8.dp))
            }
            
            // With no pending bids, a translated placeholder takes the place of the list.
            if (pendingBids.isEmpty()) {
                item {
                    Box(Modifier.fillMaxWidth().padding(vertical = 40.dp), contentAlignment = Alignment.Center) {
                        Text(TranslationService.translate("No bids added yet", currentLang), color = MatkaTextSecondary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                }
            } else {
                // Each card starts hidden. The LaunchedEffect sets isVisible after the first
                // composition, which sends the three animations to their targets. For example, the
                // offset goes from 120dp to 0, the alpha from 0 to 1 over 350ms, and the scale
                // from 0.82 to 1 with a bouncy spring. Because the remember and the effect are
                // keyed on bid, a different bid at the same position starts the animation over.
                itemsIndexed(items = pendingBids) { index, bid ->
                    var isVisible by remember(bid) { mutableStateOf(false) }
                    LaunchedEffect(bid) { isVisible = true }
                    val offset by animateDpAsState(
                        targetValue = if (isVisible) 0.dp else 120.dp,
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioMediumBouncy,
                            stiffness = Spring.StiffnessLow
                        ),
                        label = "bid_card_offset_$index"
                    )
                    val alpha by animateFloatAsState(
                        targetValue = if (isVisible) 1f else 0f,
                        animationSpec = tween(350, easing = FastOutSlowInEasing),
                        label = "bid_card_alpha_$index"
                    )
                    val scale by animateFloatAsState(
                        targetValue = if (isVisible) 1f else 0.82f,
                        animationSpec = spring(
                            dampingRatio = Spring.DampingRatioMediumBouncy,
                            stiffness = Spring.StiffnessLow
                        ),
                        label = "bid_card_scale_$index"
                    )
                    // The offset moves the card's layout position. The graphicsLayer applies fade
                    // and scale only while drawing, so neighbouring cards are not re-measured. The
                    // delete callback removes the bid by its current index.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .offset(y = offset)
                        .graphicsLayer { this.alpha = alpha; scaleX = scale; scaleY = scale }) { HalfSangamBidRow(bid) { viewModel.removeBid(index) } }
                }
            }
        }

    }
    
    // The dialog is drawn outside the Scaffold, over the whole screen. Dismissing it clears the
    // flag, and only the next Success sets it again.
    if (showSuccessDialog) {
        BidSuccessDialog(onDismiss = { showSuccessDialog = false })
    }
}

/** A selectable chip showing [text]. */
@Composable
private fun PanaChip(text: String, selected: Boolean, onClick: () -> Unit) {
    // The chip keeps no selection state of its own. The caller decides selected and updates its
    // own variable in onClick.
    FilterChip(selected = selected, onClick = onClick, label = { Text(text, fontWeight = FontWeight.Bold) })
}
