/*
 * Shows a list of FormInfo entries as form rows in a RecyclerView, choosing a row holder from each
 * entry's integer type. getItemViewType reads the type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder casts the holder back by the same type and hands it the
 * item, its position and whether it is the last row. The select listener stored on the adapter is
 * passed to select rows each time they are bound.
 */
package com.wellatra.loanking.module.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseExRecycleViewAdapter;
import com.wellatra.loanking.entities.model.FormInfo;
import com.wellatra.loanking.module.common.viewHolder.EditViewHolder;
import com.wellatra.loanking.module.common.viewHolder.ExplainViewHolder;
import com.wellatra.loanking.module.common.viewHolder.ImageViewHolder;
import com.wellatra.loanking.module.common.viewHolder.SelectViewHolder;
import com.wellatra.loanking.module.common.viewHolder.TextViewHolder;
import com.wellatra.loanking.module.home.adapter.RecycleViewHolder.DefaultViewHolderSingleLine;

/**
 * 表单信息列表的适配器，按 FormInfo 的类型选择不同的 holder
 */
public class FormInfoAdapter extends BaseExRecycleViewAdapter<FormInfo> {

    /**
     * Handed to each select row when it is bound, so a newly set listener reaches rows only as
     * they are bound again.
     */
    private SelectItemListener selectListener;

    public void setSelectListener(SelectItemListener selectListener){
        this.selectListener = selectListener;
    }

    public FormInfoAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        // No view type is treated as pinned, whatever its value.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        FormInfo formInfo = getItem(position);
        // A null item maps to 10, which no case below handles, so it gets the default single-line
        // layout; any type number outside 0 to 6 falls to that default too.
        return formInfo != null ? formInfo.getTypeInt() : 10;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        switch (viewType){
            case 0: //可编辑view
                v = LayoutInflater.from(context).inflate(R.layout.adapter_forminfo_edit_item, parent, false);
                holder = new EditViewHolder(v,context);
                break;
            case 1: //可选中view
            // Types 1, 5 and 6 share the same layout and holder and are told apart only by their
            // type number.
            case 5:
            case 6:
                v = LayoutInflater.from(context).inflate(R.layout.adapter_forminfo_select_item, parent, false);
                holder = new SelectViewHolder(v,context);
                break;
            case 2: //可查看图片view
                v = LayoutInflater.from(context).inflate(R.layout.adapter_forminfo_image_item, parent, false);
                holder = new ImageViewHolder(v,context);
                break;
            case 3: //说明view
                v = LayoutInflater.from(context).inflate(R.layout.adapter_forminfo_empty_item, parent, false);
                holder = new ExplainViewHolder(v,context);
                break;
            case 4: //只能看text view
                v = LayoutInflater.from(context).inflate(R.layout.adapter_forminfo_text_item, parent, false);
                holder = new TextViewHolder(v,context);
                break;
            default:
                v = LayoutInflater.from(context).inflate(R.layout.uicomponent_default_view, parent, false);
                holder = new DefaultViewHolderSingleLine(v,context);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again through getItemViewType so each cast matches the holder that
        // onCreateViewHolder built for that type; the last argument is true only for the final
        // row, for example position 2 in a list of 3, which hides that row's divider.
        switch (getItemViewType(position)){
            case 0:
                ((EditViewHolder)holder).setList(list).setInfo(position,getItem(position),position == getItemCount() - 1);
                break;
            case 1:
            case 5:
            case 6:
                ((SelectViewHolder)holder).setSelectListener(selectListener).setInfo(position,getItem(position),position == getItemCount() - 1);
                break;
            case 2:
                ((ImageViewHolder)holder).setInfo(position,getItem(position),position == getItemCount() - 1);
                break;
            case 3:
                ((ExplainViewHolder)holder).setInfo(position,getItem(position));
                break;
            case 4:
                ((TextViewHolder)holder).setInfo(position,getItem(position),position == getItemCount() - 1);
                break;
            // Default rows get no data bound.
            default:
                break;

        }
    }

    /**
     * Called by a select row when it is clicked, with the position captured when that row was last
     * bound and its FormInfo.
     */
    public interface SelectItemListener{
        void selectItem(int position, FormInfo formInfo);
    }


}
