package com.daltedex.matrixbase.view.recyclerview

import android.annotation.SuppressLint
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView

/**
 * General Template ViewHolder
 */

class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var mView: SparseArray<View>? = SparseArray()

    /**
     * @param viewId    the item view id
     * @param <T>       the item view generic T
     * @return item view
     */
    fun <T : View> getView(viewId: Int): T {
        var view: View? = mView?.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            mView?.put(viewId, view)
        }
        return view as T
    }

    fun <T : ViewGroup> getViewGroup(viewId: Int): T {
        var view: View? = mView?.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            mView?.put(viewId, view)
        }
        return view as T
    }

    /**
     * bind text to view
     *
     * @param viewId the view id
     * @param text   text
     * @return CommonViewHolder
     */
    @SuppressLint("")
    fun setText(viewId: Int, text: CharSequence?): CommonViewHolder {
        getView<TextView>(viewId).text = text
        return this
    }

    /**
     * set text color
     *
     * @param viewId the view id
     * @param colorInt color
     * @return CommonViewHolder
     */
    fun setTextColor(viewId: Int, @ColorInt colorInt: Int): CommonViewHolder {
        getView<TextView>(viewId).setTextColor(colorInt)
        return this
    }

    /**
     * set hint text
     */

    fun setHintText(viewId: Int, text: CharSequence): CommonViewHolder {
        getView<TextView>(viewId).hint = "" + text
        return this
    }

    /**
     * set image resource
     *
     * @param viewId imageview id
     * @param resId  image resource id
     * @return CommonViewHolder
     */
    fun setImageResource(viewId: Int, resId: Int): CommonViewHolder {
        getView<ImageView>(viewId).setImageResource(resId)
        return this
    }

    /**
     * set background resource
     *
     * @param viewId view id
     * @param resId  drawable resource id
     * @return CommonViewHolder
     */
    fun setBackground(viewId: Int, @DrawableRes resId: Int): CommonViewHolder {
        getView<View>(viewId).setBackgroundResource(resId)
        return this
    }

    /**
     * set view color
     *
     * @param viewId view id
     * @param color  color
     * @return CommonViewHolder
     */
    fun setBackgroundColor(viewId: Int, @ColorInt color: Int): CommonViewHolder {
        getView<View>(viewId).setBackgroundColor(color)
        return this
    }

    /**
     * set check box show style
     *
     * @param viewId compound button id
     * @param checked  true/false
     * @return CommonViewHolder
     */
    fun setCompoundButtonSelect(viewId: Int, checked: Boolean): CommonViewHolder {
        getView<CompoundButton>(viewId).isChecked = checked
        return this
    }

    /**
     * set image path
     *
     * @param viewId      view id
     * @param imageLoader HolderImageLoader
     * @return CommonViewHolder
     */
    fun setImagePath(viewId: Int, imageLoader: HolderImageLoader): CommonViewHolder {
        imageLoader.loadImage(getView(viewId), imageLoader.path)
        return this
    }

    /**
     * 设置view的显示隐藏状态
     *
     * @param viewId     view的id
     * @param visibility View.VISIBLE/View.INVISIBLE/View.GONE
     */
    fun setViewVisibility(viewId: Int, visibility: Int): CommonViewHolder {
        getView<View>(viewId).visibility = visibility
        return this
    }

    fun setOnItemClickListener(listener: View.OnClickListener) {
        itemView.setOnClickListener(listener)
    }

    fun setOnItemLongClickListener(listener: View.OnLongClickListener) {
        itemView.setOnLongClickListener(listener)
    }

    /**
     * Image loader
     *
     */
    abstract class HolderImageLoader(val path: String) {

        abstract fun loadImage(iv: ImageView, path: String)
    }
}
