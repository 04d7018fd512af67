package com.solnovia.app.data.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's one Retrofit client. The system properties solnovia.baseUrl and solnovia.imageBaseUrl
 * point it at another server (the tests and the start use the stand-in in stubs/); they are read
 * when the client is first used.
 */
object RetrofitClient {
    val baseUrl: String by lazy { System.getProperty("solnovia.baseUrl") ?: ApiService.BASE_URL }
    val imageBaseUrl: String by lazy { System.getProperty("solnovia.imageBaseUrl") ?: ApiService.IMG_BASE_URL }

    val apiService: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    val gameRepository: GameRepository by lazy { GameRepository(apiService) }
    val authRepository: AuthRepository by lazy { AuthRepository(apiService) }
}
