/*
 * Lists a world's stages as numbered rows that show the recorded clear time and either a trophy or
 * a play icon. Assigning stages redraws every row. Each holder captures onItemClicked when it is
 * built, so the callback must be set before rows are created. Taps report the row's adapter
 * position, the world picks the trophy for a clear time, and textColor is applied to the row
 * number once per row view.
 */
package jp.co.bravenix.crossword.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.bravenix.crossword.R
import jp.co.bravenix.crossword.models.CrosswordkanjiStage
import jp.co.bravenix.crossword.models.CrosswordkanjiWorld

class StageAdapter(
    private val world: CrosswordkanjiWorld,
    private val textColor: Int
) : RecyclerView.Adapter<StageAdapter.StageViewHolder>() {

    var stages: List<CrosswordkanjiStage> = emptyList()
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    lateinit var onItemClicked: ((Int) -> Unit)

    class StageViewHolder(private val world: CrosswordkanjiWorld, itemView: View, callback: (Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // Sends the position at tap time, which RecyclerView gives as NO_POSITION (-1)
                // when the row is no longer bound to an item.
                callback(adapterPosition)
            }
        }

        fun bindStage(stage: CrosswordkanjiStage) {
            // Numbering starts at 1, so the row at position 0 shows 1.
            itemView.findViewById<TextView>(R.id.stageName_TextView).text = (adapterPosition + 1).toString()

            val resources = itemView.context.resources

            // A time of -1 or less means nothing is recorded, and the text is blanked. For
            // example, 125 seconds is passed to the clearTime format as 2 minutes and 5 seconds.
            if (stage.clearTime > -1) {
                val seconds = stage.clearTime % 60
                val minutes = stage.clearTime / 60
                itemView.findViewById<TextView>(R.id.duration_TextView).text = resources.getString(R.string.clearTime, minutes, seconds)
            } else {
                itemView.findViewById<TextView>(R.id.duration_TextView).text = ""
            }
            val trophy = world.trophyFor(stage.clearTime)
            // trophyFor gives a drawable resource id, and 0 means no trophy, so the play icon
            // shows in its place.
            if (trophy == 0) {
                itemView.findViewById<ImageView>(R.id.trophy_ImageView).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.play_ImageView).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.trophy_ImageView).setImageResource(
                    trophy
                )
                itemView.findViewById<ImageView>(R.id.trophy_ImageView).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.play_ImageView).visibility = View.INVISIBLE
            }
        }
    }

    override fun getItemCount(): Int {
        return stages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StageViewHolder {
        // The row is inflated without a parent, so its layout params and margins are set by hand
        // below.
        val item = View.inflate(parent.context, R.layout.list_item_stage, null)
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        val margin = parent.context.resources.getDimension(R.dimen.fragment_category_item_margin).toInt()
        layoutParams.setMargins(margin, margin, margin, margin)
        item.layoutParams = layoutParams
        item.findViewById<TextView>(R.id.stageName_TextView).setTextColor(textColor)

        return StageViewHolder(world, item, onItemClicked)
    }

    override fun onBindViewHolder(viewHolder: StageViewHolder, position: Int) {
        viewHolder.bindStage(stages[position])
    }
}
