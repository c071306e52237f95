package com.daltedex.matrixbase.view.recyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Template:Adapter built in general for RecyclerView
 */
abstract class CommonAdapter<T>(val mContext: Context, internal val mList: MutableList<T>, private var mLayoutId: Int) :
    RecyclerView.Adapter<CommonViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    //multiple types
    private var mTypeSupport: MultipleType<in T>? = null
    internal var mItemClickListener: OnItemClickListener<T>? = null

    private var mItemLongClickListener: OnItemLongClickListener<T>? = null

    constructor(context: Context, list: MutableList<T>, typeSupport: MultipleType<in T>) : this(context, list, -1) {
        this.mTypeSupport = typeSupport
    }

    /**
     * Template layout id xml and viewHolder will be created at this method
     *
     * @param parent   template layout xml which object RecyclerView stand
     * @param viewType viewType
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        if (null != mTypeSupport) {
            mLayoutId = viewType
        }
        val view = mInflater.inflate(mLayoutId, parent, false)
        return CommonViewHolder(view!!)
    }

    /**
     * with multiple types the view type is the layout id of the item
     *
     * @param position position
     */
    override fun getItemViewType(position: Int): Int {
        return if (mTypeSupport != null) {
            mTypeSupport!!.getLayoutId(mList[position], position)
        } else super.getItemViewType(position)
    }

    fun getItem(position: Int): T {
        return mList[position]
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {

        bindData(holder, mList[position], position)

        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener {
                mItemClickListener!!.onItemClick(mList[position], position)
            }
        }
        if (mItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener { mItemLongClickListener!!.onItemLongClick(mList[position], position) }
        }
    }

    /**
     * abstract method to bind data to view holder
     *
     * @param holder   CommonViewHolder
     * @param data     data
     * @param position position
     */
    protected abstract fun bindData(holder: CommonViewHolder, data: T, position: Int)


    /**
     * method to update RecyclerView's data,empty list first then add list
     *
     * @param list data to update
     */
    fun update(list: List<T>) {
        val items = list.toList()
        mList.clear()
        addData(items)
    }

    /**
     * method to add data to RecyclerView
     *
     * @param list data to add
     */
    fun addData(list: List<T>) {
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun setOnItemClickListener(itemClickListener: OnItemClickListener<T>) {
        this.mItemClickListener = itemClickListener
    }

    fun setOnItemLongClickListener(itemLongClickListener: OnItemLongClickListener<T>) {
        this.mItemLongClickListener = itemLongClickListener
    }


    /**
     * Interface:to get item click event
     */
    interface OnItemClickListener<T> {
        fun onItemClick(data: T, position: Int)
    }

    /**
     * Interface:to get item long click event
     */
    interface OnItemLongClickListener<T> {
        fun onItemLongClick(data: T, position: Int): Boolean
    }

    interface MultipleType<T> {
        fun getLayoutId(data: T, position: Int): Int
    }
}
