/*
 * Builds the password-change section of a profile screen: two password fields bound to
 * caller-owned MutableState, then a submit button. A click checks the two entries first and only
 * then asks ProfileViewModel to change the password for phoneNumber. The button is disabled while
 * profileState is Loading.
 */
package com.solnovia.app.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.viewmodel.ProfileState
import com.solnovia.app.viewmodel.ProfileViewModel

class ProfileSecurityContent(
    private val context: Context,
    private val viewModel: ProfileViewModel,
    private val phoneNumber: String,
    private val newPassword: MutableState<String>,
    private val confirmPassword: MutableState<String>,
    private val profileState: State<ProfileState>
) {

    /**
     * Security content composable
     */
    @Composable
    fun ColumnScope.Content() {

        // Typing writes straight into the caller's state, which the click handler reads later.
        ProfileTextField("New Password", newPassword.value, { newPassword.value = it }, Icons.Outlined.Lock, isPassword = true)
        ProfileTextField("Confirm Password", confirmPassword.value, { confirmPassword.value = it }, Icons.Outlined.Lock, isPassword = true)
        
        Spacer(modifier = Modifier.height(8.dp))
        
        // The remember keys cover only the captured plain values. The password states need no key
        // because .value is read at click time, so each click sees the latest text.
        val onClick = remember(context, viewModel, phoneNumber) { onClick@{
            // Only the new password is checked for being empty; an empty confirmation fails the
            // match check below.
            if (newPassword.value.isEmpty()) {
                Toast.makeText(context, "Enter new password", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            // For example, "abc1" against "abc2" stops here with a toast and no view-model call.
            if (newPassword.value != confirmPassword.value) {
                Toast.makeText(context, "Passwords do not match", Toast.LENGTH_SHORT).show()
                return@onClick
            }
            viewModel.changePassword(phoneNumber, newPassword.value)
        } }

        Button(
            onClick = onClick,
            modifier = Modifier.fillMaxWidth().height(50.dp),
            enabled = profileState.value !is ProfileState.Loading,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed)
        ) {
            ProfileButtonLabel(profileState)
        }
    }
}
