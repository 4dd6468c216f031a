/*
 * Binds a list of FileBean entries to list rows that show each file's name, size, modification
 * time, a type icon and a check box. Each row is inflated fresh from one of two layouts chosen by
 * API level. Ticking a box writes the new state into the FileBean and reports it through
 * OnFileCheckedListener. The list is held by reference, so the count and rows follow whatever the
 * caller's list holds when the list view asks.
 */
package com.garvabex.explore.ui.main.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvabex.explore.R;
import com.garvabex.explore.entity.FileBean;
import com.garvabex.lib.util.CommonUtil;

import java.util.List;

public class FileShowAdapter extends BaseAdapter{
	private final String TAG = FileShowAdapter.class.getSimpleName();
	private Context ctx;
	private List<FileBean> list;
	private LayoutInflater inflater;
	private OnFileCheckedListener onFileCheckListener;
	
	/**
	 * Called on every check box change with the new state and the bean whose flag has already been
	 * updated.
	 */
	public interface OnFileCheckedListener{
		public void onCheck(boolean checked,FileBean position);
	}
	
	public FileShowAdapter(Context context,List<FileBean> list, OnFileCheckedListener onCheckListener){
		this.ctx = context;
		this.list = list;
		inflater = LayoutInflater.from(ctx);
		this.onFileCheckListener = onCheckListener;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FileBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = null;
    	// API 19 and below get the KitKat row layout, and newer versions get the standard one.
    	if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.KITKAT){
    		view = inflater.inflate(R.layout.item_file_explore_kitkat, null);	
    	}else{
    		view= inflater.inflate(R.layout.item_file_explore, null);
    	}
    	
    	ViewHolder holder = new ViewHolder();
    	holder.fileIcon = (ImageView) view.findViewById(R.id.iv_file_icon);
    	holder.status = (CheckBox) view.findViewById(R.id.cb_check_state);
    	holder.fileName = (TextView) view.findViewById(R.id.tv_file_name);
    	holder.fileSize = (TextView) view.findViewById(R.id.tv_file_size);
    	holder.fileModifyTime = (TextView) view.findViewById(R.id.tv_file_modify);
    	holder.itemFooter = view.findViewById(R.id.item_footer);
    	
    	final FileBean fileBean = list.get(position);
    	holder.fileName.setText(fileBean.getFileName());
    	holder.fileSize.setText(fileBean.getFileSize());
    	holder.fileModifyTime.setText(CommonUtil.getFormatTime(fileBean.getFileModifyTime(),"yyyy-MM-dd HH:mm:ss"));
    	// The stored state is applied before the listener is attached below, so binding a row does
    	// not report a change.
    	holder.status.setChecked(fileBean.isChecked());
    	
    	String fileType  = fileBean.getFileType();
    	// A switch on a null String would throw, so rows without a type keep the layout's default
    	// icon.
    	if(fileType!=null)valueIcons(fileType, holder.fileIcon);
    	
    	holder.status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				fileBean.setChecked(isChecked);
				onFileCheckListener.onCheck(isChecked,fileBean);
			}
		});
    	
    	// Only the last row shows the footer; with five files that is position 4.
    	if(position==list.size()-1){
    		holder.itemFooter.setVisibility(View.VISIBLE);
    	}
		return view;
	}
    
    /**
     * Maps a lower-case extension to an icon. doc and docx share one icon, as do ppt and pptx, and
     * any other type leaves the icon unset.
     */
    private void valueIcons(String type,ImageView imageView){
    	switch(type){
		case "doc":
		case "docx":
			imageView.setImageResource(R.drawable.icon_word);
			break;
		case "pdf":
			imageView.setImageResource(R.drawable.icon_pdf);
			break;
		case "txt":
			imageView.setImageResource(R.drawable.icon_txt);
			break;
		case "ppt":
		case "pptx":
			imageView.setImageResource(R.drawable.icon_ppt);
			break;
    	}
    }
	
	private class ViewHolder{
    	ImageView fileIcon;
    	CheckBox status;
    	TextView fileName,fileSize,fileModifyTime;
    	View itemFooter;
    }
}
