package com.daldetec.loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daldetec.loan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 按拼音首字母分组的地区/学校列表, 分组始终展开, 点击子项回调 OnSuggestionClickListener
 */
public class GroupAreaAdapter extends BaseExpandableListAdapter {

    public static class AreaGroup {
        /** 地区分组的首字母 */
        public String letter;
        /** 学校分组的首字母 */
        public String title;
        public List<String> areas;
        public List<String> schools;

        public AreaGroup() {
        }

        String getName() {
            return letter != null ? letter : title;
        }

        List<String> getChildren() {
            return areas != null ? areas : schools;
        }
    }

    private final LayoutInflater inflater;
    private final ExpandableListView listView;
    final SuggestionAdapter.OnSuggestionClickListener clickListener;
    private List<AreaGroup> groups = new ArrayList<AreaGroup>();

    public GroupAreaAdapter(Context context, ExpandableListView listView,
                            SuggestionAdapter.OnSuggestionClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
        this.clickListener = listener;
    }

    public void setItems(List<AreaGroup> items) {
        groups = items != null ? items : new ArrayList<AreaGroup>();
        notifyDataSetChanged();
        expandAll();
    }

    public void setGroups(List<AreaGroup> items) {
        setItems(items);
    }

    private void expandAll() {
        if (listView == null) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
        }
    }

    /** 首字母所在分组位置, 没有返回 -1 */
    public int getPositionForLetter(String letter) {
        for (int i = 0; i < groups.size(); i++) {
            String name = groups.get(i).getName();
            if (name != null && name.equalsIgnoreCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    public int indexOfLetter(String letter) {
        return getPositionForLetter(letter);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = groups.get(groupPosition).getChildren();
        return children != null ? children.size() : 0;
    }

    @Override
    public AreaGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ppd_layout_expandable_list_view_item_group_single_text, parent,
                    false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_expandable_list_view_item_group);
        tv.setText(getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ppd_layout_expandable_list_view_item_child_single_text, parent,
                    false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tv_expandable_list_view_item_child);
        final String text = getChild(groupPosition, childPosition);
        tv.setText(text);
        tv.setOnClickListener(new GroupChildClickListener(clickListener, text));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
