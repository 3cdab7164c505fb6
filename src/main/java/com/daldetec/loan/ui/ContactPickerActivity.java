/*
 * Lets the user pick one device contact and returns it to the caller as a Contact in the result
 * Intent under "contact" with RESULT_OK. Contacts are read from the contacts provider into a
 * static list that every instance of this activity shares, so a later opening reuses a non-empty
 * list without querying again. On the first opening the list is empty, so a cancelable loading
 * dialog is shown and a ContactReloadTask is posted with a one-second delay; loadContacts fills
 * the list, attaches the adapter and dismisses the dialog. The adapter reads that same static list
 * by position, so row positions and list indexes match.
 */
package com.daldetec.loan.ui;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daldetec.loan.R;
import com.daldetec.loan.model.Contact;

import java.util.ArrayList;

/**
 * 联系人选择页面,联系人模型为{@link Contact}
 *
 */
public class ContactPickerActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Static, so it outlives this activity; it is replaced only when null or empty, and
     * loadContacts appends to it rather than clearing it.
     */
    private static ArrayList<Contact> contacts;

    private ListView listView;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ppd_activity_contact);

        listView = (ListView) findViewById(R.id.list_view);

        initTitleBar();

        // A non-empty cached list is shown at once; a null or empty one is replaced by a fresh
        // list and a delayed load is scheduled behind the loading dialog.
        if (contacts != null && !contacts.isEmpty()) {
            ContactAdapter adapter = new ContactAdapter(this);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        } else {
            contacts = new ArrayList<Contact>();
            progressDialog = new ProgressDialog(this, R.style.ppd_loading_dialog);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
            // The Handler is created in onCreate on the main thread, so the task runs on that
            // thread after 1000 ms.
            new Handler().postDelayed(new ContactReloadTask(this), 1000);
        }
    }

    @Override
    protected String getTitleText() {
        return "选择联系人";
    }

    /**
     * Runs two levels of queries on the calling thread: contact ids ordered by sort_key, then each
     * contact's data rows. A null id cursor only dismisses the dialog and leaves the list empty.
     * Every id gets one Contact entry, even one with no name or number.
     */
    final void loadContacts() {
        ContentResolver resolver = getContentResolver();
        String[] fields = new String[] {"_id"};
        String sort_key = "sort_key asc";
        Cursor dataCursor = null;
        Cursor idCursor = resolver.query(Uri.parse("content://com.android.contacts/contacts"), fields, null, null, sort_key);
        if (idCursor == null) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }
        String id = null;
        while (idCursor.moveToNext()) {
            Contact contact = new Contact();
            StringBuilder sb = new StringBuilder();
            id = idCursor.getInt(0) + "";
            dataCursor = resolver.query(Uri.parse("content://com.android.contacts/contacts/" + id + "/data"), null,
                    null, null, null);
            // Each data row's mimetype picks which field its data1 value fills; rows of other
            // types, organization included, are ignored.
            while (dataCursor.moveToNext()) {
                String text = dataCursor.getString(dataCursor.getColumnIndex("data1"));
                if (dataCursor.getString(dataCursor.getColumnIndex("mimetype"))
                        .equals("vnd.android.cursor.item/name")) {
                    contact.setName(text);
                } else if (dataCursor.getString(dataCursor.getColumnIndex("mimetype"))
                        .equals("vnd.android.cursor.item/phone_v2")) {
                    // 获取联系人phone, 最多有三个
                    if (TextUtils.isEmpty(contact.getNumber())) {
                        // Slots fill in order: the first phone goes to number, the second to
                        // number2, and the third and any later ones all go to number3, so the last
                        // of those read is kept. Emails and addresses below follow the same rule.
                        contact.setNumber(text);
                    } else if (TextUtils.isEmpty(contact.getNumber2())) {
                        contact.setNumber2(text);
                    } else {
                        contact.setNumber3(text);
                    }
                } else if (dataCursor.getString(dataCursor.getColumnIndex("mimetype"))
                        .equals("vnd.android.cursor.item/email_v2")) {
                    // 获取联系人email, 最多有三个
                    if (TextUtils.isEmpty(contact.getEmail())) {
                        contact.setEmail(text);
                    } else if (TextUtils.isEmpty(contact.getEmail2())) {
                        contact.setEmail2(text);
                    } else {
                        contact.setEmail3(text);
                    }
                } else if (dataCursor.getString(dataCursor.getColumnIndex("mimetype"))
                        .equals("vnd.android.cursor.item/postal-address_v2")) {
                    // 获取联系人address, 最多有三个
                    if (TextUtils.isEmpty(contact.getAddress())) {
                        contact.setAddress(text);
                    } else if (TextUtils.isEmpty(contact.getAddress2())) {
                        contact.setAddress2(text);
                    } else {
                        contact.setAddress3(text);
                    }
                } else if (dataCursor.getString(dataCursor.getColumnIndex("mimetype"))
                        .equals("vnd.android.cursor.item/organization")) {
                    // 组织信息不处理
                }

            }
            dataCursor.close();
            contacts.add(contact);
        }
        idCursor.close();

        // The adapter is attached only after the whole list is filled, so it never shows a partly
        // loaded list.
        ContactAdapter adapter = new ContactAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View v, final int position, long id) {
        // position indexes the static list directly, the same way the adapter's getItem does.
        Contact contact = contacts.get(position);
        if (contact != null) {
            Intent data = new Intent();
            data.putExtra("contact", contact);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Reads the static contacts list by position for both the count and the items; getItemId
     * returns 0 for every row, so clicks are resolved by position.
     */
    class ContactAdapter extends BaseAdapter {

        private Context context;


        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Contact c = contacts.get(position);
            ContactViewHolder holder;
            // Views are inflated once and their TextViews kept in a holder stored as the tag;
            // recycled views reuse that holder, so only the texts are updated.
            if (convertView == null) {
                holder = new ContactViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.ppd_contact_item, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
                holder.numberView = (TextView) convertView.findViewById(R.id.contact_number);
                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            holder.nameView.setText(c.getName());
            // Only the first number is shown; number2 and number3 are not displayed.
            holder.numberView.setText(c.getNumber());
            return convertView;
        }

        class ContactViewHolder {
            TextView nameView;
            TextView numberView;
        }

        public ContactAdapter(Context context) {
            this.context = context;
        }
    }
}
