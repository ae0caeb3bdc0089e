/*
 * Immutable value pairing an integer id with a locale string.
 */
package com.ralvavan.stitch.api.entity

data class LocaleEntity(
    val id: Int,
    val locale: String
)
