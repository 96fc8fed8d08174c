/*
 * Grid adapter for the main page's product categories: each cell shows the category icon, its name
 * and a summary text built from that category's devices. The fragment creates it once and later
 * pushes new lists through updateDatas, which refreshes the grid via notifyDataSetChanged.
 */
package com.velravik.video.mainpage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velravik.sdk.platform.constant.device.ProductType;
import com.velravik.sdk.platform.entity.device.Device;
import com.velravik.video.R;
import com.velravik.video.mainpage.util.MainUtil;

import java.util.ArrayList;
import java.util.List;

public class MainCategoryAdapter extends BaseAdapter {
    private final Context        mContext;
    /**
     * Holds the caller's list itself rather than a copy, so updateDatas clears and refills that
     * same list.
     */
    private final List<ProductType> mCates;
    private       int            layoutId;

    /**
     * The cell layout is picked once here from the initial size: 3 categories give layout 1 and 4
     * give layout 2. updateDatas never changes it.
     */
    public MainCategoryAdapter(Context context, List<ProductType> cates) {
        mContext = context;
        mCates = cates;
        if (mCates.size()<=3) {
            layoutId=R.layout.velravik_main_category_adapter_1;
        }else{
            layoutId=R.layout.velravik_main_category_adapter_2;
        }
    }


    public void updateDatas(List<ProductType> cates){
        // Copying first keeps this working when cates is the very list held in mCates; without the
        // copy, clear() would empty it before addAll.
        List<ProductType> copy = new ArrayList<>(cates);
        mCates.clear();
        mCates.addAll(copy);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCates.size();
    }

    @Override
    public Object getItem(int position) {
        return mCates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated cell gets its holder tag and the entry animation; recycled cells
        // reuse the stored tag.
        if (convertView==null){
             convertView= LayoutInflater.from(mContext).inflate(layoutId,null);
            convertView.setTag(new ViewHolder(convertView));
            MainUtil.animateListViewItem(convertView,position);
        }
        ViewHolder holder=(ViewHolder)convertView.getTag();
        ProductType cate=mCates.get(position);
        // Devices are looked up with the category as stored, before it is mapped to a similar type
        // for the icon and name.
        List<Device> devs=getCategoryDevices(cate);
        cate=MainUtil.getSimilarType(cate);
        int icon=MainUtil.getCategoryIcon(cate);
        holder.icon.setImageResource(icon);
        int name= MainUtil.getCategoryName(cate);
        // A name id of 0 has no string resource, so the text is cleared instead of keeping a
        // recycled cell's old name.
        if (name!=0) {
            holder.text1.setText(name);
        }else{
            holder.text1.setText("");
        }
        holder.text2.setText(MainUtil.getCategoryText(devs));
        return convertView;
    }

    private List<Device> getCategoryDevices(ProductType cate) {
        List<Device> devices=new ArrayList<>();
        devices= MainUtil.getSameTypeDevices(cate);
        return devices;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        ImageView icon;
        TextView text1;
        TextView text2;
        /**
         * The same three view ids are looked up whichever layout was inflated, so both layouts
         * must define them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            icon=(ImageView)itemView.findViewById(R.id.velravik_main_category_adapter_1_image);
            text1=(TextView)itemView.findViewById(R.id.velravik_main_category_adapter_1_text1);
            text2=(TextView)itemView.findViewById(R.id.velravik_main_category_adapter_1_text2);
        }
    }
}
