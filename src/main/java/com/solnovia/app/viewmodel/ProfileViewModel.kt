/*
 * Loads and edits the user's profile for the UI through two state flows: one for request status,
 * one for the last fetched profile map. Each public method launches a coroutine in viewModelScope,
 * sets Loading, calls ApiService and turns the outcome into Idle, Success or Error. A reply counts
 * as successful only if the HTTP call succeeds, the body is non-null and its "success" entry
 * stringifies to "1". The edit methods refetch the profile after success. updateUpiDetails reads
 * the cached userData to fill omitted fields, so those fields keep their values only after
 * fetchProfile has loaded them.
 */
package com.solnovia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnovia.app.data.api.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProfileViewModel(private val apiService: ApiService) : ViewModel() {

    /**
     * Status shared by all four operations; each call overwrites it, so overlapping calls leave
     * whichever write happened last.
     */
    private val _profileState = MutableStateFlow<ProfileState>(ProfileState.Idle)
    val profileState: StateFlow<ProfileState> = _profileState

    /**
     * Null until the first successful fetch; holds the profile fields as an untyped map.
     */
    private val _userData = MutableStateFlow<Map<String, Any?>?>(null)
    val userData: StateFlow<Map<String, Any?>?> = _userData

    fun fetchProfile(phoneNumber: String) {
        viewModelScope.launch {
            _profileState.value = ProfileState.Loading
            try {
                val response = apiService.getProfile(phoneNumber)
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    // Comparing the string form accepts both a string "1" and an integer 1; any
                    // other form, such as a number rendered as "1.0", counts as failure.
                    if (body["success"]?.toString() == "1") {
                        @Suppress("UNCHECKED_CAST")
                        val data = body["data"] as? Map<String, Any?> ?: body
                        _userData.value = data
                        // A plain fetch ends in Idle rather than Success, so it produces no
                        // message for the UI.
                        _profileState.value = ProfileState.Idle
                    } else {
                        _profileState.value = ProfileState.Error(
                            body["msg"]?.toString() ?: "Failed to fetch profile"
                        )
                    }
                } else {
                    _profileState.value = ProfileState.Error("Failed to fetch profile")
                }
            } catch (e: Exception) {
                // Any exception from the call becomes Error, with a fixed text when the exception
                // has no message.
                _profileState.value = ProfileState.Error(e.message ?: "Network error")
            }
        }
    }

    fun updateProfile(phoneNumber: String, name: String, email: String) {
        viewModelScope.launch {
            _profileState.value = ProfileState.Loading
            try {
                // All three fields are sent as given, so an empty name or email is sent as empty.
                val body = mapOf("phone_number" to phoneNumber, "name" to name, "email" to email)
                val response = apiService.editProfile(body)
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    if (result["success"]?.toString() == "1") {
                        // Reloads userData so screens and later UPI fallbacks see the saved
                        // values; fetchProfile runs in its own coroutine and also writes
                        // profileState.
                        fetchProfile(phoneNumber)
                        _profileState.value = ProfileState.Success(result["msg"]?.toString() ?: "Profile updated")
                    } else {
                        _profileState.value = ProfileState.Error(result["msg"]?.toString() ?: "Update failed")
                    }
                } else {
                    _profileState.value = ProfileState.Error("Update failed")
                }
            } catch (e: Exception) {
                _profileState.value = ProfileState.Error(e.message ?: "Network error")
            }
        }
    }

    fun updateUpiDetails(phoneNumber: String, phonePe: String?, gPay: String?, paytm: String?) {
        viewModelScope.launch {
            _profileState.value = ProfileState.Loading
            try {
                // Snapshot read before the request. Example: phonePe "a@upi", gPay null with
                // cached googlepay "b@upi", paytm null with nothing cached sends phonpe=a@upi,
                // googlepay=b@upi, paytm="".
                val currentData = _userData.value
                // Fields not given keep the values from the loaded profile
                val body = mutableMapOf<String, String>(
                    "phone_number" to phoneNumber,
                    "phonpe" to (phonePe ?: currentData?.get("phonpe")?.toString() ?: ""),
                    "googlepay" to (gPay ?: currentData?.get("googlepay")?.toString() ?: ""),
                    "paytm" to (paytm ?: currentData?.get("paytm")?.toString() ?: "")
                )
                val response = apiService.editProfile(body)
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    if (result["success"]?.toString() == "1") {
                        fetchProfile(phoneNumber)
                        _profileState.value = ProfileState.Success(result["msg"]?.toString() ?: "UPI details updated")
                    } else {
                        _profileState.value = ProfileState.Error(result["msg"]?.toString() ?: "Update failed")
                    }
                } else {
                    _profileState.value = ProfileState.Error("Update failed")
                }
            } catch (e: Exception) {
                _profileState.value = ProfileState.Error(e.message ?: "Network error")
            }
        }
    }

    fun changePassword(phoneNumber: String, newPass: String) {
        viewModelScope.launch {
            _profileState.value = ProfileState.Loading
            try {
                // Only the new password is carried; old_password is always sent as an empty
                // string.
                val body = mapOf("phone_number" to phoneNumber, "new_password" to newPass, "old_password" to "")
                val response = apiService.changePassword(body)
                if (response.isSuccessful && response.body() != null) {
                    val result = response.body()!!
                    if (result["success"]?.toString() == "1") {
                        // Unlike the edit methods, no profile refetch follows a password change.
                        _profileState.value = ProfileState.Success(result["msg"]?.toString() ?: "Password updated")
                    } else {
                        _profileState.value = ProfileState.Error(result["msg"]?.toString() ?: "Password update failed")
                    }
                } else {
                    _profileState.value = ProfileState.Error("Password update failed")
                }
            } catch (e: Exception) {
                _profileState.value = ProfileState.Error(e.message ?: "Network error")
            }
        }
    }
}
