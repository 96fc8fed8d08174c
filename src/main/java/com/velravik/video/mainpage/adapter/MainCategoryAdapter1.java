/*
 * RecyclerView adapter for category cells where each item is the list of devices in one category.
 * The category is taken from the first device, and each cell shows its icon, name and device
 * summary. Only taps on the icon are reported, through the optional OnItemListener, with the
 * position read back from the icon's tag.
 */
package com.velravik.video.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.mainpage.util.MainUtil;

import java.util.List;

public class MainCategoryAdapter1 extends RecyclerView.Adapter<MainCategoryAdapter1.ViewHolder> {
    private final Context mContext;
    private final List<List<Device>> mCates;
    private int layoutId;
    private OnItemListener onItemListener;


    /**
     * The layout is chosen once from the initial number of categories: up to 3 gives layout 1, and
     * more gives layout 2.
     */
    public MainCategoryAdapter1(Context context, List<List<Device>> cates) {
        mContext = context;
        mCates = cates;
        if (mCates.size() <= 3) {
            layoutId = R.layout.velravik_main_category_adapter_1;
        } else {
            layoutId = R.layout.velravik_main_category_adapter_2;
        }
    }


    public Object getItem(int position) {
        return mCates.get(position);
    }


    public OnItemListener getOnItemListener() {
        return onItemListener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }


    public interface OnItemListener {
        void onItemClick(View view, int position);
    }

    @Override
    public MainCategoryAdapter1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vc = LayoutInflater.from(mContext).inflate(layoutId, parent, false);

        ViewHolder holder = new ViewHolder(vc);
        // The listener is attached once per holder. The position comes from the tag that
        // onBindViewHolder writes, so it reflects the most recent bind.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                itemListener(v, position);

            }
        });
        return holder;
    }


    @Override
    public void onBindViewHolder(MainCategoryAdapter1.ViewHolder holder, int position) {


        List<Device> devs = mCates.get(position);
        // Each inner list must hold at least one device, because an empty list makes get(0) throw.
        ProductType deviceType = MainUtil.getDeviceMajorType(devs.get(0));
        int icon = MainUtil.getCategoryIcon(deviceType);
        holder.icon.setImageResource(icon);
        int name = MainUtil.getCategoryName(deviceType);
        if (name != 0) {
            holder.text1.setText(name);
        } else {
            holder.text1.setText("");
        }
        holder.text2.setText(MainUtil.getCategoryText(devs));
        // Stores the bound position for the click listener set up in onCreateViewHolder, which
        // unboxes the tag back to an int.
        holder.icon.setTag(position);

    }






    /**
     * Drops the click when no listener has been set.
     */
    private void itemListener(View view, int position) {
        if (onItemListener != null) {
            onItemListener.onItemClick(view, position);
        }
    }

    @Override
    public int getItemCount() {
        return mCates.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


     /**
      * The same view ids are looked up in either layout, so both layouts must define them.
      */
     static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView text1;
        TextView text2;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.velravik_main_category_adapter_1_image);
            text1 = (TextView) itemView.findViewById(R.id.velravik_main_category_adapter_1_text1);
            text2 = (TextView) itemView.findViewById(R.id.velravik_main_category_adapter_1_text2);
        }
    }
}
