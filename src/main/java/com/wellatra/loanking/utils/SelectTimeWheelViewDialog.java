package com.wellatra.loanking.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellatra.loanking.R;
import com.wellatra.loanking.view.WheelAdapter;
import com.wellatra.loanking.view.WheelView;

import java.util.Calendar;

/**
 * 日期滚轮选择对话框（年、月、日），月份为 1~12
 */
public class SelectTimeWheelViewDialog {

    private Context context;
    private OnSelectTimeListener onSelectListener;
    private Calendar minTime, maxTime, currentTime;
    private WheelView yearWheelView, monthWheelView, dayWheelView;
    private Dialog selectWheelViewDialog;

    public SelectTimeWheelViewDialog(Context context) {
        this.context = context;
    }

    /**
     * 可选时间范围
     */
    public void setTimeRang(Calendar min, Calendar max) {
        this.minTime = min;
        this.maxTime = max;
    }

    /**
     * 当前选中时间，为空时取今天
     */
    public void setCurrentTime(Calendar current) {
        this.currentTime = current;
    }

    public void setOnSelectListener(OnSelectTimeListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    /**
     * 格式化日期，如 parseTime(2017, 3, 5, "-") = "2017-03-05"
     */
    public static String parseTime(int year, int month, int day, String sep) {
        return String.format("%04d%s%02d%s%02d", year, sep, month, sep, day);
    }

    public void showDialog() {
        dismissDialog();
        selectWheelViewDialog = new Dialog(context, R.style.DialogPushUpInAnimStyle);
        selectWheelViewDialog.setCanceledOnTouchOutside(true);
        selectWheelViewDialog.setCancelable(false);
        Window win = selectWheelViewDialog.getWindow();
        win.setContentView(R.layout.dialog_select_multi_wheelview);
        win.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        win.findViewById(R.id.bgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        initWheelView((LinearLayout) win.findViewById(R.id.wheelViewLayout));

        Button bottomOkBtn = (Button) win.findViewById(R.id.bottomOkBtn);
        Button bottomCancelBtn = (Button) win.findViewById(R.id.bottomCancelBtn);
        bottomCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        bottomOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = getYear();
                int month = getMonth();
                int day = getDay();
                dismissDialog();
                if (onSelectListener != null) {
                    onSelectListener.select(year, month, day);
                }
            }
        });
        selectWheelViewDialog.show();
    }

    public void dismissDialog() {
        if (selectWheelViewDialog != null) {
            selectWheelViewDialog.dismiss();
            selectWheelViewDialog = null;
        }
    }

    private void initWheelView(LinearLayout wheelViewLayout) {
        Calendar min = minTime != null ? minTime : defaultCalendar(-100);
        Calendar max = maxTime != null ? maxTime : defaultCalendar(100);
        Calendar cur = currentTime != null ? currentTime : Calendar.getInstance();
        if (cur.before(min)) {
            cur = min;
        } else if (cur.after(max)) {
            cur = max;
        }

        yearWheelView = new WheelView(context);
        yearWheelView.setAdapter(new NumberWheelAdapter(min.get(Calendar.YEAR), max.get(Calendar.YEAR), "年"));
        yearWheelView.setCurrentItem(cur.get(Calendar.YEAR) - min.get(Calendar.YEAR));
        monthWheelView = new WheelView(context);
        dayWheelView = new WheelView(context);
        refreshMonth(cur.get(Calendar.MONTH) + 1);
        refreshDay(cur.get(Calendar.DAY_OF_MONTH));

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheelViewLayout.addView(yearWheelView, layoutParams);
        wheelViewLayout.addView(monthWheelView, layoutParams);
        wheelViewLayout.addView(dayWheelView, layoutParams);

        yearWheelView.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                refreshMonth(getMonth());
                refreshDay(getDay());
            }
        });
        monthWheelView.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                refreshDay(getDay());
            }
        });
    }

    private Calendar defaultCalendar(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return calendar;
    }

    private Calendar getMin() {
        return minTime != null ? minTime : defaultCalendar(-100);
    }

    private Calendar getMax() {
        return maxTime != null ? maxTime : defaultCalendar(100);
    }

    /**
     * 按所选年份刷新可选月份，尽量保持原月份
     */
    private void refreshMonth(int month) {
        int year = getYear();
        Calendar min = getMin(), max = getMax();
        int start = year == min.get(Calendar.YEAR) ? min.get(Calendar.MONTH) + 1 : 1;
        int end = year == max.get(Calendar.YEAR) ? max.get(Calendar.MONTH) + 1 : 12;
        monthWheelView.setAdapter(new NumberWheelAdapter(start, end, "月"));
        monthWheelView.setCurrentItem(Math.max(start, Math.min(month, end)) - start);
    }

    /**
     * 按所选年月刷新可选日期，尽量保持原日期
     */
    private void refreshDay(int day) {
        int year = getYear();
        int month = getMonth();
        Calendar min = getMin(), max = getMax();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int start = 1;
        int end = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == min.get(Calendar.YEAR) && month == min.get(Calendar.MONTH) + 1) {
            start = min.get(Calendar.DAY_OF_MONTH);
        }
        if (year == max.get(Calendar.YEAR) && month == max.get(Calendar.MONTH) + 1) {
            end = max.get(Calendar.DAY_OF_MONTH);
        }
        dayWheelView.setAdapter(new NumberWheelAdapter(start, end, "日"));
        dayWheelView.setCurrentItem(Math.max(start, Math.min(day, end)) - start);
    }

    private int getValue(WheelView wheelView) {
        NumberWheelAdapter adapter = (NumberWheelAdapter) wheelView.getAdapter();
        return adapter == null ? 0 : adapter.getValue(wheelView.getCurrentItem());
    }

    private int getYear() {
        return getValue(yearWheelView);
    }

    private int getMonth() {
        return getValue(monthWheelView);
    }

    private int getDay() {
        return getValue(dayWheelView);
    }

    public interface OnSelectTimeListener {
        void select(int year, int month, int day);
    }

    /**
     * 连续数字的滚轮适配器
     */
    private static class NumberWheelAdapter implements WheelAdapter {
        private final int min;
        private final int max;
        private final String unit;

        NumberWheelAdapter(int min, int max, String unit) {
            this.min = min;
            this.max = Math.max(min, max);
            this.unit = unit;
        }

        int getValue(int index) {
            return min + index;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            return (index >= 0 && index < getItemsCount()) ? (min + index) + unit : "";
        }

        @Override
        public int getMaximumLength() {
            return 5;
        }
    }
}
