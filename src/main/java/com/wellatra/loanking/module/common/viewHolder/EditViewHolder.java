/*
 * Binds an editable form row: a title, a divider hidden on the last row, and an MdlEditText tied
 * to the FormInfo. A tap on the field focuses it and, through the list given by setList, flags
 * only this entry as focused. Text typed afterward is copied into the entry's subtitle and value
 * only while the field has focus and the entry holds that flag. setList has to be called before
 * setInfo for a tap to set the flag.
 */
package com.wellatra.loanking.module.common.viewHolder;

import android.content.Context;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.entities.model.FormInfo;
import com.wellatra.loanking.view.MdlEditText;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;

import java.util.List;

/**
 * 可编辑输入的整行
 */
public class EditViewHolder extends SingleLineRecyclerViewHolder{
    private TextView titleTxtView;
    private MdlEditText editText;
    private View lineView;
    /**
     * Entries whose focus flags a tap resets; the reference passed to setList is kept as is.
     */
    private List<FormInfo> formInfos;


    public EditViewHolder(View itemView, Context context) {
        super(itemView, context);
        this.titleTxtView = (TextView) itemView.findViewById(R.id.titleTxtView);
        this.editText = (MdlEditText) itemView.findViewById(R.id.editView);
        this.lineView = itemView.findViewById(R.id.lineView);

    }

    public EditViewHolder setList(List<FormInfo> formInfos){
        this.formInfos = formInfos;
        return this;
    }

    public void setInfo(int position,final FormInfo info, boolean isLast) {
        titleTxtView.setText(info.getTitle());
        if(isLast){
            lineView.setVisibility(View.GONE);
        }else{
            lineView.setVisibility(View.VISIBLE);
        }
        editText.setIsNeedShowToast(false).setIsNeedDelay(false).setFormInfo(info);
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // Only the finger lift moves focus and the flag; returning false lets the field
                // still handle the touch itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    editText.requestFocus();
                    checkFoces(info);
                    editText.setCursorVisible(true);
                }

                return false;
            }
        });
        editText.setonTextChangedListener(new MdlEditText.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both checks keep a change from being written to this entry when the field lacks
                // focus or another entry holds the focus flag.
                if(editText.isFocused() && info.isFocus()){
                    info.setSubtitle(s.toString());
                    info.setValue(s.toString());
                }
            }
        });
    }

    private void checkFoces(FormInfo formInfo){
        // With no list, or an empty one, nothing changes, not even the given entry's flag, so
        // afterTextChanged stays blocked unless the entry was already flagged.
        if(formInfos != null && formInfos.size() > 0){
            for (FormInfo info : formInfos){
                info.setIsFocus(false);
            }
            formInfo.setIsFocus(true);
        }
    }
}
