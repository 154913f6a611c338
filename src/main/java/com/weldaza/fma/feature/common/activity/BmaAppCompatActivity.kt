/*
 * Common base activity; it adds nothing to AppCompatActivity itself.
 */
package com.weldaza.fma.feature.common.activity

import androidx.appcompat.app.AppCompatActivity

abstract class BmaAppCompatActivity : AppCompatActivity()
