/*
 * Backs an AutoCompleteTextView dropdown of account names, giving each row a delete button.
 * getView binds rows from mList. Deleting a row removes the name from ArrayAdapter's own list,
 * from mList, from the snapshot mUnfilteredData and from UserCache. ArrayFilter copies mList into
 * mUnfilteredData the first time it runs, matches typed prefixes against that copy and replaces
 * mList with the result, so getCount, getItem and getView read the latest filtered list.
 */
package com.velravik.video.account.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.velravik.sdk.platform.cache.UserCache;
import com.velravik.video.R;

import java.util.ArrayList;
import java.util.List;

public class AccAdapter extends ArrayAdapter<String> implements Filterable {

    private Context context;
    /**
     * Starts as the list given to the constructor, which ArrayAdapter also holds, and is replaced
     * by a filter result list after each filtering.
     */
    private List<String> mList;
    private AutoCompleteTextView autoCompleteTextView;
    public AccAdapter.ArrayFilter mFilter;
    /**
     * Snapshot of all names, made from mList on the first filtering and searched by every later
     * one; it is null until then.
     */
    private ArrayList<String> mUnfilteredData;

    public AccAdapter(Context context, AutoCompleteTextView autoCompleteTextView, int resource, List<String> mList) {
        super(context, resource, mList);
        this.context = context;
        this.mList = mList;
        this.autoCompleteTextView = autoCompleteTextView;
    }

    /**
     * Resource 0 goes to ArrayAdapter because getView inflates its own row layout; this
     * constructor also creates the filter up front instead of on first use.
     */
    public AccAdapter(Context context, AutoCompleteTextView autoCompleteTextView, List<String> mList) {
        this(context, autoCompleteTextView, 0, mList);
        this.mList = mList;
        this.context = context;
        this.mFilter = getFilter();
    }

    @Override
    public int getCount() {
        // Counts mList rather than ArrayAdapter's own list, so the dropdown sizes itself from the
        // latest filter result.
        if (mList == null)
            return 0;
        return mList.size();
    }

    @Override
    public String getItem(int position) {
        if (mList != null) {
            return mList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.history_account_layout, null);
            holder = new ViewHolder();
            holder.mAcc = (TextView) convertView.findViewById(R.id.account_name);
            holder.mDelete = (Button) convertView.findViewById(R.id.account_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is set on every bind because a recycled row may previously have shown
        // another name.
        final String username = this.mList.get(position);
        if (username != null) {
            holder.mAcc.setText(username);
            holder.mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // remove changes ArrayAdapter's own list and by default notifies observers;
                    // mList may be a separate filtered list, so it is cleaned on its own.
                    remove(username);
                    mList.remove(username);
                    // After an empty-prefix filter, mList is the snapshot object itself, so the
                    // identity check keeps the name from being removed from that list twice.
                    if (mUnfilteredData != null && mUnfilteredData != mList) {
                        mUnfilteredData.remove(username);
                    }
                    ArrayList<String> uName = new ArrayList<>();
                    uName.add(username);
                    UserCache.getCache().deleteUserCache(username);
                    // Closes the dropdown once the last visible name is gone.
                    if (getCount() <= 0 && autoCompleteTextView.isShown()) {
                        autoCompleteTextView.dismissDropDown();
                    }
                }
            });
        }
        return convertView;
    }

    @Override
    public AccAdapter.ArrayFilter getFilter() {
        // Built on first request and then reused, so each adapter has a single filter instance.
        if (mFilter == null) {
            mFilter = new AccAdapter.ArrayFilter();
        }
        return mFilter;
    }

    class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            if (mUnfilteredData == null) {
                // The snapshot is taken only once, so later additions to the constructor's list
                // never reach it; only deletions made with the row button are applied to it.
                mUnfilteredData = new ArrayList<String>(mList);
            }

            // A null or empty prefix returns the snapshot list itself, not a copy.
            if (prefix == null || prefix.length() == 0) {
                ArrayList<String> list = mUnfilteredData;
                results.values = list;
                results.count = list.size();
            } else {
                String prefixString = prefix.toString();
                final ArrayList<String> unfilteredValues = mUnfilteredData;
                int count = unfilteredValues.size();
                final ArrayList<String> newValues = new ArrayList<String>(count);
                for (int i = 0; i < count; i++) {
                    final String item = unfilteredValues.get(i);
                    if (item != null) {
                        if (item.startsWith(prefixString)) {
                            newValues.add(item);
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // mList now points at the result list; an empty result invalidates the data set
            // instead of only signalling a change.
            mList = (List<String>) filterResults.values;
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    class ViewHolder {
        public TextView mAcc;
        public Button mDelete;
    }

}
