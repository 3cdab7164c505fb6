/*
 * Binds PictureInfo items to RecyclerView rows, each built from one layout and filled by a holder
 * that sets an icon, a title, two text fields and a divider line. A row whose description contains
 * a hyphen is styled as a link: its subtitle is drawn green, its icon shows only when the item has
 * a segue, and a tap passes that segue to WebViewNativeMethodController. Any other row gets the
 * normal color, no icon and no click listener. The divider is hidden only on the last row.
 */
package com.wellatra.loanking.module.my.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.loanking.R;
import com.wellatra.loanking.base.BaseExRecycleViewAdapter;
import com.wellatra.loanking.entities.model.PictureInfo;
import com.wellatra.loanking.view.UIComponent.ExRecyclerView.BaseRecyclerViewHolder.SingleLineRecyclerViewHolder;
import com.wellatra.loanking.webview.Controller.WebViewNativeMethodController;

public class DetailsAdapter extends BaseExRecycleViewAdapter<PictureInfo> {

    public DetailsAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isPinnedItem(int viewType) {
        // No item is pinned, so every position is drawn with the same holder type.
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself, while parent still supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_details_item, parent, false);
        RecyclerView.ViewHolder holder = new DetailsSingleHolder(view, context);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ((DetailsSingleHolder) holder).setInfo(getItem(position));
        // Both branches are needed because holders are recycled: a holder that once showed the
        // last row would otherwise keep its divider hidden after being reused higher in the list.
        if(position == getItemCount()-1){
            ((DetailsSingleHolder) holder).goneLine(true);
        }else{
            ((DetailsSingleHolder) holder).goneLine(false);
        }

    }

    class DetailsSingleHolder extends SingleLineRecyclerViewHolder{

        private ImageView imageView;
        private TextView  title;
        private TextView  subTitle;
        private TextView  descript;
        private View line;

        public DetailsSingleHolder(View itemView, Context context) {
            super(itemView, context);
            imageView= (ImageView) itemView.findViewById(R.id.details_img);
            title = (TextView) itemView.findViewById(R.id.details_title);
            subTitle = (TextView) itemView.findViewById(R.id.details_subtitle);
            descript = (TextView) itemView.findViewById(R.id.details_descript);
            line = itemView.findViewById(R.id.line);
        }

        /**
         * A null item leaves the holder's previous text and listener in place. The subtitle view
         * receives getDescript() and the descript view receives getSubtitle().
         */
        public void setInfo(final PictureInfo info){
            if(info != null){
                // The hyphen test alone picks the style; for example "a-b" gives a green,
                // clickable row, while "ab" or a null description gives a plain one.
                if(null != info.getDescript() && info.getDescript().contains("-")){
                    if(info.getSegue() == null){
                        imageView.setVisibility(View.GONE);
                    }else {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    subTitle.setTextColor(context.getResources().getColor(R.color.green));
                    // The listener captures this bind's info, and each bind replaces it, so a
                    // recycled holder always opens the segue of the item it currently shows.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new controller is created on each tap, with null as its second
                            // argument.
                            WebViewNativeMethodController controller = new WebViewNativeMethodController(context,null);
                            controller.segueAppSpecifiedPages(info.getSegue());
                        }
                    });
                }else{
                    imageView.setVisibility(View.GONE);
                    subTitle.setTextColor(context.getResources().getColor(R.color.colorNormal));
                    // Clearing the listener stops a recycled holder from keeping the click action
                    // of an earlier link row.
                    itemView.setOnClickListener(null);
                }
                title.setText(info.getTitle());
                subTitle.setText(info.getDescript());
                descript.setText(info.getSubtitle());
            }
        }

        /**
         * true hides the divider and false shows it.
         */
        public void goneLine(boolean flag){
            if(flag){
                line.setVisibility(View.GONE);
            }else {
                line.setVisibility(View.VISIBLE);
            }
        }
    }
}
