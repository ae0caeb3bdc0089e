/*
 * Shows a PDF inside a fragment and ties the viewer's page, gesture and document events to the
 * page label, the accessibility text, optional saving of the read position, and a side panel that
 * shows either the table of contents or search results. onCreateView reads the bundle built by
 * newInstance, inflates the binding, sizes and parks the panel off screen, and starts the viewer,
 * while the lifecycle callbacks are passed on to the viewer. Reading aloud runs in a loop:
 * playPdfTextToSpeech takes the current page text, ML Kit identifies its language,
 * onLanguageResolved picks a voice and speaks, and the engine's done callback turns the page and
 * starts again until the last page. The host activity must implement ViewFragmentListener or
 * onAttach throws. The fields laststate, isSearchVisible and isTocVisible are shared by the panel
 * methods to track what the panel shows.
 */
package com.allalin.pdflibrary

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Insets
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zaltero.sdk.PDFException
import com.zaltero.sdk.pdf.PDFDoc
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.allalin.pdflibrary.databinding.FragmentPdfReaderBinding
import com.allalin.pdflibrary.handler.TWXPdfPagesHandler
import com.allalin.pdflibrary.list.TWXPdfSearchItemRecyclerViewAdapter
import com.allalin.pdflibrary.list.TWXTocRecyclerViewAdapter
import com.allalin.pdflibrary.models.TWXPdfPageHelper
import com.allalin.pdflibrary.models.TWXPdfReaderOptions
import com.allalin.pdflibrary.models.TWXPdfSearchItem
import com.allalin.pdflibrary.models.listeners.DocEventListener
import com.allalin.pdflibrary.models.listeners.GestureEventListener
import com.allalin.pdflibrary.models.listeners.PageEventListener

import java.util.Locale

class TWXViewFragment : Fragment() {
    /**
     * Set by playPdfTextToSpeech and cleared by stopTextPageToSpeech; while true, every page the
     * viewer reports as visible is read aloud.
     */
    private var isSpeechToTextEnabled: Boolean = false
    /**
     * Assigned only when playPdfTextToSpeech gets a non-null context, and read by the speech
     * callbacks to reach the activity's speech controls, so it must be set before those callbacks
     * run.
     */
    lateinit var parentContext: Context
    /**
     * Set once a page has been reported visible, so onDocOpened skips extracting the start page's
     * text a second time; onDocOpened then clears it.
     */
    private var isPdfTextExtracted: Boolean = false
    private var listener: ViewFragmentListener? = null
    private var options: TWXPdfReaderOptions? = null
    var binding: FragmentPdfReaderBinding? = null
    var pdfDocument: PDFDoc? = null
    /**
     * Index of the page the viewer last reported as visible; the speech done callback reads the
     * page after it.
     */
    private var pageNumber: Int = 0
    /**
     * Panel width in pixels from setWidthOfRecyclerView, also used as the distance the panel
     * slides off screen.
     */
    private var recyclerviewWidth: Int = 0
    private var searchItemRecyclerViewAdapter: TWXPdfSearchItemRecyclerViewAdapter? = null
    private var tocRecyclerViewAdapter: TWXTocRecyclerViewAdapter? = null
    /**
     * Assigned in the init block because an activity result launcher has to be registered while
     * the fragment is being created.
     */
    private var launcher: ActivityResultLauncher<Intent>
    private var isTocVisible = false
    private var isSearchVisible = false
    /**
     * When true, onPause marks the window secure and onResume clears the flag again.
     */
    private var isSecureWhenBackground = false
    private var isSavePdfReadPosition : Boolean = false

    /**
     * Built on first access. The init callback attaches the progress listener only when the engine
     * reports SUCCESS, and a failing constructor is rethrown as IllegalStateException.
     */
    private val textToSpeechEngine: TextToSpeech by lazy {
        try {
            TextToSpeech(
                requireContext()
            ) {
                if (it == TextToSpeech.SUCCESS) {
                    textToSpeechEngine.setOnUtteranceProgressListener(object :
                        UtteranceProgressListener() {
                        override fun onDone(utteranceId: String) {
                            // Progress callbacks arrive off the main thread, so page changes and
                            // view access are posted to the UI thread.
                            activity?.runOnUiThread {
                                // Example: pageNumber 4 in a 10-page document moves to index 5,
                                // reports it and reads it; at index 9 no next page exists, so
                                // speech stops and the activity's controls are paused.
                                if (pageNumber + 1 < binding!!.pdfviewer.getPageCount()) {
                                    binding!!.pdfviewer.gotoPage(pageNumber + 1)
                                    onPageChanged(pdfDocument, pageNumber + 1)
                                    playPdfTextToSpeech(null)
                                } else {
                                    textToSpeechEngine.stop()
                                    (parentContext as? TWXPdfViewActivity)?.pauseSpeechConfig()
                                }
                            }
                        }

                        override fun onError(utteranceId: String?) {
                            Log.i("TextToSpeech", "On Error")
                        }

                        override fun onStart(utteranceId: String) {
                        }
                    })
                }
            }
        } catch (ex: Exception) {
            throw IllegalStateException(ex.toString())
        }
    }


    /**
     * Returns false only when a mapped locale is reported LANG_NOT_SUPPORTED, after showing a
     * toast. It returns true for "und", for codes without a mapping, and for a code equal to the
     * lowercased default country; in those cases the engine keeps its current language. Example:
     * "fr" with default country "US" compares "us" with "fr", maps to Locale.FRENCH and sets it if
     * available.
     */
    private fun getLocaleLanguage(localLanguage: String): Boolean {
        if (localLanguage != "und") {
            val currentLocale = Locale.getDefault().country.lowercase(Locale.getDefault())
            val locale = if (currentLocale != localLanguage) {
                when (localLanguage) {
                    "en" -> {
                        Locale.UK
                    }
                    "fr" -> {
                        Locale.FRENCH
                    }
                    "de" -> {
                        Locale.GERMAN
                    }
                    "it" -> {
                        Locale.ITALIAN
                    }
                    "ja" -> {
                        Locale.JAPANESE
                    }
                    else -> {
                        null
                    }
                }
            } else null

            //first check if the selected language can be supported
            if (locale != null) {
                // Any result other than LANG_NOT_SUPPORTED, such as missing voice data, still sets
                // the language.
                val result = textToSpeechEngine.isLanguageAvailable(locale)
                if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    //this language is not supported
                    var languageLabel = localLanguage.uppercase(Locale.getDefault())
                    languageLabel = getString(R.string.language_speech_not_suported, languageLabel)
                    Toast.makeText(context, languageLabel, Toast.LENGTH_LONG).show()
                    return false
                } else {
                    textToSpeechEngine.language = locale
                }
            }
        }

        return true
    }

    /**
     * On API 30 and above, the left and right system bar insets are subtracted from the window
     * bounds; older versions use the display's widthPixels.
     */
    private fun getScreenWidth(activity: Activity): Int {
        if (Build.VERSION.SDK_INT >= 30) {
            val windowMetrics = activity.windowManager.currentWindowMetrics
            val insets: Insets = windowMetrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            return windowMetrics.bounds.width() - insets.left - insets.right
        } else {
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            return displayMetrics.widthPixels
        }
    }

    /**
     * Panel state last shown: -2 means hidden, a negative value means loading, 0 means nothing
     * found and a positive value means the list. Resetting it to -2 on hide makes the next
     * showSidePanel call run again.
     */
    private var laststate = -2
    private fun hideSidePanel() {
        binding!!.tocView.visibility = View.GONE
        laststate = -2
        // Slides the panel right by its own width; the list, message and spinner are hidden only
        // once the animation ends.
        binding!!.tocView
            .animate()
            .translationX(recyclerviewWidth.toFloat())
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                binding!!.list.visibility = View.GONE
                binding!!.nothingFoundText.visibility = View.GONE
                binding!!.progressBar.visibility = View.GONE
            }
            .start()
    }

    /**
     * Notifies the listener, refreshes the label on the UI thread and, when enabled, stores the
     * page under the document path. The label uses the viewer's current page, not currentPage:
     * index 2 of 12 pages shows "3 of 12".
     */
    fun onPageChanged(doc: PDFDoc?, currentPage: Int) {
        listener?.onPageChanged(currentPage)

        val front = this.getActivity()

        front?.runOnUiThread(Runnable {
            //display current page and total number of pages
            try {
                val title =
                    (binding!!.pdfviewer.getCurrentPage() + 1).toString() + " of " + doc?.pageCount
                binding?.pageNumbering?.text = title
            } catch (e: PDFException) {
                e.printStackTrace()
            }
        })

        if(isSavePdfReadPosition){
            // Save the last page which should be read next time the view is opened
            TWXPdfPagesHandler.includePageStatus(options!!.path.toString()!!, currentPage, requireContext())
        }
    }

    /**
     * The panel gets the smaller of the max_width_toc_item dimension and two thirds of the screen
     * width. Example: a 400px dimension on a 1080px screen gives min(400, 720) = 400, and on a
     * 540px screen gives min(400, 360) = 360.
     */
    private fun setWidthOfRecyclerView() {
        val desiredWidth = binding!!.tocView.resources
            .getDimension(R.dimen.max_width_toc_item)
        // The tocView context is cast to Activity, so the view must be inflated with an activity
        // context.
        val screenWidth = getScreenWidth(binding!!.tocView.context as Activity)
        val minimalWidth = screenWidth * 2 / 3f
        val width = if (desiredWidth < minimalWidth) {
            desiredWidth
        } else {
            minimalWidth
        }
        recyclerviewWidth = width.toInt()

        binding!!.tocView.layoutParams.width = recyclerviewWidth
        binding!!.tocView.requestLayout()
        binding!!.tocView.visibility = View.GONE
    }

    /**
     * Visibility is always set, but the content switch and slide-in run only when state differs
     * from laststate, so repeated calls with the same state do not restart the animation.
     */
    private fun showSidePanel(state: Int) {
        binding!!.tocView.visibility = View.VISIBLE
        if (laststate != state && binding != null) {
            if (state < 0) {
                binding!!.progressBar.visibility = View.VISIBLE
                binding!!.nothingFoundText.visibility = View.GONE
                binding!!.list.visibility = View.GONE
            } else if (state == 0) {
                binding!!.progressBar.visibility = View.GONE
                binding!!.nothingFoundText.visibility = View.VISIBLE
                binding!!.list.visibility = View.GONE
            } else {
                binding!!.progressBar.visibility = View.GONE
                binding!!.nothingFoundText.visibility = View.GONE
                binding!!.list.visibility = View.VISIBLE
            }
            binding!!.tocView
                .animate()
                .translationX(0f)
                .setInterpolator(DecelerateInterpolator())
                .start()
            laststate = state
        }
    }

    /**
     * Speak the text passed as parameter
     */
    private fun speakTextToSpeech(text: String) {
        // QUEUE_FLUSH drops any utterance still queued. The fixed id means each page ends with one
        // onDone call that drives the next page.
        textToSpeechEngine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts1")
    }
    /**
     * Check language and speak the page text
     */
    private fun textToSpeech(text: String?) {
        // Null text does nothing. Otherwise identification runs asynchronously, and speech starts
        // only from one of the two listeners.
        text?.let { textFromPdfPage ->
            val languageIdentification = LanguageIdentification.getClient()
            languageIdentification.identifyLanguage(textFromPdfPage)
                .addOnSuccessListener(
                    object : OnSuccessListener<String> {
                        override fun onSuccess(languageCode: String) {
                            onLanguageResolved(this@TWXViewFragment, textFromPdfPage, languageCode)
                        }
                    })
                .addOnFailureListener(
                    object : OnFailureListener {
                        override fun onFailure(e: Exception) {
                            // Language could not be identified, speak with the current language
                            Log.d("Language error", "Error when detecting language")
                            speakTextToSpeech(textFromPdfPage)
                        }
                    })
        }

    }

    /**
     * Passing false closes the panel without calling onCloseSearchView, for callers that report
     * the change themselves.
     */
    fun closeSearch(allowListenerUpdate: Boolean) {
        // The panel is hidden only when the search results are the panel's current adapter, so
        // the TOC is never hidden by mistake.
        if (isSearchVisible) {
            isSearchVisible = false
            if (allowListenerUpdate) {
                listener?.onCloseSearchView()
            }
            if (binding?.list?.adapter is TWXPdfSearchItemRecyclerViewAdapter) {
                hideSidePanel()
            }
        }
    }

    fun goToPage(page: Int) {
        binding?.pdfviewer?.gotoPage(page)
    }

    fun isTocVisible(): Boolean {
        return isTocVisible
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must implement ViewFragmentListener; the panel adapters and the page and panel
        // notifications are all sent to it.
        if (context is ViewFragmentListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener")
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // From Android 13 the typed getParcelable overload is used; older versions use the untyped
        // call.
        options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(ARG_TWX_OPTIONS, TWXPdfReaderOptions::class.java)
        } else {
            requireArguments().getParcelable<TWXPdfReaderOptions>(ARG_TWX_OPTIONS)
        }

        isSecureWhenBackground = requireArguments().getBoolean(ARG_TWX_SECURE_WHEN_BACKGROUND)

        // This key must match the literal used in newInstance.
        isSavePdfReadPosition = requireArguments().getBoolean("savePdfReadPosition")
        binding = FragmentPdfReaderBinding.inflate(layoutInflater)
        val root = binding!!.root

        // calculate width of the recycleview to get the desired width of a single toc item
        setWidthOfRecyclerView()

        // Starts the panel off screen to the right, matching the translation hideSidePanel
        // animates to.
        binding?.tocView?.setX(recyclerviewWidth.toFloat())
        val searchLocal = arrayListOf<TWXPdfSearchItem>()
        // Created empty and shared; onSearchUpdated fills it and swaps it into the list.
        searchItemRecyclerViewAdapter = TWXPdfSearchItemRecyclerViewAdapter(
            searchLocal, listener
        )

        root.background = ColorDrawable(
            requireContext().getColor(
                android.R.color.transparent
            )
        )
        // Options must be in the arguments. With no document only an error is logged, and the
        // viewer, listeners and TOC adapter are not set up.
        val doc = options!!.doc
        if (doc != null) {
            try {
                val title1 =
                    (binding!!.pdfviewer.getCurrentPage() + 1).toString() + " of " + doc.pageCount
                binding!!.pageNumbering.text = title1
            } catch (e: PDFException) {
                e.printStackTrace()
            }
            binding!!.pdfviewer.registerPageEventListener(object : PageEventListener() {
                // Nothing happens until onDocOpened has stored the document; after that, each
                // visible page updates the accessibility text, is read aloud if speech is on, and
                // becomes pageNumber.
                override fun onPageVisible(index: Int) {
                    if (pdfDocument != null) {
                        // Extract page text
                        pdfTextAccesibility(pdfDocument, index)
                        // Speech page text
                        if (isSpeechToTextEnabled) {
                            playPdfTextToSpeech(null)
                        }
                        isPdfTextExtracted = true
                        pageNumber = index
                    }
                }

                override fun onPageChanged(oldIndex: Int, newIndex: Int) {
                    this@TWXViewFragment.onPageChanged(doc, newIndex)
                }
            })
            binding!!.pdfviewer.registerGestureEventListener(object : GestureEventListener {
                override fun onDown(e: MotionEvent?): Boolean {
                    return true
                }

                // A tap while either panel is open closes both; otherwise the tap goes to the
                // host. Returning false leaves the tap unconsumed.
                override fun onSingleTapUp(e: MotionEvent?): Boolean {
                    if (isSearchVisible || isTocVisible()) {
                        closeSearch(true)
                        setVisibilityToc(false)
                    } else {
                        listener?.onDocumentClicked()
                    }
                    return false
                }
            })

            /*
            * When successfully open a doc
            * - go to the start page
            * - extract pdf text
            * */
            binding!!.pdfviewer.registerDocEventListener(object : DocEventListener {
                // Stores the opened document for later text extraction and jumps to the requested
                // start page.
                override fun onDocOpened(document: PDFDoc?, errCode: Int) {
                    pdfDocument = document
                    binding!!.pdfviewer.gotoPage(options!!.page)
                    if (!isPdfTextExtracted) pdfTextAccesibility(
                        document, options!!.page
                    )
                    isPdfTextExtracted = false

                }
            })

            val options = this.options!!
            val tWXPdfIHandler = options.handler!!
            val launcher = launcher
            val isTwoUp = options.isTwoUp
            val path = options.path
            val positionPassword = options.password
            // The password from options must be non-null here.
            binding!!.pdfviewer.init(
                tWXPdfIHandler, launcher, isTwoUp, path, positionPassword!!
            )
            binding!!.pdfviewer.gotoPage(options.page)
            try {
                // Shows the requested start page before the viewer reports one; a PDFException
                // here just leaves the earlier label in place.
                val title2 = (options.page+ 1).toString() + " of " + options.doc!!.pageCount
                binding!!.pageNumbering.text = title2
            } catch (e: PDFException) {
            }
            val list: RecyclerView = binding!!.list
            val linearLayoutManager = LinearLayoutManager(activity)
            list.layoutManager = linearLayoutManager
            // The TOC adapter starts as the panel's content; setVisibilityToc puts it back after a
            // search.
            tocRecyclerViewAdapter = TWXTocRecyclerViewAdapter(
                this.activity,
                listener!!,
                options
            )
            binding!!.list.adapter = tocRecyclerViewAdapter
        } else {
            Log.e("EMPTY DOCUMENT", "There was no document given to me")
        }

        textToSpeech("")

        return root
    }

    override fun onDestroy() {
        binding?.pdfviewer?.onDestroyFragment()
        // Releases the speech engine; the lazy property builds it first if it was never used.
        textToSpeechEngine.shutdown()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onPause() {
        if (isSecureWhenBackground) {
            // FLAG_SECURE blocks screenshots and the recent-apps preview while the app is in the
            // background.
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        binding?.pdfviewer?.onPause()
        super.onPause()
    }

    override fun onResume() {
        if (isSecureWhenBackground) {
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        binding?.pdfviewer?.onResume()
        super.onResume()
    }

    /**
     * A null result shows the spinner and keeps the previous results, an empty list shows the
     * nothing-found text, and a non-empty list shows the items. Does nothing when the view is
     * gone.
     */
    fun onSearchUpdated(result: List<TWXPdfSearchItem>?) {
        if (binding?.list == null) {
            return
        }

        this.isSearchVisible = true
        if (result == null) {
            showSidePanel(-1)
        } else {
            showSidePanel(result.size)
        }

        listener?.onOpenSearchView()
        if (result != null) searchItemRecyclerViewAdapter!!.setData(
            result
        )
        searchItemRecyclerViewAdapter!!.notifyDataSetChanged()
        binding!!.list.adapter = searchItemRecyclerViewAdapter
    }

    override fun onStart() {
        binding?.pdfviewer?.onStart()
        super.onStart()
    }

    override fun onStop() {
        binding?.pdfviewer?.onStop()
        super.onStop()
    }

    /**
     * Sets the page text as the root view's content description so screen readers can read it;
     * both arguments must be non-null.
     */
    fun pdfTextAccesibility(doc: PDFDoc?, contentDesription: Int?) {
        val text = TWXPdfPageHelper.getTextFromPdfPage(doc!!, contentDesription!!)
        text?.let { getView()?.setContentDescription(it) }
    }

    /**
     * Stops current speech first, so the text comes from the viewer's current page and not from
     * pageNumber.
     */
    fun playPdfTextToSpeech(context: Context?) {
        textToSpeechEngine.stop()
        textToSpeech(
            TWXPdfPageHelper.getTextFromPdfPage(pdfDocument!!, binding!!.pdfviewer.getCurrentPage())
        )
        context?.let{this.parentContext = it}
        isSpeechToTextEnabled = true
    }

    /**
     * Hiding happens only while the TOC adapter is the current content, so a visible search result
     * list stays open.
     */
    fun setVisibilityToc(isVisible: Boolean) {
        if (binding?.list == null) {
            return
        }
        isTocVisible = isVisible
        if (isVisible) {
            binding!!.list.adapter = tocRecyclerViewAdapter
            showSidePanel(2)
            listener?.onOpenTocView()
        } else {
            if (binding!!.list.adapter is TWXTocRecyclerViewAdapter) {
                hideSidePanel()
                listener?.onCloseTocView()
            }
        }
    }

    fun stopTextPageToSpeech() {
        textToSpeechEngine.stop()
        isSpeechToTextEnabled = false
    }

    /**
     * Contract the host activity implements; it also receives TOC and search item clicks through
     * the two adapter interfaces.
     */
    interface ViewFragmentListener : TWXTocRecyclerViewAdapter.TocItemListener,
        TWXPdfSearchItemRecyclerViewAdapter.OnSearchItemListener {
        fun onDocumentClicked()

        fun onPageChanged(currentPage: Int)

        fun onOpenSearchView()

        fun onCloseSearchView()

        fun onOpenTocView()

        fun onCloseTocView()
    }

    companion object {
        /**
         * Result extra key read by the launcher callback to choose the collection to open.
         */
        const val MESSAGE_COLLECTION_ID: String = "com.allalin.twixlreader.COLLECTION_ID"

        /**
         * What the fragment does once the page text's language is known: if the language is
         * rejected, the activity's speech controls are paused instead of speaking.
         */
        @JvmStatic
        fun onLanguageResolved(fragment: TWXViewFragment, text: String, languageCode: String): Any {
            if (fragment.getLocaleLanguage(languageCode)) {
                fragment.speakTextToSpeech(text)
            } else {
                (fragment.parentContext as? TWXPdfViewActivity)?.pauseSpeechConfig()
            }
            return Unit
        }

        private const val ARG_TWX_OPTIONS = "com.allalin.ARG_OPTIONS"
        private const val ARG_TWX_SECURE_WHEN_BACKGROUND =
            "com.allalin.ARG_TWX_SECURE_WHEN_BACKGROUND"

        /**
         * Any exception while filling the bundle is swallowed, and the fragment is still returned
         * with whatever was stored.
         */
        fun newInstance(
            options: TWXPdfReaderOptions, isSecure: Boolean, isSavedPdfReadPosition : Boolean
        ): TWXViewFragment {

            val args = Bundle()
            try {
                args.putParcelable(ARG_TWX_OPTIONS, options)
                args.putBoolean(ARG_TWX_SECURE_WHEN_BACKGROUND, isSecure)
                args.putBoolean("savePdfReadPosition", isSavedPdfReadPosition)
            } catch (ex: java.lang.Exception){}

            val fragment = TWXViewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * When the started activity returns a collection id, the host, which must be a
     * TWXPdfViewActivity for this cast, is told to open that collection; results without the extra
     * are ignored.
     */
    init {
        launcher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            val output = result.data
            val extra = output?.extras?.getString(MESSAGE_COLLECTION_ID)

            if (extra != null) {
                (requireActivity() as TWXPdfViewActivity)
                    .goToCollection(extra)
            }
        }
    }
}
