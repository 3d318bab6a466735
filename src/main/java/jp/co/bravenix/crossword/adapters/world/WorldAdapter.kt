/*
 * Feeds a RecyclerView from a mutable list of WorldListItem rows, in which ad rows sit between
 * world rows. Each row's kind picks its view type, the view type picks the layout that is
 * inflated, and bind fills that layout from the row. Callers edit items directly and must set
 * onItemClicked before any holder is created, because each holder captures it. A click hands back
 * the holder's current adapter position.
 */
package jp.co.bravenix.crossword.adapters.world

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import jp.co.bravenix.crossword.R

class WorldAdapter : RecyclerView.Adapter<WorldAdapter.WorldViewHolder>() {
    val items: MutableList<WorldListItem> = mutableListOf()
    /**
     * Must be set before the first onCreateViewHolder call, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClicked: ((position: Int) -> Unit)

    class WorldViewHolder(itemView: View, callback: ((position: Int) -> Unit)) :
        RecyclerView.ViewHolder(itemView) {
        init {
            // adapterPosition is read when the click happens, not when the holder is created, so a
            // recycled holder reports its current row.
            itemView.setOnClickListener {
                callback(adapterPosition)
            }
        }

        fun bind(item: WorldListItem) {
            if (item is WorldListItem.Ads) with(itemView) {
                findViewById<ImageView>(R.id.ads_ImageView).apply {
                    setImageResource(item.imageRes)
                }
                findViewById<TextView>(R.id.ads_TextView).apply {
                    text = item.title
                }
            }
            else if (item is WorldListItem.Data) with(item.world) {
                itemView.findViewById<ImageView>(R.id.worldIcon_ImageView).apply {
                    // When imageName matches no drawable, getIdentifier yields 0 and the icon
                    // stays unset.
                    val imageRes =
                        resources.getIdentifier(imageName, "drawable", context.packageName)
                    if (imageRes != 0) setImageResource(imageRes)
                }
                itemView.findViewById<TextView>(R.id.worldName_TextView).text = title
                // Example: a world with 4 cleared out of 12 stages formats solved_stage_ratio with
                // 4 and 12, and the bar below shows 4 of a max of 12.
                itemView.findViewById<TextView>(R.id.solvedStage_TextView).text =
                    itemView.context.getString(
                        R.string.solved_stage_ratio,
                        countCleared(),
                        stageCount
                    )
                itemView.findViewById<ProgressBar>(R.id.solvedStage_ProgressBar).max = stageCount
                itemView.findViewById<ProgressBar>(R.id.solvedStage_ProgressBar).progress =
                    countCleared()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WorldViewHolder {
        // view type 0 is an ad row, anything else a world row
        val view =
            if (viewType == 0) View.inflate(
                parent.context,
                R.layout.list_item_ads,
                null
            )
            else View.inflate(parent.context, R.layout.list_item_world, null)
        // Because inflate gets a null root, the view has no layout params, so full width and
        // wrap-content height are set here.
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return WorldViewHolder(view, onItemClicked)
    }

    override fun onBindViewHolder(holder: WorldViewHolder, position: Int) =
        holder.bind(items[position])

    override fun getItemViewType(position: Int): Int {
        // Only 0 matters to onCreateViewHolder; any other value, including this 3, selects the
        // world layout.
        if (items[position] is WorldListItem.Ads) return 0
        return 3
    }

    override fun getItemCount() = items.size

    /**
     * Example: items [Data, Ads, Data, Ads] gives 2.
     */
    fun countAds() = items.count { item -> item is WorldListItem.Ads }

    companion object
}
