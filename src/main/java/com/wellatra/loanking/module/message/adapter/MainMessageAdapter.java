/*
 * Binds message entries to list rows and wraps each row's layout in a SlideView so it can be
 * swiped. getView creates a row and its ViewHolder once and keeps the holder in the row's tag. On
 * reuse it only updates the holder's position before binding the text, the avatar image, the
 * unread marker and the bottom divider again. Slide events from every row come to this adapter,
 * which passes them on to an optional outside listener.
 */
package com.wellatra.loanking.module.message.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wellatra.loanking.R;
import com.wellatra.loanking.base.CustomBaseAdapter;
import com.wellatra.loanking.entities.MessageInfo;
import com.wellatra.loanking.utils.ImageLoaderUtil;
import com.wellatra.loanking.view.SlideView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainMessageAdapter extends CustomBaseAdapter<MessageInfo> implements SlideView.OnSlideListener {

    private SlideView.OnSlideListener onSlideListener;
    private DisplayImageOptions options;
    private Resources resources;

    /**
     * Avatar loading caches in memory and on disk, and it uses the same placeholder while loading,
     * on failure and for an empty URL.
     */
    public MainMessageAdapter(Activity context) {
        super(context);
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.zwtx_circle)
                .showImageOnFail(R.drawable.zwtx_circle)
                .showImageOnLoading(R.drawable.zwtx_circle)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView hands back rows this method built earlier, so a non-null convertView is a
        // SlideView that carries a ViewHolder tag.
        SlideView slideView = (SlideView) convertView;
        ViewHolder viewHolder;
        if (slideView == null) {
            View itemView = inflater.inflate(R.layout.adapter_message_itemlayout, null);
            slideView = new SlideView(context, 1);
            slideView.setContentView(itemView);
            viewHolder = new ViewHolder(slideView);
            viewHolder.setPosition(position);
            slideView.setOnSlideListener(this);
            slideView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) slideView.getTag();
            // The position is updated on reuse because the divider check below reads it.
            viewHolder.setPosition(position);
        }

        MessageInfo messageInfo = dataList.get(position);
        ImageLoaderUtil.displayImage(context,messageInfo.getPictureUrl(),viewHolder.image,options);
        viewHolder.title.setText(messageInfo.getTitle());
        viewHolder.time.setText(messageInfo.getDescript());
        viewHolder.message.setText(messageInfo.getSubtitle());
        // count serves as the unread marker and is shown only while the entry is unread.
        if (messageInfo.isReadStatus()) {
            viewHolder.count.setVisibility(View.GONE);
        } else {
            viewHolder.count.setVisibility(View.VISIBLE);
        }
        // The last row hides its divider. Example: with 5 rows, position 4 hides it and positions
        // 0 to 3 show it.
        if (getCount() > 0 && getCount() - 1 == viewHolder.getPosition()) {
            viewHolder.lineView.setVisibility(View.GONE);
        } else {
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }
        return slideView;
    }

    @Override
    public void onSlide(View view, int status) {
        // When no outside listener is set, slide events are dropped.
        if (onSlideListener != null) {
            onSlideListener.onSlide(view, status);
        }
    }

    public void setOnSlideListener(SlideView.OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * Caches the row's child views so findViewById runs once per created row; the lookups search
     * the SlideView that wraps the inflated layout.
     */
    class ViewHolder {
        public CircleImageView image;
        public TextView count;
        public TextView time;
        public TextView title;
        public TextView message;
        public View lineView;
        private int position;

        public int getPosition() {
            return this.position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        ViewHolder(View view) {
            image = (CircleImageView) view.findViewById(R.id.message_listitem_image);
            count = (TextView) view.findViewById(R.id.message_listitem_count);
            time = (TextView) view.findViewById(R.id.message_listitem_time);
            title = (TextView) view.findViewById(R.id.message_listitem_title);
            message = (TextView) view.findViewById(R.id.message_listitem_message);
            lineView = view.findViewById(R.id.bottomLineView);
        }
    }


}
