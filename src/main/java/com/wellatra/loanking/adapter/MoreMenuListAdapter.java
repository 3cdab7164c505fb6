/*
 * Binds MenuInfo items from the inherited dataList to rows of a pop-up menu list, reusing rows
 * through the ViewHolder kept in each view's tag. The two-argument constructor picks one of two
 * row layouts; only the message layout has a bottom divider, which is hidden under the last row.
 * Text color comes from an optional resource id with grey15 as fallback. A count badge shows only
 * for items with a non-empty count.
 */
package com.wellatra.loanking.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.CustomBaseAdapter;
import com.wellatra.loanking.entities.MenuInfo;
import com.wellatra.loanking.utils.Util;

/**
 * @Description: 更多弹出菜单的Adapter
 */

public class MoreMenuListAdapter extends CustomBaseAdapter<MenuInfo> {

    /**
     * Set only by the two-argument constructor and never changed afterwards. Recycled rows
     * therefore always come from the same layout as new ones.
     */
    private boolean isFromMessageFragment;//是否是我的消息发过来的
    /**
     * Zero by default; any value that is not positive means grey15 is used.
     */
    private int txtColorResId;

    public MoreMenuListAdapter(Activity context) {
        super(context);
    }

    public MoreMenuListAdapter(Activity context, boolean isFromMessageFragment) {
        super(context);
        this.isFromMessageFragment = isFromMessageFragment;
    }

    public void setTxtColorResId(int txtColorResId) {
        this.txtColorResId = txtColorResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            if (isFromMessageFragment) {
                convertView = inflater.inflate(R.layout.adapter_more_menu_list_item_1, null);
                // Only this layout gets a divider. For the other layout bottomLine stays null,
                // which is safe because it is only touched when the flag is true.
                viewHolder.bottomLine = convertView.findViewById(R.id.bottomLine);
            } else {
                convertView = inflater.inflate(R.layout.adapter_more_menu_list_item, null);
            }
            viewHolder.menuIconImgView = (ImageView) convertView.findViewById(R.id.menuIconImgView);
            viewHolder.menuTxtView = (TextView) convertView.findViewById(R.id.menuTxtView);
            viewHolder.newMsgCountTxtView = (TextView) convertView.findViewById(R.id.newMsgCountTxtView);
            convertView.setTag(viewHolder);
        } else {
            // Reuses the holder stored when this row was first inflated, which skips the
            // findViewById lookups.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MenuInfo menuInfo = dataList.get(position);
        viewHolder.menuIconImgView.setImageResource(menuInfo.getMenuIconResId());
        viewHolder.menuTxtView.setText(menuInfo.getMenuName());
        if (txtColorResId > 0) {
            // If the resource lookup throws, for example because the id is not a color, the row
            // still gets grey15 instead of failing.
            try {
                viewHolder.menuTxtView.setTextColor(context.getResources().getColor(txtColorResId));
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.menuTxtView.setTextColor(context.getResources().getColor(R.color.grey15));
            }
        } else {
            viewHolder.menuTxtView.setTextColor(context.getResources().getColor(R.color.grey15));
        }
        // Visibility is set in both branches because a recycled row may still show the badge from
        // the item it showed before.
        if (!Util.isEmpty(menuInfo.getCount())) {
            viewHolder.newMsgCountTxtView.setText(menuInfo.getCount());
            viewHolder.newMsgCountTxtView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.newMsgCountTxtView.setVisibility(View.GONE);
        }

        if (isFromMessageFragment) {
            // With 4 items, position 3 hides the divider and positions 0 to 2 show it. Both
            // branches are needed because rows are recycled.
            if (position == getCount() - 1) {
                viewHolder.bottomLine.setVisibility(View.GONE);
            } else {
                viewHolder.bottomLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView menuIconImgView;
        TextView menuTxtView;
        TextView newMsgCountTxtView;
        View bottomLine;
    }
}
