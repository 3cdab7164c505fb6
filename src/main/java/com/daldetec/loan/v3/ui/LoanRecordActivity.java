/*
 * Shows the user's loan records as a list, with an empty view for when there are none. onCreate
 * builds the views and sends one request with no parameters to the borrow-record endpoint;
 * LoanRecordListener and LoanRecordErrorListener receive the result. showRecords switches between
 * the list and the empty view. Each record's integer type picks both its row colours in the
 * adapter and the screen opened when the row is tapped.
 */
package com.daldetec.loan.v3.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.ESB.ApiUrls;
import com.daldetec.loan.adapter.BaseListAdapter;
import com.daldetec.loan.ui.BaseActivity;

import java.util.HashMap;
import java.util.List;

public class LoanRecordActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    LoanRecordAdapter adapter;
    View emptyView;
    ListView listView;

    @Override
    protected String getTitleText() {
        return "借款记录";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_loan_record);
        initTitleBar();

        // The list starts visible and the empty view hidden, before any data has arrived.
        emptyView = findViewById(R.id.empty_view);
        emptyView.setVisibility(View.GONE);
        listView = (ListView) findViewById(android.R.id.list);
        listView.setVisibility(View.VISIBLE);
        listView.setOnItemClickListener(this);
        adapter = new LoanRecordAdapter(this);
        listView.setAdapter(adapter);

        initServices();
    }

    private void initServices() {
        // The loading indicator is shown before the request is sent.
        userSession.showLoading(this);

        final HashMap<String, String> params = new HashMap<>(0);
        final LoanRecordListener listener = new LoanRecordListener(this);
        final LoanRecordErrorListener errorListener = new LoanRecordErrorListener(this);
        esbClient.request(this, ApiUrls.getInstance().borrowRecord,
                params, listener, errorListener);
    }

    /**
     * A null or empty list only swaps in the empty view and leaves the adapter's earlier items in
     * place. A non-empty list replaces them.
     */
    void showRecords(List<? extends LoanRecord> list) {
        if (list == null || list.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            adapter.setItems(list);
        }
    }

    /**
     * getType drives navigation in onItemClick and colours in LoanRecordAdapter. Types 0 to 2 get
     * dark text on white, and types of 3 or more get grey text on grey.
     */
    public interface LoanRecord {
        int getType();

        String getDesc();

        String getRepaymentDate();

        String getPeriod();

        String getAmount();

        String getStatus();
    }


    /**
     * Type 0 opens ProgressActivity and types 1 and 2 open RepaymentActivity. Any other type,
     * including 3 and 4, does nothing when tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final LoanRecord record = adapter.getItem(position);
        final int type = record.getType();
        switch (type) {
            case 0:
                startActivity(new Intent(this, ProgressActivity.class));
                break;
            case 1:
            case 2:
                startActivity(new Intent(this, RepaymentActivity.class));
                break;
            default:
                break;
        }
    }


    static class LoanRecordAdapter extends BaseListAdapter<LoanRecord> {
        /**
         * Amount and status colours for types 0 to 4. Types 3 and 4 share one grey, and any other
         * type falls back to the default in getAmountColor.
         */
        static final SparseIntArray typeColors = new SparseIntArray(5);

        static {
            typeColors.put(0, Color.rgb(0x0B, 0x88, 0xCA));
            typeColors.put(1, Color.rgb(0x24, 0x24, 0x24));
            typeColors.put(2, Color.rgb(0xE6, 0x66, 0x3F));
            typeColors.put(3, Color.rgb(0x99, 0x98, 0x9D));
            typeColors.put(4, Color.rgb(0x99, 0x98, 0x9D));
        }


        public LoanRecordAdapter(Context context) {
            super(context, R.layout.ppd_item_list_loan_record);
        }

        /**
         * All three colours come from the record type. The amount and status use the per-type
         * colour, the other text uses the text colour, and the frame uses the background colour.
         */
        @Override
        protected void bindView(int pos, LoanRecord record) {
            final int type = record.getType();
            final int amountColor = getAmountColor(type);
            final int textColor = getTextColor(type);
            final int bgColor = getBackgroundColor(type);

            TextView tv = findChildView(R.id.loan_period_ind);
            tv.setTextColor(textColor);

            tv = findChildView(R.id.repayment_date_ind);
            tv.setTextColor(textColor);

            tv = findChildView(R.id.desc);
            tv.setText(record.getDesc());
            tv.setTextColor(textColor);

            tv = findChildView(R.id.repayment_date);
            tv.setText(record.getRepaymentDate());
            tv.setTextColor(textColor);

            tv = findChildView(R.id.loan_period);
            // The period gets a months suffix and the amount a currency-sign prefix. Both are
            // joined as strings, so a null getter value would show as "null".
            tv.setText(record.getPeriod() + " 个月");
            tv.setTextColor(textColor);

            tv = findChildView(R.id.amount);
            tv.setTextColor(amountColor);
            tv.setText("￥" + record.getAmount());

            tv = findChildView(R.id.status);
            tv.setTextColor(amountColor);
            tv.setText(record.getStatus());

            View frame = findChildView(R.id.frame);
            frame.setBackgroundColor(bgColor);
        }


        /**
         * Types missing from the table fall back to 0x242424. For example, type 7 gives rgb(0x24,
         * 0x24, 0x24), the same colour as type 1.
         */
        private int getAmountColor(int type) {
            return typeColors.get(type, Color.rgb(0x24, 0x24, 0x24)); // default
        }

        /**
         * Any type of 3 or more gets the light grey background. Lower values, negative ones
         * included, get white.
         */
        private int getBackgroundColor(int type) {
            if (type >= 3) {
                return Color.rgb(0xf0, 0xf0, 0xf0);
            } else {
                return Color.WHITE;
            }
        }

        /**
         * Uses the same cut-off of 3 as the background, so greyed rows pair grey text with the
         * grey background.
         */
        private int getTextColor(int type) {
            if (type >= 3) {
                return Color.rgb(0x99, 0x98, 0x9D);
            } else {
                return Color.rgb(0x22, 0x22, 0x22);
            }
        }
    }
}
