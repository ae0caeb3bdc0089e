package com.ralvavan.utils.web.openbook

/**
 * Object that correspond to an OpenBook version
 *
 * @param totalBytes total number of bytes (to be downloaded)
 * @param openBookDataList list of [OpenBookData], used to know the urls to download
 */
data class OpenBook(val totalBytes: Long, val openBookDataList: List<OpenBookData>)
