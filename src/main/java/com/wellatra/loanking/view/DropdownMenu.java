/*
 * Shows a row of DropdownButtons, one for each FormInfo, each labelled with its placeholder.
 * Callers set infos and then call initData, or call onChanged on the observer created at
 * construction, to rebuild the row. Tapping a button passes that button and its FormInfo to the
 * MenuItemClick. The divider line is visible only when at least one button exists.
 */
package com.wellatra.loanking.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.FormInfo;
import com.wellatra.loanking.utils.L;

import java.util.List;

public class DropdownMenu extends LinearLayout {
    Context context;
    LinearLayout dropDownTitle;
    List<FormInfo> infos;
    int itemCount;
    MenuItemClick itemClick;
    MenuObserver observer;
    View lineView;

    public MenuObserver getObserver() {
        return observer;
    }

    public void setObserver(MenuObserver observer) {
        this.observer = observer;
    }

    public void setItemClick(MenuItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public List<FormInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<FormInfo> infos) {
        this.infos = infos;
    }

    public DropdownMenu(Context context) {
        this(context,null);
    }

    public DropdownMenu(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public DropdownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        init();
    }


    private void init(){
        LayoutInflater.from(context).inflate(R.layout.view_dropmenu_layout,this,true);
        dropDownTitle = (LinearLayout) findViewById(R.id.view_dropmenu_title);
        observer = new MenuObserver();
        lineView = (View) findViewById(R.id.line_view);
    }

    public void initData(){
        // A null list counts as empty, giving zero buttons and a hidden line.
        itemCount=infos==null?0:infos.size();
        // Rebuilds from scratch, so repeated calls never duplicate buttons.
        dropDownTitle.removeAllViews();
        for (int i=0;i<itemCount;i++) {
            final FormInfo pictureInfo = infos.get(i);
            final DropdownButton button = new DropdownButton(context);
            button.setText(pictureInfo.getPlaceholder());
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // itemClick is read at tap time, so it must be set before any button is
                    // tapped.
                    itemClick.menuClick(button,pictureInfo);
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            // Weight 1 with a wrap_content width splits the spare row width equally among the
            // buttons.
            params.weight=1;
            dropDownTitle.addView(button,params);
        }
        if (itemCount > 0) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    public interface MenuItemClick{
        void menuClick(DropdownButton dropdownButton,FormInfo info);
    }

    public class MenuObserver extends DataSetObserver{
        @Override
        public void onChanged() {
            super.onChanged();
            // Each change notification rebuilds the buttons from whatever list infos holds at that
            // moment.
            initData();
            L.d("=====","onChanged");
        }

        @Override
        public void onInvalidated() {
            // An invalidation leaves the current buttons in place.
            super.onInvalidated();
        }
    }
}
