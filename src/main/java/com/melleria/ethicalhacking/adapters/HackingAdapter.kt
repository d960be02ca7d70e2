/*
 * Binds a list of TopNewsModel stories to rows that show a title and an options icon, fading each
 * row in as it binds. Taps on the row and taps on the icon go to separate HackingClickListener
 * methods, each with the position, holder and story, so the caller decides what to open or show.
 * The list is read by index and its size is the item count, so the caller must notify the adapter
 * after changing it.
 */
package com.melleria.ethicalhacking.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.models.TopNewsModel

class HackingAdapter(
    val context: Context,
    private val topStoriesList: ArrayList<TopNewsModel>,
    private val hackingClickListener: HackingClickListener?
) : RecyclerView.Adapter<HackingAdapter.ViewHolder>() {


    /**
     * Looks up the three views once per inflated row, so binding only sets values.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val hackingTitle: TextView = itemView.findViewById(R.id.hacking_news_title)
        val hackingMainView: LinearLayout = itemView.findViewById(R.id.hacking_news_view)
        val hackingOption: ImageView = itemView.findViewById(R.id.hacking_news_options)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewLayout: View =
            LayoutInflater.from(parent.context).inflate(R.layout.hacking_news_updated_item_layout, parent, false)
        return ViewHolder(viewLayout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // RecyclerView only asks for positions from 0 up to getItemCount minus one.
        val hackingNews: TopNewsModel = topStoriesList[position]

        // A fresh animation is loaded on every bind, so a recycled row fades in again each time it
        // scrolls into view.
        holder.hackingMainView.animation = AnimationUtils.loadAnimation(context, R.anim.fade_transition_animation)

        holder.hackingTitle.text = hackingNews.title

        // The position passed on is the one captured at bind time.
        holder.itemView.setOnClickListener {
            hackingClickListener!!.itemViewClickListener(position, holder, hackingNews)
        }


        // The icon has its own listener, so a tap on it goes to moreOptionClickListener rather
        // than the row handler.
        holder.hackingOption.setOnClickListener {
            hackingClickListener!!.moreOptionClickListener(position, holder, hackingNews)
        }
    }

    override fun getItemCount(): Int {
        return topStoriesList.size
    }

    /**
     * Implemented by the caller to react to the two kinds of tap.
     */
    interface HackingClickListener {
        fun itemViewClickListener(pos: Int, holder: ViewHolder, story: TopNewsModel)
        fun moreOptionClickListener(pos: Int, holder: ViewHolder, story: TopNewsModel)
    }
}
