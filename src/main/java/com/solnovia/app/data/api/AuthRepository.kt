/*
 * Wraps the login and signup endpoints in calls that run on the IO dispatcher and report through
 * Result instead of throwing. A thrown exception, a non-2xx status and an empty body all become a
 * failure, and success carries the server's raw map.
 */
package com.solnovia.app.data.api

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.SecureRandom

// ===== Auth Repository =====
class AuthRepository(private val apiService: ApiService) {
    suspend fun login(phoneNumber: String, password: String): Result<Map<String, Any?>> = withContext(Dispatchers.IO) {
        try {
            val params = mapOf(
                "phone_number" to phoneNumber,
                "password" to password
            )
            val response = apiService.login(params)
            // An HTTP success with no parsed body still counts as failure; the message then comes
            // from the HTTP status line.
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Login failed: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun register(name: String, phoneNumber: String, password: String): Result<Map<String, Any?>> = withContext(Dispatchers.IO) {
        try {
            val params = mapOf(
                "user_name" to name,
                "user_phone" to phoneNumber,
                "user_password" to password,
                "user_mpin" to "%04d".format(SecureRandom().nextInt(10_000)),
                "user_email" to "$phoneNumber@gmail.com",
                "referred_by" to "",
                "token_id" to ""
            )
            val response = apiService.register(params)
            if (response.isSuccessful && response.body() != null) {
                Result.success(response.body()!!)
            } else {
                Result.failure(Exception("Registration failed: ${response.message()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
