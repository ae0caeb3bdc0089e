package com.ralvavan.utils.web.openbook

/**
 * Object that correspond to an OpenBook step used to download
 * files which contains:
 * * ID of the step (`Download_01`, `Download_02`, ...)
 * * group used for [UrlEntry]'s [UrlEntry.equivalence]
 * * version of the `metadata.txt` file
 * * list of [UrlEntry] which drives the download according the given step
 *
 * @param id id of the step (`Download_01`, `Download_02`, ...)
 * @param group group used for [UrlEntry]'s [UrlEntry.equivalence]
 * @param version version of the `metadata.txt` file
 * @param entries list of [UrlEntry] which drives the download according the given step
 */
data class OpenBookData(var id:String, var group:String, var version:String, var entries:List<UrlEntry>)
