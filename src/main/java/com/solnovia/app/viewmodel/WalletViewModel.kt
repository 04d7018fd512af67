/*
 * Keeps a wallet screen's state in StateFlows and runs each server call in viewModelScope: a
 * balance fetch, a withdrawal, a bank details update and a deposit request. Each action sets
 * isLoading and posts a map body through ApiService. It then sets walletState to ActionSuccess or
 * Error. A call counts as successful only when the HTTP call succeeds, a body exists and its
 * "success" value reads as "1". After a successful action, fetchWalletBalance is called to refresh
 * balance and walletData.
 */
package com.solnovia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnovia.app.data.api.ApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WalletViewModel(private val apiService: ApiService) : ViewModel() {

    /**
     * Starts as Idle and nothing here sets it back to Idle, so the last outcome stays until a
     * later call replaces it.
     */
    private val _walletState = MutableStateFlow<WalletState>(WalletState.Idle)
    val walletState: StateFlow<WalletState> = _walletState

    /**
     * Holds the server's wallet value as text, unparsed; it reads "0.00" until the first
     * successful fetch.
     */
    private val _balance = MutableStateFlow("0.00")
    val balance: StateFlow<String> = _balance

    /**
     * Stays null until a fetch succeeds, then holds either the nested "data" map or the whole
     * response body.
     */
    private val _walletData = MutableStateFlow<Map<String, Any>?>(null)
    val walletData: StateFlow<Map<String, Any>?> = _walletData

    /**
     * Only the three action methods toggle this; fetchWalletBalance runs without it.
     */
    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    fun fetchWalletBalance(phoneNumber: String) {
        viewModelScope.launch {
            // The refresh leaves walletState alone unless it fails, so the outcome of the action
            // that started it (ActionSuccess) stays for the screen to show.
            try {
                val response = apiService.getWallet(phoneNumber)
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    // The value is compared as text, so it passes only when its toString() is
                    // exactly "1".
                    val successVal = body["success"]?.toString()
                    if (successVal == "1") {
                        // The wallet fields may be nested under "data" or sit at the top level
                        @Suppress("UNCHECKED_CAST")
                        val dataMap = (body["data"] as? Map<String, Any>) ?: (body as Map<String, Any>)
                        // Example: for a body {"success":"1","wallet":"250"} with no "data" key,
                        // dataMap is the body itself and walletBal becomes "250". If "data" exists
                        // but has no "wallet", the top-level "wallet" is used, and "0" if neither
                        // has one.
                        val walletBal = dataMap["wallet"]?.toString() ?: body["wallet"]?.toString() ?: "0"
                        
                        _balance.value = walletBal
                        _walletData.value = dataMap
                    } else {
                        // Uses the server's own message when it gives one.
                        _walletState.value = WalletState.Error(body["msg"]?.toString() ?: "Failed to fetch balance")
                    }
                } else {
                    _walletState.value = WalletState.Error("Failed to fetch balance")
                }
            } catch (e: Exception) {
                _walletState.value = WalletState.Error(e.message ?: "Network error")
            }
        }
    }

    fun withdraw(phoneNumber: String, amount: String, remark: String) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // The keys are the field names the withdrawal endpoint receives.
                val body = mapOf(
                    "phone_number" to phoneNumber,
                    "amount" to amount,
                    "remark" to remark
                )
                val response = apiService.withdrawRequest(body)
                if (response.isSuccessful && response.body() != null) {
                    val resBody = response.body()!!
                    if (resBody["success"]?.toString() == "1") {
                        _walletState.value = WalletState.ActionSuccess(resBody["msg"]?.toString() ?: "Request Successful")
                        // fetchWalletBalance starts its own coroutine and returns at once; it only
                        // replaces ActionSuccess if the refresh fails.
                        fetchWalletBalance(phoneNumber)
                    } else {
                        _walletState.value = WalletState.Error(resBody["msg"]?.toString() ?: "Request Failed")
                    }
                } else {
                    _walletState.value = WalletState.Error("Request Failed")
                }
            } catch (e: Exception) {
                _walletState.value = WalletState.Error(e.message ?: "Network error")
            } finally {
                // Runs on success, on server failure and after an exception alike, so the loading
                // flag is always cleared when the call ends.
                _isLoading.value = false
            }
        }
    }

    fun updateBankDetails(phoneNumber: String, bankName: String, account: String, ifsc: String, holder: String) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                // Bank fields go through the profile edit endpoint, not a wallet-specific one.
                val body = mapOf(
                    "phone_number" to phoneNumber,
                    "bank_name" to bankName,
                    "bank_account" to account,
                    "bank_ifsc" to ifsc,
                    "bank_holder" to holder
                )
                val response = apiService.editProfile(body)
                if (response.isSuccessful && response.body() != null) {
                    val resBody = response.body()!!
                    if (resBody["success"]?.toString() == "1") {
                        _walletState.value = WalletState.ActionSuccess(resBody["msg"]?.toString() ?: "Updated Successfully")
                        fetchWalletBalance(phoneNumber)
                    } else {
                        _walletState.value = WalletState.Error(resBody["msg"]?.toString() ?: "Update Failed")
                    }
                } else {
                    _walletState.value = WalletState.Error("Update Failed")
                }
            } catch (e: Exception) {
                _walletState.value = WalletState.Error(e.message ?: "Network error")
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun addFunds(phoneNumber: String, amount: String, transDetail: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val body = mapOf(
                    "phone_number" to phoneNumber,
                    "amount" to amount,
                    "trans_detail" to transDetail,
                    "image" to ""
                )
                val response = apiService.addAmount(body)
                if (response.isSuccessful && response.body() != null) {
                    val resBody = response.body()!!
                    if (resBody["success"]?.toString() == "1") {
                        _walletState.value = WalletState.ActionSuccess(resBody["msg"]?.toString() ?: "Deposit Request Submitted")
                        fetchWalletBalance(phoneNumber)
                        // Runs as soon as the refresh coroutine is launched, before the new
                        // balance has arrived, and only on a successful deposit request.
                        onSuccess()
                    } else {
                        _walletState.value = WalletState.Error(resBody["msg"]?.toString() ?: "Deposit Request Failed")
                    }
                } else {
                    _walletState.value = WalletState.Error("Deposit Request Failed")
                }
            } catch (e: Exception) {
                _walletState.value = WalletState.Error(e.message ?: "Network error")
            } finally {
                _isLoading.value = false
            }
        }
    }
}
