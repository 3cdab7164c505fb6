package com.daldetec.loan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.adapter.schedule.AuditScheduleItem;
import com.daldetec.loan.adapter.schedule.ProgressScheduleItem;
import com.daldetec.loan.adapter.schedule.ScheduleItem;

import java.util.ArrayList;

/**
 * 借款进度列表
 */
public class ScheduleAdapter extends BaseListAdapter<ScheduleItem> {

    private static final int[] ICON_COLORS = {Color.rgb(0x0B, 0x88, 0xCA), Color.rgb(0xE6, 0x66, 0x3F),
            Color.rgb(0xCC, 0xCC, 0xCC)};

    public ScheduleAdapter(Context context) {
        super(context, R.layout.ppd_item_schedule);
    }

    public void setItems(ArrayList<ScheduleItem> items) {
        super.setItems(items);
    }

    @Override
    protected void bindView(int pos, ScheduleItem item) {
        TextView title = findChildView(R.id.schedule_title);
        title.setText(item.title);

        TextView desc = findChildView(R.id.schedule_desc);
        desc.setText(item.desc);
        desc.setVisibility(item.desc == null ? View.GONE : View.VISIBLE);

        boolean failed = item instanceof AuditScheduleItem && ((AuditScheduleItem) item).failed;
        View icon = findChildView(R.id.schedule_icon);
        icon.setBackgroundColor(failed ? Color.RED : colorOf(item.iconType));

        View line = findChildView(R.id.schedule_line);
        line.setVisibility(item.showLine && !item.isLast && pos < getCount() - 1 ? View.VISIBLE : View.INVISIBLE);
        line.setBackgroundColor(colorOf(item.lineType));

        ProgressBar progress = findChildView(R.id.schedule_progress);
        if (item instanceof ProgressScheduleItem) {
            ProgressScheduleItem progressItem = (ProgressScheduleItem) item;
            progress.setVisibility(View.VISIBLE);
            progress.setMax(progressItem.max);
            progress.setProgress(progressItem.progress);
        } else {
            progress.setVisibility(View.GONE);
        }

        Button action = findChildView(R.id.schedule_action);
        if (item instanceof ProgressAdapter.ActionItem) {
            title.setVisibility(View.GONE);
            action.setVisibility(View.VISIBLE);
            action.setText(((ProgressAdapter.ActionItem) item).action);
            action.setOnClickListener((ProgressAdapter.ActionItem) item);
        } else {
            title.setVisibility(View.VISIBLE);
            action.setVisibility(View.GONE);
            action.setOnClickListener(null);
        }
    }

    private static int colorOf(int type) {
        return type >= 0 && type < ICON_COLORS.length ? ICON_COLORS[type] : ICON_COLORS[2];
    }
}
