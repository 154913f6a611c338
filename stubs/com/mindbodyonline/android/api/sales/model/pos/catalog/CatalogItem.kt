// Stand-in for the sales API's catalog item (outside code that can't be had).
package com.mindbodyonline.android.api.sales.model.pos.catalog

import java.math.BigDecimal

class CatalogItem(
    val id: Long,
    val name: String?,
    val price: BigDecimal?,
    val taxRate: BigDecimal?,
    val isPackage: Boolean,
)
