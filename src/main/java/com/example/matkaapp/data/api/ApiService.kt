/*
 * Declares the Retrofit endpoints the app calls on its backend. Each is a suspend function that
 * returns a Retrofit `Response`, so callers check the status and read the body themselves. Most
 * calls send form-encoded fields, either named ones such as `phone_number` and dates or a field
 * map built by the caller. The two bid calls instead send a list of maps as the request body,
 * serialized by the converter configured on the Retrofit instance. Replies are parsed into loosely
 * typed maps, except the privacy policy, which comes back as a raw body.
 */
package com.example.matkaapp.data.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {
    /**
     * `BASE_URL` and `APP_API_URL` hold the same value. The relative paths in the annotations
     * below resolve against whichever URL the Retrofit builder is given, because it ends in a
     * slash. `IMG_BASE_URL` points at a separate path on the same host.
     */
    companion object {
        const val BASE_URL = "https://app-backend.example/app_api/"
        const val APP_API_URL = "https://app-backend.example/app_api/"
        const val IMG_BASE_URL = "https://app-backend.example/image/"
    }

    // --- Auth ---
    @FormUrlEncoded
    @POST("login.php")
    suspend fun login(@FieldMap params: Map<String, String>): Response<Map<String, Any>>

    /**
     * The map's keys become form field names exactly as given; `AuthRepository` shows the set it
     * sends for signup.
     */
    @FormUrlEncoded
    @POST("signup.php")
    suspend fun register(@FieldMap params: Map<String, String>): Response<Map<String, Any>>

    // --- Profile ---
    @FormUrlEncoded
    @POST("get_profile.php")
    suspend fun getProfile(@Field("phone_number") phoneNumber: String): Response<Map<String, Any>>

    /**
     * Any keys in the map are sent unchanged, so the caller decides which profile fields the
     * request carries.
     */
    @FormUrlEncoded
    @POST("edit_profile.php")
    suspend fun editProfile(@FieldMap params: Map<String, String>): Response<Map<String, Any>>

    @FormUrlEncoded
    @POST("change_password.php")
    suspend fun changePassword(@FieldMap params: Map<String, String>): Response<Map<String, Any>>

    /**
     * Returning `ResponseBody` skips the map converter, so the caller decodes the raw content
     * itself.
     */
    @GET("privacy_policy.php")
    suspend fun getPrivacyPolicy(): Response<ResponseBody>

    // --- Games/Rates ---
    @GET("get_rates.php")
    suspend fun getRates(): Response<Map<String, Any>>

    /**
     * The phone number is the only input, so what comes back is selected by the backend for that
     * account.
     */
    @FormUrlEncoded
    @POST("get_games.php")
    suspend fun getGames(@Field("phone_number") phoneNumber: String): Response<Map<String, Any>>

    @FormUrlEncoded
    @POST("get_galidisawar_games.php")
    suspend fun getDisawarGames(@Field("phone_number") phoneNumber: String): Response<Map<String, Any>>

    /**
     * This is a plain GET with no parameters, unlike `getDisawarGames`, which posts a phone
     * number.
     */
    @GET("get_galidisawar_rates.php")
    suspend fun getDisawarRates(): Response<Map<String, Any>>

    /**
     * `games_name` picks the chart. Its spelling must match what the backend expects, since it is
     * sent verbatim.
     */
    @FormUrlEncoded
    @POST("get_game_chart.php")
    suspend fun getGameChart(
        @Field("phone_number") phoneNumber: String,
        @Field("games_name") gamesName: String
    ): Response<Map<String, Any>>

    @FormUrlEncoded
    @POST("get_galidisawar_chart.php")
    suspend fun getDisawarChart(
        @Field("phone_number") phoneNumber: String
    ): Response<Map<String, Any>>

    // --- Bidding ---
    @POST("set_bid_new.php")
    suspend fun setBid(@Body bids: List<Map<String, @JvmSuppressWildcards Any>>): Response<Map<String, Any>>

    @POST("galidisawar_set_bid.php")
    suspend fun setDisawarBid(@Body bids: List<Map<String, @JvmSuppressWildcards Any>>): Response<Map<String, Any>>

    // --- Wallet ---
    @FormUrlEncoded
    @POST("get_wallet.php")
    suspend fun getWallet(@Field("phone_number") phoneNumber: String): Response<Map<String, Any>>

    /**
     * Both dates are sent as plain strings, so their format is whatever the caller produces.
     */
    @FormUrlEncoded
    @POST("get_wallet_history.php")
    suspend fun getWalletHistory(
        @Field("phone_number") phoneNumber: String, @Field("date1") date1: String, @Field("date2") date2: String
    ): Response<Map<String, Any>>

    @FormUrlEncoded
    @POST("add_amount.php")
    suspend fun addAmount(@FieldMap params: Map<String, String>): Response<Map<String, Any>>

    @FormUrlEncoded
    @POST("withdraw_request.php")
    suspend fun withdrawRequest(@FieldMap params: Map<String, String>): Response<Map<String, Any>>

    @FormUrlEncoded
    @POST("deposit_history.php")
    suspend fun getDepositHistory(
        @Field("phone_number") phoneNumber: String,
        @Field("date1") date1: String,
        @Field("date2") date2: String
    ): Response<Map<String, Any>>

    @FormUrlEncoded
    @POST("get_request_history.php")
    suspend fun getWithdrawHistory(
        @Field("phone_number") phoneNumber: String,
        @Field("date1") date1: String,
        @Field("date2") date2: String
    ): Response<Map<String, Any>>

    // --- History ---
    @FormUrlEncoded
    @POST("get_bid_history.php")
    suspend fun getBidHistory(
        @Field("phone_number") phoneNumber: String, @Field("date1") date1: String, @Field("date2") date2: String
    ): Response<Map<String, Any>>

    /**
     * Unlike the other history calls, which use `date1` and `date2`, this endpoint takes its range
     * as `from_date` and `to_date`.
     */
    @FormUrlEncoded
    @POST("get_galidisawar_bid_history.php")
    suspend fun getDisawarBidHistory(
        @Field("phone_number") phoneNumber: String, @Field("from_date") fromDate: String, @Field("to_date") toDate: String
    ): Response<Map<String, Any>>

    /**
     * Takes the same three fields as `getBidHistory`, posted to the win report endpoint.
     */
    @FormUrlEncoded
    @POST("get_win_report.php")
    suspend fun getWinningHistory(
        @Field("phone_number") phoneNumber: String,
        @Field("date1") date1: String,
        @Field("date2") date2: String
    ): Response<Map<String, Any>>

    @FormUrlEncoded
    @POST("get_galidisawar_winning.php")
    suspend fun getDisawarWinningHistory(
        @Field("phone_number") phoneNumber: String,
        @Field("date1") date1: String,
        @Field("date2") date2: String
    ): Response<Map<String, Any>>

    /**
     * This is a POST with no parameters and no form encoding, so Retrofit sends an empty request
     * body.
     */
    @POST("get_offer.php")
    suspend fun getOffers(): Response<Map<String, Any>>

    /**
     * Fetches slider data with a plain GET and no inputs.
     */
    @GET("get_slider.php")
    suspend fun getSlider(): Response<Map<String, Any>>
}
