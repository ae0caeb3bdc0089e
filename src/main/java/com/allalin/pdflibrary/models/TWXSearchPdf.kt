/*
 * Runs a blocking text search over every page of a PDFDoc and turns each match into a
 * TWXPdfSearchItem holding its page index and sentence. search runs searchSync on an IO coroutine
 * and hands the list to SearchPdfListener.onListLoaded on the main dispatcher. A PDFException
 * thrown during the search goes to onException instead. searchSync can also be called directly
 * when the caller is already off the main thread.
 */
package com.allalin.pdflibrary.models

import com.zaltero.sdk.PDFException
import com.zaltero.sdk.pdf.PDFDoc
import com.zaltero.sdk.pdf.TextSearch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object TWXSearchPdf {

    fun search(pdfDoc : PDFDoc, listener: SearchPdfListener, searchstring : String) {

        // Only the search itself runs on the IO dispatcher; the switch to Main happens just for
        // delivering the list.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {

            try{
                val list: MutableList<TWXPdfSearchItem> = searchSync(pdfDoc, searchstring)
                withContext(Dispatchers.Main) {
                    listener.onListLoaded(list)
                }
            }catch (e : PDFException){
                listener.onException(e)
            }

        }
    }

    fun searchSync(pdfDoc : PDFDoc, searchstring : String ) : MutableList<TWXPdfSearchItem> {
        val list: MutableList<TWXPdfSearchItem> = ArrayList<TWXPdfSearchItem>()

        // Pages 0 through pageCount - 1 cover the whole document, e.g. 0..9 for a 10-page file.
        val textSearch = TextSearch(pdfDoc, null)
        textSearch.setStartPage(0)
        textSearch.setEndPage(pdfDoc.getPageCount() - 1)

        textSearch.setPattern(searchstring)
        // Each true from findNext means the getters below now describe one new match, and false
        // ends the loop, so a pattern with no hits returns an empty list.
        if (!textSearch.isEmpty()) {
            var findNext: Boolean = textSearch.findNext()
            while (findNext) {
                val item = TWXPdfSearchItem()
                item.setPageNumber(textSearch.getMatchPageIndex())
                item.setMatchSentence(textSearch.getMatchSentence())

                list.add(item)
                findNext = textSearch.findNext()
            }

        }
        // Releases the native search object; it has to come after the last getter call on
        // textSearch.
        textSearch.delete()

        return list
    }

    interface SearchPdfListener {
        fun onListLoaded(list : MutableList<TWXPdfSearchItem>)
        fun onException(e: PDFException)
    }
}
