/*
 * Adapter that shows LocBean entries in the platform's single-line row, with only the name as
 * text. It keeps the caller's list by reference, so changes to that list show after the caller
 * calls notifyDataSetChanged.
 */
package com.garvabex.explore.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvabex.explore.entity.LocBean;

import java.util.List;

/**
 * 城市、学校列表
 */
public class LocationAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<LocBean> list;

    public LocationAdapter(Context context, List<LocBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LocBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id because LocBean ids are strings.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new view is inflated only when the ListView offers none to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
        return convertView;
    }
}
