/*
 * Lets the user set a new password for the given phone number. The caller owns both text states
 * and the profile state. This composable writes keystrokes into the text states and reads the
 * profile state to enable the button and pick its label. The click handler checks the input before
 * calling the view model, so only input that passes both checks reaches changePassword.
 */
package com.example.matkaapp.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solnovia.app.ui.theme.PrimaryRed
import com.solnovia.app.ui.screens.ProfileButtonLabel
import com.solnovia.app.ui.screens.ProfileTextField
import com.solnovia.app.viewmodel.ProfileState
import com.solnovia.app.viewmodel.ProfileViewModel

// Password change section: two password fields and a submit button that is disabled while loading.
@Composable
fun ColumnScope.ProfileFormContent(
    context: Context,
    viewModel: ProfileViewModel,
    phoneNumber: String,
    newPassword: MutableState<String>,
    confirmPassword: MutableState<String>,
    profileState: State<ProfileState>
) {
    // Each keystroke overwrites the caller-owned state, which recomposes the field with the new
    // value.
    ProfileTextField("New Password", newPassword.value, { newPassword.value = it }, Icons.Outlined.Lock, isPassword = true)
    ProfileTextField("Confirm Password", confirmPassword.value, { confirmPassword.value = it }, Icons.Outlined.Lock, isPassword = true)
    Spacer(modifier = Modifier.height(8.dp))
    Button(
    onClick = {
        if (newPassword.value.isEmpty()) {
            // The empty check runs first because two empty fields are equal and would otherwise
            // pass the match check.
            Toast.makeText(context, "Enter new password", Toast.LENGTH_SHORT).show()
        } else if (newPassword.value != confirmPassword.value) {
            // The comparison is exact, so "abc" and "abc " count as a mismatch.
            Toast.makeText(context, "Passwords do not match", Toast.LENGTH_SHORT).show()
        } else {
            // The fields are not cleared here; they keep their text after submission.
            viewModel.changePassword(phoneNumber, newPassword.value)
        }
    },
    modifier = Modifier.fillMaxWidth().height(50.dp),
    enabled = profileState.value !is ProfileState.Loading,
    shape = RoundedCornerShape(12.dp),
    colors = ButtonDefaults.buttonColors(containerColor = PrimaryRed)
    ) {
        // The label reads the same profile state that sets the button's enabled flag.
        ProfileButtonLabel(profileState)
    }
}
