/*
 * Shows the pair record of a DetailRecord as a list of title/value rows. getCount gives the number
 * of titles, or zero when there is no pair record. getView reuses or inflates a row, fills the
 * title and value found at the same index, then colours both from the theme. The values list must
 * be at least as long as the titles list.
 */
package com.raltanix.user.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltanix.R;
import com.raltanix.library.AppStrings;
import com.raltanix.library.ColorSettings;
import com.raltanix.library.helper.CommonMethods;
import com.raltanix.model.records.DetailRecord;

public class PrimarySubtitleAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	ColorSettings theme;
	DetailRecord data;
	
	public PrimarySubtitleAdapter(Context context, AppStrings strings, ColorSettings colorSettings, DetailRecord returnData) {
		new CommonMethods();
		this.context = context;
		this.theme = colorSettings;
		data = returnData;
	}
	
	@Override
	public int getCount() {
		// A missing pair record gives zero rows, so getView is never called and never reads the
		// null record.
		if (data.getPairRecord() != null)
			return data.getPairRecord().getTitles().size();
		else
			return 0;
	}
	
	@Override
	public Object getItem(int position) {
		// Rows carry no item object, and every row reports id 0.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		
		ViewHolder viewHolder;
		
		// The holder is kept in the view's tag, so a recycled row can skip the findViewById
		// lookups.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mod_voucher_subttl_list_item, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.titleView.setText(data.getPairRecord().getTitles().get(position));
		viewHolder.valueView.setText(data.getPairRecord().getValues().get(position));
		
		// Colours are parsed again on every bind. Color.parseColor throws IllegalArgumentException
		// on a badly formed colour string.
		viewHolder.applyColors();
		
		return convertView;
	}
	
	private class ViewHolder {
		
		TextView titleView;
		TextView valueView;
		
		public ViewHolder(View rootView) {
			titleView = rootView.findViewById(R.id.mod_ship_vchr_sbttl_txtv);
			valueView = rootView.findViewById(R.id.mod_ship_vchr_sbttl_value);
		}
		
		public void applyColors() {
			
			int baseTextColor = Color.parseColor(theme.blackColor);
			titleView.setTextColor(baseTextColor);
			
			int highlightTextColor = Color.parseColor(theme.capDefaultAddressColor);
			valueView.setTextColor(highlightTextColor);
		}
	}
}
