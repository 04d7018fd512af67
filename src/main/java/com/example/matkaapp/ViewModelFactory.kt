/*
 * Builds view models for the Android lifecycle provider from one untyped dependency. `create`
 * tests the requested class against each supported view model in turn, then casts the stored
 * repository to the type that view model's constructor takes and passes it in. The caller must
 * give the factory the dependency that matches the view model it will request. It must also give a
 * session manager when it requests `AuthViewModel`.
 */
package com.example.matkaapp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.matkaapp.data.api.ApiService
import com.example.matkaapp.data.api.AuthRepository
import com.example.matkaapp.data.api.GameRepository
import com.solnovia.app.data.api.SessionManager
import com.solnovia.app.viewmodel.AuthViewModel
import com.example.matkaapp.viewmodel.BiddingViewModel
import com.example.matkaapp.viewmodel.ChartViewModel
import com.example.matkaapp.viewmodel.DisawarViewModel
import com.example.matkaapp.viewmodel.GameRatesViewModel
import com.solnovia.app.viewmodel.HistoryViewModel
import com.solnovia.app.viewmodel.HomeViewModel
import com.solnovia.app.viewmodel.OfferViewModel
import com.solnovia.app.viewmodel.ProfileViewModel
import com.example.matkaapp.viewmodel.WalletHistoryViewModel
import com.solnovia.app.viewmodel.WalletViewModel

/**
 * `repository` is typed `Any` because each branch of `create` casts it to a different type.
 * Passing the wrong object shows up only when `create` runs, as a `ClassCastException`.
 */
class ViewModelFactory(
    private val repository: Any,
    private val sessionManager: SessionManager? = null
) : ViewModelProvider.Factory {
    /**
     * Branches are tried from top to bottom, and the first one the requested class is assignable
     * from wins. The trailing `as T` is unchecked, so it relies on that branch having built the
     * requested type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(AuthViewModel::class.java) -> {
                // Because of `!!`, a factory built without a session manager throws
                // `NullPointerException` here. That rule applies only to this branch.
                AuthViewModel(repository as com.solnovia.app.data.api.AuthRepository, sessionManager!!) as T
            }
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> {
                HomeViewModel(repository as com.solnovia.app.data.api.GameRepository) as T
            }
            modelClass.isAssignableFrom(BiddingViewModel::class.java) -> {
                BiddingViewModel(repository as GameRepository) as T
            }
            modelClass.isAssignableFrom(OfferViewModel::class.java) -> {
                OfferViewModel(repository as com.solnovia.app.data.api.ApiService) as T
            }
            modelClass.isAssignableFrom(ProfileViewModel::class.java) -> {
                ProfileViewModel(repository as com.solnovia.app.data.api.ApiService) as T
            }
            modelClass.isAssignableFrom(WalletViewModel::class.java) -> {
                WalletViewModel(repository as com.solnovia.app.data.api.ApiService) as T
            }
            modelClass.isAssignableFrom(DisawarViewModel::class.java) -> {
                DisawarViewModel(repository as GameRepository) as T
            }
            modelClass.isAssignableFrom(GameRatesViewModel::class.java) -> {
                // This `ApiService` is the one imported above, while some other branches name a
                // fully qualified `ApiService`. One factory instance therefore serves only the
                // branches whose cast its repository satisfies.
                GameRatesViewModel(repository as ApiService) as T
            }
            modelClass.isAssignableFrom(ChartViewModel::class.java) -> {
                ChartViewModel(repository as ApiService) as T
            }
            modelClass.isAssignableFrom(HistoryViewModel::class.java) -> {
                HistoryViewModel(repository as com.solnovia.app.data.api.ApiService) as T
            }
            modelClass.isAssignableFrom(WalletHistoryViewModel::class.java) -> {
                WalletHistoryViewModel(repository as ApiService) as T
            }
            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
