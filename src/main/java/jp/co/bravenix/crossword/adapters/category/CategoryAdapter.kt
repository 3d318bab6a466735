/*
 * Feeds a RecyclerView from a mutable list of ListItem rows that mixes ad rows with category rows.
 * getItemViewType tags each row by its kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the row to the holder's bind, which fills in the views. Callers fill
 * items directly and must set onItemClicked before the first holder is created. Each holder keeps
 * that callback and reports its adapter position when clicked.
 */
package jp.co.bravenix.crossword.adapters.category

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.co.bravenix.crossword.R

class CategoryAdapter : RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder>() {
    /**
     * Binding and view-type lookup read rows straight from this list by index, and nothing in this
     * adapter calls a notify method after it changes.
     */
    val items: MutableList<ListItem> = mutableListOf()
    /**
     * Read in onCreateViewHolder, so it must be assigned before the list is first laid out, or
     * access throws UninitializedPropertyAccessException; it receives the clicked row's adapter
     * position.
     */
    lateinit var onItemClicked: (categoryId: Int) -> Unit

    class CategoryViewHolder(view: View, onClicked: (categoryId: Int) -> Unit) :
        RecyclerView.ViewHolder(view) {

        init {
            // The listener is set once per holder, and adapterPosition is read at click time, so
            // it reports whichever row the holder is bound to then.
            itemView.setOnClickListener {
                onClicked.invoke(adapterPosition)
            }
        }

        fun bind(item: ListItem) {
            if (item is ListItem.Ads) itemView.apply {
                findViewById<ImageView>(R.id.ads_ImageView).apply {
                    setImageResource(item.imageRes)
                }
                findViewById<TextView>(R.id.ads_TextView).apply {
                    text = item.title
                }
            }

            else if (item is ListItem.Data) with(item.category) {
                itemView.apply {
                    findViewById<ImageView>(R.id.categoryIcon_ImageView).apply {
                        val imageRes =
                            resources.getIdentifier(imageName, "drawable", context.packageName)
                        // getIdentifier returns 0 when no drawable has that name, and in that case
                        // the icon is not set.
                        if (imageRes != 0) setImageResource(imageRes)
                    }
                    findViewById<TextView>(R.id.categoryName_TextView).text = title
                    // Example: 3 cleared of 10 stages formats solved_stage_ratio with 3 and 10 and
                    // fills the bar to 3 of a max of 10.
                    findViewById<TextView>(R.id.solvedStage_TextView).text =
                        context.getString(R.string.solved_stage_ratio, countCleared(), stageCount())
                    findViewById<ProgressBar>(R.id.solvedStage_ProgressBar).max = stageCount()
                    findViewById<ProgressBar>(R.id.solvedStage_ProgressBar).progress = countCleared()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {
        // view type 0 is an ad row, anything else a category row
        val view =
            if (viewType == 0) View.inflate(
                parent.context,
                R.layout.list_item_ads,
                null
            )
            else View.inflate(parent.context, R.layout.list_item_category, null)
        // The view is inflated with no parent, so it has no RecyclerView layout params of its own;
        // rows are given full width and content height here.
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return CategoryViewHolder(view, onItemClicked)
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) =
        holder.bind(items[position])

    override fun getItemViewType(position: Int): Int {
        // Ads give 0, and every other row gives 3, which onCreateViewHolder treats as a category
        // row because it only tests for 0.
        if (items[position] is ListItem.Ads) return 0
        return 3
    }

    override fun getItemCount() = items.size

    /**
     * Example: items [Ads, Data, Ads] gives 2.
     */
    fun countAds() = items.count { item -> item is ListItem.Ads }

    companion object
}
