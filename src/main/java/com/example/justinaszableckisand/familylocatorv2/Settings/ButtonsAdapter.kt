/*
 * Shows a list of ButtonSelf entries as tappable cards in a RecyclerView and forwards each tap to
 * the supplied OnButtonClick. Each row inflates item_settings_button. A ViewHolder looks up the
 * title text and card once, when it is created. Binding sets the title from the entry at that
 * position and installs a listener that passes that entry back. The item count equals the list
 * size, so an empty list shows no rows.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings

import android.content.Context
import android.support.v7.widget.CardView
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.example.justinaszableckisand.familylocatorv2.R

class ButtonsAdapter(
        val mContext: Context,
        buttonsPairs: List<ButtonSelf>,
        val onButtonClick: OnButtonClick
) : RecyclerView.Adapter<ButtonsAdapter.ViewHolder>() {

    val buttonsPairs: List<ButtonSelf>

    init {
        this.buttonsPairs = buttonsPairs
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonsAdapter.ViewHolder {

        // Passing the parent with attachToRoot false lets the layout params come from the
        // RecyclerView while leaving the attaching to it.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_settings_button, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // return how much buttons to show
        return buttonsPairs.size
    }

    override fun onBindViewHolder(holder: ButtonsAdapter.ViewHolder, position: Int) {
        // bind views
        val buttonPair = buttonsPairs[position]

        holder.tvButtonTitle.text = buttonPair.title
        // The listener is replaced on every bind, so a recycled holder reports the entry it now
        // shows, not the one it held before.
        holder.cvButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                onButtonClick.onButtonClick(buttonPair)
            }
        })
    }

    class ViewHolder : RecyclerView.ViewHolder {

        val tvButtonTitle: TextView
        val cvButton: CardView


        /**
         * Lookups happen once per holder, so binding only sets values and never searches the view
         * tree.
         */
        constructor(itemView: View) : super(itemView) {
            tvButtonTitle = itemView.findViewById<TextView>(R.id.tvButtonTitle)
            cvButton = itemView.findViewById<CardView>(R.id.cvButton)
        }
    }
}
