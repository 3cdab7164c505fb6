package com.wellatra.loanking.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wellatra.loanking.R;
import com.wellatra.loanking.adapter.SelectMultiWheelViewAdapter;
import com.wellatra.loanking.entities.model.FormInfo;
import com.wellatra.loanking.entities.model.SubContains;
import com.wellatra.loanking.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单选项滚轮选择对话框：滚轮展示 FormInfo 的可选项（subContains），确定时回调选中的标题和 typeId
 */
public class SelectMultiWheelViewDialog {

    private Context context;
    private OnSelectWheelListener onSelectWheelListener;
    private FormInfo info;
    private int column = 1;//滚轮列数
    private LinearLayout wheelViewLayout;
    private List<WheelView> wheelViews = new ArrayList<>();

    private Dialog selectWheelViewDialog;

    public SelectMultiWheelViewDialog(Context context) {
        this.context = context;
    }

    public void setInfo(FormInfo info) {
        this.info = info;
    }

    public void setCloumn(int column) {
        this.column = column > 0 ? column : 1;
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
        wheelViewLayout = (LinearLayout) win.findViewById(R.id.wheelViewLayout);
        initWheelView();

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
                FormInfo form = info;
                StringBuilder titles = new StringBuilder();
                StringBuilder typeIds = new StringBuilder();
                for (int i = 0; i < wheelViews.size(); i++) {
                    WheelView wheelView = wheelViews.get(i);
                    SubContains subContains = ((SelectMultiWheelViewAdapter) wheelView.getAdapter()).getItemObject(wheelView.getCurrentItem());
                    if (subContains == null) {
                        continue;
                    }
                    if (titles.length() > 0) {
                        titles.append(" ");
                        typeIds.append(",");
                    }
                    titles.append(subContains.getTitle());
                    typeIds.append(subContains.getTypeId());
                }
                dismissDialog();
                if (onSelectWheelListener != null && typeIds.length() > 0) {
                    onSelectWheelListener.ok(form, titles.toString(), typeIds.toString());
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

    private void initWheelView() {
        wheelViews.clear();
        List<SubContains> subContains = info != null ? info.getSubContains() : null;
        String[] values = info != null && !Util.isEmpty(info.getValue()) ? info.getValue().split(",") : new String[0];
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        for (int i = 0; i < column; i++) {
            WheelView wheelView = new WheelView(context);
            SelectMultiWheelViewAdapter adapter = new SelectMultiWheelViewAdapter(subContains);
            wheelView.setAdapter(adapter);
            wheelView.setCurrentItem(i < values.length ? getCurrentByTypeId(adapter, values[i]) : 0);
            wheelViewLayout.addView(wheelView, layoutParams);
            wheelViews.add(wheelView);
        }
    }

    /**
     * 按 typeId 查找在滚轮中的位置，找不到时返回0
     */
    private int getCurrentByTypeId(SelectMultiWheelViewAdapter adapter, String typeId) {
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            SubContains subContains = adapter.getItemObject(i);
            if (subContains != null && typeId.equals(subContains.getTypeId())) {
                return i;
            }
        }
        return 0;
    }

    public void setOnSelectWheelListener(OnSelectWheelListener onSelectWheelListener) {
        this.onSelectWheelListener = onSelectWheelListener;
    }

    public interface OnSelectWheelListener {
        void ok(FormInfo form, String titles, String typeId);
    }
}
