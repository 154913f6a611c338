/*
 * A view model that holds no state or behavior of its own.
 */
package com.weldaza.fma.feature.familyaccounts.presentation

import androidx.lifecycle.ViewModel

class UserViewModel : ViewModel()
