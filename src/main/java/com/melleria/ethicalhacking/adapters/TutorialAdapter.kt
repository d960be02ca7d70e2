/*
 * Adapts a list of Sheet1 rows into one of three card layouts (tools, books or news-style movies).
 * The constructor's layoutType picks the layout once for the whole list, not per row.
 * getItemViewType reports that same layoutType for every position, onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder casts the holder back using that same layoutType, so the
 * two switches must stay in step. Each bound row sends clicks to the caller's
 * TutorialClickListener, passing the bind-time position, the holder and the Sheet1.
 */
package com.melleria.ethicalhacking.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melleria.ethicalhacking.R
import com.melleria.ethicalhacking.models.Sheet1

/**
 * layoutType should be one of the companion constants, and it fixes the layout for every row in
 * the list.
 */
class TutorialAdapter(
    private val context: Context,
    private val tutorialList: List<Sheet1>,
    private val layoutType: Int,
    private val tutorialClickListener: TutorialClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Ignores position, so every row gets the same type; an unrecognised layoutType yields -1,
     * which onCreateViewHolder treats as tools.
     */
    override fun getItemViewType(position: Int) = when (layoutType) {
        LAYOUT_TYPE_TOOLS -> LAYOUT_TYPE_TOOLS
        LAYOUT_TYPE_BOOKS -> LAYOUT_TYPE_BOOKS
        LAYOUT_TYPE_MOVIES -> LAYOUT_TYPE_MOVIES
        else -> -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == LAYOUT_TYPE_TOOLS) {
            return ToolViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.tools_item_layout, parent, false)
            )
        } else if (viewType == LAYOUT_TYPE_BOOKS) {
            return BookViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.books_item_layout, parent, false)
            )
        } else if (viewType == LAYOUT_TYPE_MOVIES) {
            return MovieViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.hacking_news_item_layout, parent, false)
            )
        }

        // Fallback for unknown types such as -1 inflates a tool row, though onBindViewHolder has
        // no branch to bind anything for that layoutType.
        return ToolViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.tools_item_layout, parent, false)
        )

    }

    override fun getItemCount(): Int = tutorialList.size

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hackingTut = tutorialList[position]

        // Branches on layoutType rather than on the holder's type; the casts below hold only
        // because getItemViewType returned this same value.
        when (layoutType) {
            LAYOUT_TYPE_TOOLS -> {
                val toolViewHolder = holder as ToolViewHolder
                toolViewHolder.toolsHackingTitle.text = hackingTut.title
                // The tool row's description view shows the link field, not a description.
                toolViewHolder.toolsDesc.text = hackingTut.link

                // The position is captured when the row is bound, and that value is what the
                // listener receives.
                holder.itemView.setOnClickListener {
                    tutorialClickListener.itemViewClickListener(position, holder, hackingTut)
                }

            }
            LAYOUT_TYPE_BOOKS -> {
                val bookViewHolder = holder as BookViewHolder
                bookViewHolder.booksHackingTitle.text = hackingTut.title
                bookViewHolder.bookLevel.text = "Level: ${hackingTut.level}"
                // An empty image string skips the Glide request; AUTOMATIC lets Glide choose the
                // disk cache strategy for each source.
                if (hackingTut.image.isNotEmpty()) {
                    Glide.with(context)
                        .load(hackingTut.image)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(bookViewHolder.booksIcon)
                }

                holder.itemView.setOnClickListener {
                    tutorialClickListener.itemViewClickListener(position, holder, hackingTut)
                }

            }
            LAYOUT_TYPE_MOVIES -> {
                val movieViewHolder = holder as MovieViewHolder
                movieViewHolder.hackingTitle.text = hackingTut.title

                holder.itemView.setOnClickListener {
                    tutorialClickListener.itemViewClickListener(position, holder, hackingTut)
                }
            }
        }
    }

    class ToolViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val toolsHackingTitle: TextView = itemView.findViewById(R.id.tools_hacking_title)
        val toolsDesc = itemView.findViewById<TextView>(R.id.tools_desc)
    }

    class BookViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val booksHackingTitle: TextView = itemView.findViewById(R.id.books_hacking_title)
        val booksIcon = itemView.findViewById<ImageView>(R.id.books_hacking_icon)
        val bookLevel: TextView = itemView.findViewById(R.id.book_level)
    }

    class MovieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hackingTitle: TextView = itemView.findViewById(R.id.hacking_title)
        val hackingIcon: ImageView = itemView.findViewById(R.id.hacking_icon)
    }

    interface TutorialClickListener {
        fun itemViewClickListener(pos: Int, holder: RecyclerView.ViewHolder, hackingTut: Sheet1)
    }

    companion object {
        const val LAYOUT_TYPE_TOOLS = 0
        const val LAYOUT_TYPE_BOOKS = 1
        const val LAYOUT_TYPE_MOVIES = 2
        /**
         * Shares the value 2 with LAYOUT_TYPE_MOVIES, so an adapter built with it inflates and
         * binds the movie layout.
         */
        const val LAYOUT_TYPE_TUTORIAL = 2
    }
}
