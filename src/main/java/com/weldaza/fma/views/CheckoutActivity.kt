package com.weldaza.fma.views

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.views.viewmodels.CheckoutInitializer
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.fma.views.viewmodels.CheckoutViewModel
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import json.JsonSerializer

class CheckoutActivity : BmaAppCompatActivity() {

    companion object {
        fun createIntent(
            context: Context,
            catalogItem: CatalogItem,
            values: CheckoutValues,
        ): Intent {
            return Intent(context, CheckoutActivity::class.java).apply {
                // The catalog item travels as a JSON string inside the parcelable payload, not as
                // a parcelable itself.
                val catalogItemJson = JsonSerializer.toJson(catalogItem)
                putExtra("ARG_INITIALIZER", CheckoutInitializer.Payload(catalogItemJson, values))
            }
        }
    }

    private val checkoutViewModel: CheckoutViewModel by viewModels()
    private val userViewModel by viewModels<UserViewModel>()

    private lateinit var resultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pos_checkout)

        if (intent.hasExtra("ARG_INITIALIZER")) {
            // From Tiramisu on, the typed getParcelable overload is used. Earlier versions need
            // the deprecated untyped call.
            val initializer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras?.getParcelable("ARG_INITIALIZER", CheckoutInitializer::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.extras?.getParcelable<CheckoutInitializer>("ARG_INITIALIZER")
            }
            // A missing or unreadable initializer closes the screen, since checkout cannot load
            // without it.
            if (initializer != null) {
                checkoutViewModel.initialize(initializer)
                checkoutViewModel.loadCheckout()
            } else {
                finish()
            }
        } else {
            finish()
        }

        // Registered unconditionally in onCreate, before STARTED, as the activity result API
        // requires. This still happens when finish() was called above.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                if (data != null) {
                    // Only successful results that carry data reach the view model. Cancelled
                    // results and results without data are dropped.
                    checkoutViewModel.handleActivityResult(data)
                }
            }
        }

        // Each collector runs only while the activity is at least STARTED and suspends when it
        // stops.
        lifecycleScope.launchWhenStarted {
            checkoutViewModel.checkoutState.collect { state ->

            }
        }

        lifecycleScope.launchWhenStarted {
            checkoutViewModel.paymentState.collect { state ->

            }
        }

        lifecycleScope.launchWhenStarted {
            checkoutViewModel.loadingState.collect { state ->

            }
        }

        lifecycleScope.launchWhenStarted {
            checkoutViewModel.purchaseState.collect { state ->

            }
        }

        lifecycleScope.launchWhenStarted {
            checkoutViewModel.events.collect { event ->
            }
        }
    }
}
