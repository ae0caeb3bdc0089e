package com.allalin.articlelibrary.ui.detail.article.model

import com.allalin.articlelibrary.ui.detail.article.util.TWXPublicationUtil.XmlTypes

/**
 * Publication-wide settings read from the root element of a publication XML by
 * TWXPublicationXmlHandler.
 */
class TWXPublication {
    var name: String? = null
    var number: String? = null
    var version: String? = null
    var readingStyle: String? = null

    /** "both", "landscape" or "portrait". */
    var bothOrientations: String? = null
    var horizontalOnly: Boolean = false
    var showStatusBar: Boolean = false
    var scrubber: Boolean = false
    var scrollEnabled: Boolean = false

    /** The layout the XML was made for, known once its "layout" attribute is read. */
    var publicationXml: XmlTypes? = null

    /**
     * False until set, so a newly created TWXPublication counts as not valid.
     */
    var validPublication: Boolean = false
    var validationError: String? = null
}
