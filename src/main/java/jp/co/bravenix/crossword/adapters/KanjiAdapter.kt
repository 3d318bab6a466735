/*
 * Shows a list of strings as clickable rows, one string per row. Assigning kanjiList redraws every
 * row. Each holder captures the adapter's click callback when it is created, so the callback must
 * be set before the first row is built. A tap passes on the string most recently bound to that
 * holder.
 */
package jp.co.bravenix.crossword.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.bravenix.crossword.R

class KanjiAdapter : RecyclerView.Adapter<KanjiAdapter.KanjiViewHolder>() {

    /**
     * Read in onCreateViewHolder, so leaving it unset at that point throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onItemClicked: ((String) -> Unit)

    var kanjiList: List<String> = arrayListOf()
    set(value) {
        field = value
        notifyDataSetChanged()
    }

    override fun getItemCount() = kanjiList.size

    override fun onBindViewHolder(viewHolder: KanjiViewHolder, position: Int) {
        viewHolder.bind(kanjiList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KanjiViewHolder {
        val item = View.inflate(parent.context, R.layout.item_kanji_list, null)
        item.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        return KanjiViewHolder(item, onItemClicked)
    }

    class KanjiViewHolder(itemView: View, onClicked: ((String) -> Unit)) :
        RecyclerView.ViewHolder(itemView) {

        lateinit var kanji: String

        init {
            // The listener reads kanji at tap time, so a recycled holder reports its current
            // string.
            itemView.setOnClickListener { onClicked.invoke(kanji) }
        }

        fun bind(kanji: String) {
            this.kanji = kanji
            itemView.findViewById<TextView>(R.id.kanji).text = kanji
        }
    }
}
