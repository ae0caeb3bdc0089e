package com.allalin.pdflibrary

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.allalin.pdflibrary.databinding.FragmentPageListBinding
import com.allalin.pdflibrary.list.TWXPageViewAdapter
import com.allalin.pdflibrary.models.TWXPdfReaderOptions

/**
 * Page overview: every page of the document as a thumbnail in a grid, two columns as spreads in
 * two-up mode. The host activity implements TWXPageViewAdapter.TWXPageViewListener and gets the
 * pressed page.
 */
class TWXPageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The typed getParcelable overload exists only from API 33; older releases use the untyped
        // one. The !! throws if the arguments carry no options.
        val options = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(ARG_TWX_OPTIONS, TWXPdfReaderOptions::class.java)
        } else {
            requireArguments().getParcelable<TWXPdfReaderOptions>(ARG_TWX_OPTIONS)
        }!!
        val binding = FragmentPageListBinding.inflate(inflater, container, false)
        // With a 1080 px wide display, 3 columns give 360 px cells and 2 columns give 540 px.
        // Integer division drops any remainder.
        val columns = if (options.isTwoUp) 2 else 3
        // Each cell is square: a column's width is both the row height and the thumbnail size.
        val cellSize = resources.displayMetrics.widthPixels / columns
        binding.list.layoutManager = GridLayoutManager(requireContext(), columns)
        // The host activity must implement TWXPageViewListener, or this cast throws
        // ClassCastException.
        binding.list.adapter = TWXPageViewAdapter(
            requireActivity() as TWXPageViewAdapter.TWXPageViewListener, options, cellSize
        )
        binding.list.scrollToPosition(options.page)
        return binding.root
    }

    companion object {
        private const val ARG_TWX_OPTIONS = "com.allalin.ARG_OPTIONS"

        /**
         * options must not be null, because onCreateView throws on a missing value.
         */
        fun newInstance(options: TWXPdfReaderOptions?): TWXPageFragment {
            val args = Bundle()
            args.putParcelable(ARG_TWX_OPTIONS, options)
            val fragment = TWXPageFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
