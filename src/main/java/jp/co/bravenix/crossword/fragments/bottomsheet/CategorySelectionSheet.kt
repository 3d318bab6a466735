/*
 * Shows a bottom sheet that lists the host activity's debug menu items as tappable rows, each
 * followed by a thin divider. onViewCreated casts the host to CrosswordkanjiMainActivity, reads
 * its item labels and sends each tap back to that same activity by list index. The sheet keeps no
 * state of its own; the activity both supplies the labels and handles the taps.
 */
package jp.co.bravenix.crossword.fragments.bottomsheet

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.activities.CrosswordkanjiMainActivity

class CategorySelectionSheet : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout must contain a LinearLayout with id layout, because onViewCreated appends
        // every row and divider to it.
        return inflater.inflate(R.layout.sheet_fragment_category_selection_debug, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 種別選択用のタグを追加する
        val act = activity as CrosswordkanjiMainActivity
        // The cast throws if this sheet is shown from any other activity; an empty list leaves the
        // sheet with no rows.
        val typeList = act.getDebugMenuItems()

        for ((index, type) in typeList.withIndex()) {
            val textView = TextView(context)
            val param = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            param.gravity = Gravity.CENTER_VERTICAL
            // 16dp is converted to pixels and truncated, e.g. at density 2.0 this gives 32 px on
            // each side.
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16f,
                resources.displayMetrics
            ).toInt()
            textView.layoutParams = param
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            // Each row is fixed at two lines high, so longer labels are cut off and one-line
            // labels still take two lines.
            textView.setLines(2)
            textView.setTextColor(ContextCompat.getColor(context!!, R.color.colorTextPrimary))
            textView.setPadding(padding, padding, padding, padding)
            textView.text = type
            textView.setOnClickListener {
                // Passes the row's position in the list from act.getDebugMenuItems(), so both must use the same
                // order.
                act.onDebugMenuItemClick(index)
            }

            val separator = View(context)
            // The 1dp height is truncated to whole pixels, e.g. density 1.5 gives 1 px.
            val separatorParam = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    1f,
                    resources.displayMetrics
                ).toInt()
            )
            separator.layoutParams = separatorParam
            separator.setBackgroundColor(ContextCompat.getColor(context!!, R.color.colorTextDivider))

            // Rows and dividers are added in pairs, so a divider follows even the last item.
            requireView().findViewById<LinearLayout>(R.id.layout).addView(textView)
            requireView().findViewById<LinearLayout>(R.id.layout).addView(separator)
        }
    }

}
