/*
 * Carries the display and behaviour settings of one widget as an immutable value, built from JSON
 * through Moshi. The @Json annotations map the lowercase keys "autoplay" and "autofill", and the
 * key "text", onto properties. The elements property nests further WidgetEntity lists inside one
 * widget.
 */
package com.ralvavan.stitch.api.entity

import com.ralvavan.stitch.domain.model.WidgetRender
import com.ralvavan.stitch.domain.model.WidgetTarget
import com.squareup.moshi.Json

/**
 * Kotlin evaluates default values in order, so loop and autoPlay take whatever active holds:
 * building with active = true and no loop gives loop = true. The nullable extraFields,
 * backgroundColor, heights and render have no default and must always be passed, null included.
 */
data class DataEntity(val hidden: Boolean = false,
                      val sticky: Boolean = false,
                      val extraFields: Map<String, Any>?,
                      val reference: Any? = "",
                      val references: List<Any>? = emptyList(),
                      val target: WidgetTarget? = WidgetTarget._self,
                      val images: List<String>? = emptyList(),
                      val hideSubscribed: Boolean = false,
                      val backgroundColor: String?,
                      val hasBackgroundColor: Boolean = false,
                      val hasParallax: Boolean = false,
                      val parallaxedElement: ParallaxedElementEntity? = null,
                      val heights: Map<String, Int>?,
                      val content: ContentEntity? = ContentEntity(),
                      val render: WidgetRender?,
                      val active: Boolean = false,
                      val cache: Boolean = false,
                      val publicProvider: Boolean = false,
                      val loop: Boolean = active,
                      @Json(name = "autoplay")
                      val autoPlay: Boolean = active,
                      val resizable: Boolean = false,
                      val label: String? = "",
                      @Json(name = "autofill")
                      val autoFill: Boolean = false,
                      val minNumberOfElements: Int = 10,
                      val hasSeeAllButton:Boolean = true,
                      val hasLimit: Boolean = true,
                      val limit: Int = 0,
                      val elements: List<WidgetEntity>? = emptyList(),
                      @Json(name = "text")
                      val text:String? = "" )
