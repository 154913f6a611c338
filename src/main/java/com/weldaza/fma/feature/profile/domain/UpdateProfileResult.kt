/*
 * What a successful profile save reports: the member's id and name.
 */
package com.weldaza.fma.feature.profile.domain

data class UpdateProfileResult(val memberId: String, val memberName: String)
