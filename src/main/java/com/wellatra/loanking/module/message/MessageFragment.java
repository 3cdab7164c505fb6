/*
 * Shows the user's paged message list with pull-down refresh, pull-up paging, swipe-to-delete and
 * tap-to-open. initUI wires the views and sends the first page request. Each server request
 * carries a task ID, and refreshUI uses that ID to pick how to update the adapter, the progress
 * dialog and the empty view. The field message holds the entry targeted by the latest mark-read or
 * delete request so the matching response can act on it. pageNum decides whether a list response
 * replaces the rows (page 1) or appends to them.
 */
package com.wellatra.loanking.module.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.wellatra.library.groups.network.enity.MSG;
import com.wellatra.loanking.R;
import com.wellatra.loanking.application.VkerApplication;
import com.wellatra.loanking.base.BaseFragment;
import com.wellatra.loanking.entities.MessageInfo;
import com.wellatra.loanking.httpClient.UserRestUsage;
import com.wellatra.loanking.istatistics.IStatistics;
import com.wellatra.loanking.module.message.adapter.MainMessageAdapter;
import com.wellatra.loanking.utils.DensityUtil;
import com.wellatra.loanking.view.EmptyLoadFailView;
import com.wellatra.loanking.view.ISwipeMenuListview.SwipeMenu;
import com.wellatra.loanking.view.ISwipeMenuListview.SwipeMenuCreator;
import com.wellatra.loanking.view.ISwipeMenuListview.SwipeMenuItem;
import com.wellatra.loanking.view.ISwipeMenuListview.SwipeMenuListView;
import com.wellatra.loanking.view.pullrefresh.PullToRefreshBase;
import com.wellatra.loanking.view.pullrefresh.PullToRefreshSwipeMenuListView;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;

import java.util.List;

public class MessageFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View rootView;
    private TextView top_title, common_toplayout_left;
    private EmptyLoadFailView emptyView;
    private PullToRefreshSwipeMenuListView listView;
    private MainMessageAdapter adapter;
    private UserRestUsage userRestUsage;
    /**
     * Set just before each mark-read or delete request and read back in refreshUI when the
     * response arrives, so a response always acts on the entry stored last.
     */
    private MessageInfo message;
    /**
     * These task IDs tag each request and select the branch in refreshUI, so they must stay
     * distinct from each other.
     */
    private final int REFRESH_LOCAL_MESSAGE_LIST_TASK_ID = 1001;
    private final int UPDATE_MESSAGE_TASK_ID = 1003;
    private final int DELETE_MESSAGE_TASK_ID = 1006;
    private static final String EXTRA_IS_MESSAGE_ACTIVITY_KEY = "isMessageActivity";
    /**
     * Only getInstanceByActivity sets the argument to true; without it the default false stays and
     * no back button is shown.
     */
    private boolean isMessageActivity = false;
    /**
     * Set when a list request fails; it switches the empty view to its retry state and lets a tap
     * on that view reload from page 1.
     */
    private boolean isLoadFail;

    public MessageFragment() {
    }

    /**
     * Factory for hosting in a standalone activity: the argument makes initUI add a back button
     * that finishes that activity.
     */
    public static MessageFragment getInstanceByActivity() {
        MessageFragment messageFragment = new MessageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_MESSAGE_ACTIVITY_KEY, true);
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so the layout is inflated only once
        // per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_message_layout, null);
        }
        // A cached view may still be attached to its old container, and Android throws if a view
        // that already has a parent is added again, so it is detached first.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initUI() {
        top_title = (TextView) rootView.findViewById(R.id.common_toplayout_title);
        common_toplayout_left = (TextView) rootView.findViewById(R.id.common_toplayout_left);
        top_title.setText("我的消息");
        common_toplayout_left.setPadding(10, 10, 10, 10);
        if (getArguments() != null) {
            isMessageActivity = getArguments().getBoolean(EXTRA_IS_MESSAGE_ACTIVITY_KEY, isMessageActivity);
        }
        if (isMessageActivity) {
            Drawable drawable = getResources().getDrawable(R.drawable.app_images_operator_btn_back);
            // setCompoundDrawables draws with the bounds as given, so they are set to 40x40 pixels
            // here; without them the icon would have zero size.
            drawable.setBounds(0, 0, 40, 40);
            common_toplayout_left.setCompoundDrawables(drawable, null, null, null);
            common_toplayout_left.setCompoundDrawablePadding(5);
            common_toplayout_left.setText(R.string.fanhui);
            common_toplayout_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
        initListView();
        initEmptyView();
        userRestUsage = new UserRestUsage();
        // The first page is requested as soon as the views are wired; refreshUI dismisses this
        // dialog when the response arrives.
        showProgressDialog();
        requestLastMessage();
    }

    private void initListView() {
        listView = (PullToRefreshSwipeMenuListView) rootView.findViewById(R.id.main_message_listview);
        adapter = new MainMessageAdapter(getActivity());
        // The creator adds one delete item per row, which is why only menu index 0 is handled
        // below.
        listView.getRefreshableView().setMenuCreator(new SwipeMenuCreatorImpl(getActivity()));
        listView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.getRefreshableView().setCacheColorHint(0);
        // BOTH enables pull-down, which resets to page 1, and pull-up, which moves one page on;
        // both send the same list request.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                pageNum = 1;
                requestLastMessage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                pageNum += 1;
                requestLastMessage();
            }
        });
        listView.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                boolean result = false;
                switch (index) {
                    case 0:
                        // The count check skips a position that no longer exists in the adapter
                        // after the list changed.
                        if (adapter != null && adapter.getCount() > position) {
                            MessageInfo messageInfo = adapter.getItem(position);
                            requestDelMessage(messageInfo);
                        }
                        result = true;
                        break;
                }
                return result;
            }
        });
    }

    private void initEmptyView() {
        emptyView = (EmptyLoadFailView) rootView.findViewById(R.id.emptyLoadFailView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only after a failed load: the view is hidden, paging restarts at page 1
                // so the result replaces the list, and the flag is cleared before retrying.
                if (isLoadFail) {
                    emptyView.setVisibility(View.GONE);
                    pageNum = 1;
                    isLoadFail = false;
                    showProgressDialog();
                    requestLastMessage();
                }
            }
        });
    }

    @Override
    public void refreshUI(int TaskId, MSG msg) {
        super.refreshUI(TaskId, msg);
        // Runs for every task, so the pull indicator stops whichever request finished.
        listView.onRefreshComplete();
        switch (TaskId) {
            case REFRESH_LOCAL_MESSAGE_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    if (msg.getBaseResponse() != null) {
                        List<MessageInfo> messageInfoList = (List<MessageInfo>) msg.getBaseResponse().getData();
                        if (messageInfoList != null) {
                            // Page 1 replaces the rows and later pages append. Example: pull-down
                            // sets pageNum to 1, so the old rows are cleared before the new ones
                            // are added.
                            if (pageNum == 1) {
                                adapter.getDataList().clear();
                            }
                            adapter.getDataList().addAll(messageInfoList);
                            adapter.notifyDataSetChanged();
                            // The request asks for 20 per page, so a shorter page marks the end.
                            // Example: 13 rows stop further pull-up loading, while exactly 20
                            // leave it enabled.
                            if (messageInfoList.size() < 20) {
                                listView.onLoadMoreCompleteAndNoData();
                            }
                        }
                    }
                } else {
                    isLoadFail = true;
                }
                break;
            case UPDATE_MESSAGE_TASK_ID:
                if (msg.getIsSuccess()) {
                    // The read flag changes locally only after the server confirms; this hides the
                    // unread marker on the next bind.
                    message.setReadStatus(true);
                    adapter.notifyDataSetChanged();
                }
                break;
            case DELETE_MESSAGE_TASK_ID:
                if (msg.getIsSuccess()) {
                    // List.remove(Object) matches by equals against the stored entry.
                    adapter.getDataList().remove(message);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        // Runs after every task, so the empty or failure state is checked again, for example after
        // a delete removes the last row.
        dismissProgressDialog();
        switchEmptyView();
    }

    /**
     * Hidden whenever the adapter has rows. Otherwise it shows a retry icon with load-fail text
     * after a failure, or plain empty text.
     */
    public void switchEmptyView() {
        if (adapter.getCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            if (isLoadFail) {
                emptyView.setIconAndTxt(getResources().getDrawable(R.drawable.load_btn_refresh), getResources().getString(R.string.load_fail));
            } else {
                emptyView.setIconAndTxt(null, "暂无消息");
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void requestLastMessage() {
        // The page size 20 must match the end-of-data check in refreshUI.
        userRestUsage.getPersonalMessage(getActivity(), REFRESH_LOCAL_MESSAGE_LIST_TASK_ID, getIdentification(), pageNum, 20);
    }

    private void requestDelMessage(MessageInfo messageInfo) {
        showProgressDialog();
        // Stored before the request so that refreshUI can remove this entry on success.
        message = messageInfo;
        userRestUsage.deletePersonalMessage(getActivity(), DELETE_MESSAGE_TASK_ID, getIdentification(), messageInfo.getMessageId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list position includes the pull-to-refresh header views
        int i = position - listView.getRefreshableView().getHeaderViewsCount();
        // Example: with one header view, list position 1 maps to adapter index 0.
        MessageInfo messageInfo = adapter.getItem(i);
        IStatistics.getInstance(getActivity()).pageStatisticMessage(VkerApplication.getInstance().getPageName(), "list", messageInfo.getMessageId());
        message = messageInfo;
        showProgressDialog();
        // The mark-read request and the navigation below start together, so the target page opens
        // without waiting for the response.
        userRestUsage.updatePersonalMessage(getActivity(), UPDATE_MESSAGE_TASK_ID, getIdentification(), messageInfo.getMessageId());
        WebViewNativeMethodController controller = new WebViewNativeMethodController(getActivity(), null);
        // Opens the in-app page described by the message's segue value.
        controller.segueAppSpecifiedPages(messageInfo.getSegue());
    }

    /**
     * Builds the swipe menu for each row: a single red delete item 90dp wide, which is why it sits
     * at index 0.
     */
    class SwipeMenuCreatorImpl implements SwipeMenuCreator {

        private Context context;

        public SwipeMenuCreatorImpl(Context context) {
            this.context = context;
        }

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(context);
            deleteItem.setBackground(new ColorDrawable(Color.RED));
            deleteItem.setIcon(R.drawable.xx_icon_12);
            deleteItem.setWidth(DensityUtil.dp2px(context, 90.0f));
            menu.addMenuItem(deleteItem);
        }
    }

}
