/*
 * Login or registration states: idle, loading, server response map, or error text.
 */
package com.solnovia.app.viewmodel

sealed class AuthState {
    object Idle : AuthState()
    object Loading : AuthState()
    data class Success(val data: Map<String, Any?>) : AuthState()
    data class Error(val message: String) : AuthState()
}
