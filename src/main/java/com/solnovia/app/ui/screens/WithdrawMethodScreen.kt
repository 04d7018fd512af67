/*
 * Shows the user's withdrawal methods and lets each be edited. On entry the screen asks
 * ProfileViewModel to fetch the profile for phoneNumber, then reads the userData map it exposes to
 * fill three UPI cards and one bank card, each drawn by MethodCard. Tapping a UPI card copies its
 * label and current value into remembered dialog state and opens an AlertDialog whose buttons,
 * title and field are built by helpers that receive those same MutableState holders. The bank card
 * instead hands control to onNavigateBank, and Success or Error results from profileState appear
 * as toasts.
 */
package com.solnovia.app.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.MobiledataOff
import androidx.compose.material.icons.filled.PhoneAndroid
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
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
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solnovia.app.ui.theme.primaryRed
import com.solnovia.app.viewmodel.ProfileState
import com.solnovia.app.viewmodel.ProfileViewModel

/**
 * phoneNumber is used both for the initial fetch and for the save helper in the dialog; onBack is
 * wired only to the top-bar arrow.
 */
@Composable
fun WithdrawMethodScreen(
    phoneNumber: String,
    viewModel: ProfileViewModel,
    onNavigateBank: () -> Unit,
    onBack: () -> Unit
) {
    val userData by viewModel.userData.collectAsState()
    val profileState by viewModel.profileState.collectAsState()
    val context = LocalContext.current

    // The holders are kept as MutableState objects, not only as delegated vars, because the dialog
    // helpers take the holders themselves and read or write them. The vars below are views of the
    // same holders, so a card tap and a helper always see one shared value.
    val showDialogState = remember { mutableStateOf(false) }
    val editTypeState = remember { mutableStateOf("") }
    val editValueState = remember { mutableStateOf("") }
    var showDialog by showDialogState
    var editType by editTypeState
    var editValue by editValueState

    // Keyed on Unit, so the fetch runs once when the screen enters composition. It does not run
    // again on recomposition, nor if phoneNumber later changes.
    LaunchedEffect(Unit) { viewModel.fetchProfile(phoneNumber) }

    // Re-runs only when profileState changes to a value not equal to the last one. state is copied
    // to a local val so the is-checks can smart-cast it and read message.
    LaunchedEffect(profileState) {
        val state = profileState
        if (state is ProfileState.Success) Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
        if (state is ProfileState.Error) Toast.makeText(context, state.message, Toast.LENGTH_SHORT).show()
    }

    Scaffold(
        topBar = {
            Surface(shape = RoundedCornerShape(bottomStart = 28.dp, bottomEnd = 28.dp), color = primaryRed, shadowElevation = 4.dp) {
                Row(
                    Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
                    }
                    Text("Withdraw Methods", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                }
            }
        },
        containerColor = Color(0xFFF5F6FA)
    ) { padding ->

        Column(modifier = Modifier.padding(padding).fillMaxSize()
            .background(Color(0xFFF5F6FA)).verticalScroll(rememberScrollState()).padding(16.dp)
        ) {

            // UPI Methods
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.width(4.dp).height(18.dp).background(primaryRed, RoundedCornerShape(4.dp)))
                Spacer(Modifier.width(8.dp))
                Text("UPI METHODS", color = Color.Gray, fontSize = 13.sp, fontWeight = FontWeight.W700, letterSpacing = 0.3.sp)
            }
            Spacer(Modifier.height(12.dp))

            // A null userData map and a missing key both give an empty string, which the card
            // treats as unset. For example, paytm = "" shows "Not Set" with a "+ Add" badge, while
            // any non-empty value is shown as is with "✓ Set".
            val paytm = userData?.get("paytm")?.toString() ?: ""
            // The tap seeds editValue with the stored value so the dialog opens prefilled.
            // editType records which method is being changed before showDialog opens the dialog.
            MethodCard(icon = Icons.Default.AccountBalanceWallet, iconColor = Color(0xFF002970),
                iconBg = Color(0xFFE8F0FE), label = "Paytm",
                value = if (paytm.isEmpty()) "Not Set" else paytm, isSet = paytm.isNotEmpty(),
                onTap = { editType = "Paytm"; editValue = paytm; showDialog = true })
            Spacer(Modifier.height(10.dp))

            // The key read here is "phonpe", while the label and editType use "PhonePe". The card
            // shows a value only if it is stored under that exact key.
            val phonepe = userData?.get("phonpe")?.toString() ?: ""
            MethodCard(icon = Icons.Default.PhoneAndroid, iconColor = Color(0xFF5E35B1),
                iconBg = Color(0xFFEDE7F6), label = "PhonePe",
                value = if (phonepe.isEmpty()) "Not Set" else phonepe, isSet = phonepe.isNotEmpty(),
                onTap = { editType = "PhonePe"; editValue = phonepe; showDialog = true })
            Spacer(Modifier.height(10.dp))

            val googlepay = userData?.get("googlepay")?.toString() ?: ""
            MethodCard(icon = Icons.Default.MobiledataOff, iconColor = Color(0xFF1A73E8),
                iconBg = Color(0xFFE8F0FE), label = "GPay",
                value = if (googlepay.isEmpty()) "Not Set" else googlepay, isSet = googlepay.isNotEmpty(),
                onTap = { editType = "GPay"; editValue = googlepay; showDialog = true })
            Spacer(Modifier.height(24.dp))

            // Bank Account
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.width(4.dp).height(18.dp).background(primaryRed, RoundedCornerShape(4.dp)))
                Spacer(Modifier.width(8.dp))
                Text("BANK ACCOUNT", color = Color.Gray, fontSize = 13.sp, fontWeight = FontWeight.W700, letterSpacing = 0.3.sp)
            }
            Spacer(Modifier.height(12.dp))

            // Unlike the UPI cards, this card opens no dialog. Its tap goes straight to
            // onNavigateBank, so editType never holds a bank value.
            val bankAccount = userData?.get("bank_account")?.toString() ?: ""
            MethodCard(icon = Icons.Default.AccountBalance, iconColor = Color(0xFF10B981),
                iconBg = Color(0xFFECFDF5), label = "Bank Account",
                value = if (bankAccount.isEmpty()) "Not Set" else bankAccount, isSet = bankAccount.isNotEmpty(),
                onTap = onNavigateBank)
            Spacer(Modifier.height(24.dp))

            // Info text
            Surface(Modifier.fillMaxWidth(), RoundedCornerShape(14.dp),
                color = primaryRed.copy(0.05f), border = BorderStroke(1.dp, primaryRed.copy(0.15f))) {
                Text(
                    "Tap on any method to add or update your withdrawal details.",
                    modifier = Modifier.padding(14.dp),
                    color = Color.Gray,
                    fontSize = 12.sp
                )
            }
        }

        // Edit Dialog
        if (showDialog) {
            // Composed only while showDialog is true. Dismissing outside the dialog just clears
            // that flag and leaves editType and editValue unchanged until the next card tap
            // overwrites them. Each helper is called and its result is invoked at once with (), so
            // the helpers return composable functions rather than drawing directly.
            AlertDialog(
                onDismissRequest = { showDialog = false },
                // Save sends only the edited method through updateUpiDetails (edit_profile.php).
                confirmButton = { UpiSaveButton(viewModel, phoneNumber, editTypeState, editValueState, showDialogState)() },
                dismissButton = { CancelButton(showDialogState)() },
                title = { UpdateTitle(editTypeState)() },
                text = { UpiValueField(editValueState)() }
            )
        }
    }
}

// ── Method Card ───────────────────────────────────────────────────────────────
@Composable
fun MethodCard(
    icon: ImageVector,
    iconColor: Color,
    iconBg: Color,
    label: String,
    value: String,
    isSet: Boolean,
    onTap: () -> Unit
) {
    // Draws one tappable card whose whole surface calls onTap. isSet alone picks the border, value
    // colour and badge, so the caller decides what counts as set. A set card gets a border in its
    // icon colour at 20% alpha, and an unset card gets a neutral grey border.
    Surface(
        Modifier
            .fillMaxWidth()
            .clickable { onTap() }
            .shadow(4.dp, RoundedCornerShape(16.dp)),
        shape = RoundedCornerShape(16.dp),
        color = Color.White,
        border = BorderStroke(
            1.dp,
            if (isSet) iconColor.copy(0.2f) else Color(0xFFE2E4EC)
        )
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Surface(Modifier.size(48.dp), RoundedCornerShape(13.dp), color = iconBg) {
                // padding(12.dp) followed by size(24.dp) gives a 24dp glyph with 12dp on each
                // side, 48dp in total, which fills the 48dp tile exactly. contentDescription is
                // null because the label text beside the icon already names the method.
                Icon(
                    icon,
                    null,
                    Modifier
                        .padding(12.dp)
                        .size(24.dp),
                    iconColor
                )
            }
            Spacer(Modifier.width(14.dp))
            // weight(1f) lets the text column take all the width left over, which pushes the badge
            // to the row's end.
            Column(Modifier.weight(1f)) {
                Text(label, color = Color.Gray, fontSize = 13.sp, fontWeight = FontWeight.W500)
                Spacer(Modifier.height(3.dp))
                Text(
                    value,
                    color = if (isSet) Color(0xFF1A1D2E) else Color.Gray,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W800
                )
            }
            // A set badge is tinted with the method's own colour at 10% alpha and reads "✓ Set".
            // An unset badge uses primaryRed at 8% alpha and reads "+ Add".
            Surface(shape = RoundedCornerShape(8.dp), color = if (isSet) iconColor.copy(0.1f) else primaryRed.copy(0.08f)) {
                Text(
                    if (isSet) "✓ Set" else "+ Add",
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    color = if (isSet) iconColor else primaryRed,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W700
                )
            }
        }
    }
}
