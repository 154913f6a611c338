/*
 * Shows the order summary for buying one catalog item and keeps it current from CheckoutViewModel.
 * createIntent serializes the catalog item to JSON and puts it, with the checkout values, in a
 * single parcelable extra. onCreate reads that extra back, initializes the view model, then starts
 * loading. While the activity is started, several coroutines collect the view model's flows and
 * update the cart lines, payment line, progress indicator and error messages. Successful results
 * from activities started through resultLauncher are passed back to the view model.
 */
package com.weldaza.fma.views

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.weldaza.bellatoscanaspa.R
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.feature.familyaccounts.presentation.UserViewModel
import com.weldaza.fma.views.viewmodels.CheckoutInitializer
import com.weldaza.fma.views.viewmodels.CheckoutValues
import com.weldaza.fma.views.viewmodels.CheckoutViewModel
import com.mindbodyonline.android.api.sales.model.pos.catalog.CatalogItem
import databinding.MessageLayoutBinding
import json.JsonSerializer
import ui.messages.showThrowableError

class CheckoutActivity : BmaAppCompatActivity() {

    companion object {
        fun createIntent(
            context: Context,
            catalogItem: CatalogItem,
            values: CheckoutValues,
        ): Intent {
            return Intent(context, CheckoutActivity::class.java).apply {
                val catalogItemJson = JsonSerializer.toJson(catalogItem)
                // onCreate reads this extra back as a CheckoutInitializer under the same key.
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

        // A missing or unreadable extra finishes the activity. finish does not return from
        // onCreate, so the registrations below still run.
        if (intent.hasExtra("ARG_INITIALIZER")) {
            // Android 13 adds a typed getParcelable. Older versions only have the deprecated form.
            val initializer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras?.getParcelable("ARG_INITIALIZER", CheckoutInitializer::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.extras?.getParcelable<CheckoutInitializer>("ARG_INITIALIZER")
            }
            if (initializer != null) {
                // initialize must come before loadCheckout, because loading works from the
                // initializer's values.
                checkoutViewModel.initialize(initializer)
                checkoutViewModel.loadCheckout()
            } else {
                finish()
            }
        } else {
            finish()
        }

        // Registered in onCreate because a launcher must be registered before the activity is
        // started. Cancelled results, and results with no data, are dropped.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                val data: Intent? = result.data
                if (data != null) {
                    checkoutViewModel.handleActivityResult(data)
                }
            }
        }

        // launchWhenStarted pauses collection while the activity is stopped and resumes it on
        // start. A null state, before anything has loaded, leaves the views unchanged.
        lifecycleScope.launchWhenStarted {
            checkoutViewModel.checkoutState.collect { state ->
                state ?: return@collect
                findViewById<TextView>(R.id.cartTitle).text = state.summary.cartTitle
                // A null multi-item count hides the count line.
                showLine(R.id.itemCount, state.summary.cartMultiItemCount?.toString())
                state.totals.run {
                    showLine(R.id.subtotal, subtotalPrice)
                    showLine(R.id.discount, discountPrice)
                    showLine(R.id.promoCode, promoCodePrice)
                    showLine(R.id.tax, taxPrice)
                    showLine(R.id.giftCard, giftCardAppliedPrice)
                    showLine(R.id.total, totalPrice)
                    findViewById<TextView>(R.id.disclaimer).run {
                        // The disclaimer is shown only when a string resource is given.
                        isVisible = disclaimerRes != null
                        disclaimerRes?.let { setText(it) }
                    }
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            checkoutViewModel.paymentState.collect { state ->
                showLine(R.id.payment, state?.paymentMethod)
            }
        }

        lifecycleScope.launchWhenStarted {
            checkoutViewModel.loadingState.collect { state ->
                findViewById<View>(R.id.progress).isVisible = state
            }
        }

        lifecycleScope.launchWhenStarted {
            checkoutViewModel.purchaseState.collect { state ->
                // Nothing on this screen starts a purchase yet; the state stays false.
            }
        }

        lifecycleScope.launchWhenStarted {
            // Each emitted throwable is shown in the screen's message layout.
            checkoutViewModel.events.collect { event ->
                MessageLayoutBinding.bind(findViewById(R.id.messageLayout)).showThrowableError(event)
            }
        }
    }

    /** Shows "tag: value" on the line, or hides it when there is no value. */
    private fun showLine(id: Int, value: String?) = findViewById<TextView>(id).run {
        // A null value hides the line. The text then reads "tag: null" but is not visible.
        isVisible = value != null
        // The view's tag supplies the label. Example: tag "Tax" and value "$1.00" give "Tax:
        // $1.00".
        text = "$tag: $value"
    }
}
