/*
 * Builds a chain of dialogs in code for resetting stage clear records. The category menu leads to
 * a per-category menu, and that menu leads to a yes/no confirmation for a whole category or a
 * single world. Each menu is a vertical LinearLayout holding a bold header, green tappable rows
 * and a red cancel row, with 1dp dividers between them. On confirmation, each stage in scope has
 * its clear time reset, and the main activity is refreshed if it is the context.
 */
package jp.co.bravenix.crossword.util.helper

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.activities.CrosswordkanjiMainActivity
import jp.co.bravenix.crossword.models.CrosswordkanjiCategory
import jp.co.bravenix.crossword.models.CrosswordkanjiWorld

object ResetRecordsAlertHelper {

    /**
     * Lists one reset row per category, in the given order. An empty list gives a menu with only
     * the header and the cancel row.
     */
    fun createCategoryResetAlertDialog(context: Context, categories: List<CrosswordkanjiCategory>) {
        val paddingDp = 24
        val margin = dp(context, 16f)
        val dividerHeight = dp(context, 1f)

        val view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(margin, 0, margin, 0)
            addView(createHeaderTextView(context, "記録のリセット", dp(context, paddingDp.toFloat())))
            addView(createDividerView(context, dividerHeight))
        }

        // Stays null while the rows are built, because the click lambdas capture this variable and
        // read it only when tapped, which is after the assignment at the end.
        var alert: AlertDialog? = null
        for (category in categories) {
            view.addView(createActionTextView(context, "${category.title}のリセット", margin) {
                // Closes this menu first so that only the next dialog is on screen.
                alert?.dismiss()
                createWorldResetAlertDialog(context, category)
            })
            view.addView(createDividerView(context, dividerHeight))
        }

        view.addView(
            createActionTextView(context, "キャンセル", margin) { alert?.dismiss() }.apply {
                setTextColor(Color.RED)
            }
        )

        // show() displays the dialog and also returns it, which gives the captured lambdas
        // something to dismiss.
        alert = AlertDialog.Builder(context).setView(view).show()
    }

    /**
     * Offers a whole-category row first, then one row per world. It is public, so it can also be
     * opened without going through the category menu.
     */
    fun createWorldResetAlertDialog(context: Context, category: CrosswordkanjiCategory) {
        val paddingDp = 24
        val margin = dp(context, 16f)
        val dividerHeight = dp(context, 1f)

        val view = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(margin, 0, margin, 0)
            addView(createHeaderTextView(context, "${category.title}のリセット", dp(context, paddingDp.toFloat())))
            addView(createDividerView(context, dividerHeight))
        }

        var alert: AlertDialog? = null
        view.addView(
            createActionTextView(context, "${category.title}全体のリセット", margin) {
                alert?.dismiss()
                showCategoryConfirmDialog(context, category)
            }
        )
        view.addView(createDividerView(context, dividerHeight))

        // Each world row passes its own world to the confirmation, so the reset covers only that
        // world's stages.
        for (world in category.worlds) {
            view.addView(
                createActionTextView(context, "${world.title}のリセット", margin) {
                    alert?.dismiss()
                    showWorldConfirmDialog(context, world)
                }
            )
            view.addView(createDividerView(context, dividerHeight))
        }

        view.addView(
            createActionTextView(context, "キャンセル", margin) { alert?.dismiss() }.apply {
                setTextColor(Color.RED)
            }
        )

        alert = AlertDialog.Builder(context).setView(view).show()
    }

    /**
     * Resets every stage in every world of the category. The negative button only closes the
     * dialog.
     */
    private fun showCategoryConfirmDialog(context: Context, category: CrosswordkanjiCategory) {
        AlertDialog.Builder(context)
            .setMessage("${category.title}の記録をリセットしますか？")
            .setPositiveButton("はい") { _, _ ->
                for (world in category.worlds) {
                    for (stage in world.stages) {
                        stage.resetClearTime(context)
                    }
                }
                (context as? CrosswordkanjiMainActivity)?.refresh()
            }
            .setNegativeButton("いいえ") { _, _ -> }
            .show()
    }

    private fun showWorldConfirmDialog(context: Context, world: CrosswordkanjiWorld) {
        AlertDialog.Builder(context)
            .setMessage("${world.title}の記録をリセットしますか？")
            .setPositiveButton("はい") { _, _ ->
                for (stage in world.stages) {
                    stage.resetClearTime(context)
                }
                (context as? CrosswordkanjiMainActivity)?.refresh()
            }
            .setNegativeButton("いいえ") { _, _ -> }
            .show()
    }

    /**
     * The same margin is applied on all four sides, so the 24dp value spaces the title from the
     * divider below it as well as from the sides.
     */
    private fun createHeaderTextView(context: Context, text: String, marginPx: Int): TextView =
        TextView(context).apply {
            this.text = text
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(ContextCompat.getColor(context, R.color.colorTextPrimary))
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(marginPx, marginPx, marginPx, marginPx)
            }
        }

    /**
     * All rows share this builder so they look alike. Callers change the color afterwards, as the
     * cancel rows do with red.
     */
    private fun createActionTextView(
        context: Context,
        text: String,
        marginPx: Int,
        onClick: () -> Unit
    ): TextView =
        TextView(context).apply {
            this.text = text
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(ContextCompat.getColor(context, R.color.green_dark))
            gravity = Gravity.CENTER
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(marginPx, marginPx, marginPx, marginPx)
            }
            setOnClickListener { onClick() }
        }

    /**
     * A full-width line of the given pixel height, placed after the header and after every reset
     * row.
     */
    private fun createDividerView(context: Context, heightPx: Int): View =
        View(context).apply {
            setBackgroundResource(R.color.colorTextDivider)
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                heightPx
            )
        }

    /**
     * Scales dp by screen density and truncates toward zero. At density 2.625, 16dp gives 42px,
     * and 1dp gives 2.625, which truncates to 2px.
     */
    private fun dp(context: Context, valueDp: Float): Int =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, valueDp, context.resources.displayMetrics
        ).toInt()
}
