/*
 * Runs login and registration on viewModelScope and publishes progress through authState. Each
 * call sets Loading, awaits the repository's Result, then ends in Success or Error; only a
 * successful response saves the phone number as the login session. logout clears the session and
 * resets the state to Idle.
 */
package com.solnovia.app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.solnovia.app.data.api.AuthRepository
import com.solnovia.app.data.api.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AuthViewModel(
    private val repository: AuthRepository,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _authState = MutableStateFlow<AuthState>(AuthState.Idle)
    val authState: StateFlow<AuthState> = _authState

    fun login(phoneNumber: String, password: String) {
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            val result = repository.login(phoneNumber, password)
            
            result.onSuccess { res ->
                val success = res["success"]?.toString() == "1"
                if (success) {
                    // The session is saved before Success is emitted, so observers reacting to
                    // Success can already read it.
                    sessionManager.saveLoginSession(phoneNumber)
                    _authState.value = AuthState.Success(res)
                } else {
                    _authState.value = AuthState.Error(res["msg"]?.toString() ?: "Login failed")
                }
            }
            
            // Covers exceptions carried by the Result; a null message falls back to the generic
            // text.
            result.onFailure { error ->
                _authState.value = AuthState.Error(error.message ?: "Network error")
            }
        }
    }

    fun register(name: String, phoneNumber: String, password: String) {
        viewModelScope.launch {
            _authState.value = AuthState.Loading
            val result = repository.register(name, phoneNumber, password)
            
            result.onSuccess { res ->
                val success = res["success"]?.toString() == "1"
                if (success) {
                    sessionManager.saveLoginSession(phoneNumber)
                    _authState.value = AuthState.Success(res)
                } else {
                    _authState.value = AuthState.Error(res["msg"]?.toString() ?: "Registration failed")
                }
            }
            
            result.onFailure { error ->
                _authState.value = AuthState.Error(error.message ?: "Network error")
            }
        }
    }
    
    fun logout() {
        sessionManager.clearSession()
        _authState.value = AuthState.Idle
    }
}
