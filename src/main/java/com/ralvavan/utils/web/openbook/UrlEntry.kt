package com.ralvavan.utils.web.openbook

/**
 * Object that correspond to one entry of an OpenBookData.
 * It contains all data used to download files:
 * * url of the file to download
 * * path which corresponds for the url
 * * file name relative to the path
 * * number of bytes (to download)
 * * equivalence used to compute an equivalence key
 *
 * @param url url of the file to download
 * @param folder path which corresponds for the url
 * @param name file name relative to the path
 * @param bytes number of bytes (to download)
 * @param equivalence equivalence used to compute an equivalence key
 */
data class UrlEntry(var url:String = "", var folder:String = "", var name:String = "", var bytes:Long = 0, var equivalence:String = "") {
    /**
     * Secondary constructor: the url is the folder and name joined directly, with no separator
     * added, so a folder must end with its own separator; bytes stays 0 and equivalence stays
     * empty.
     */
    constructor(folder: String = "", name: String = ""): this(folder + name, folder, name)
}
