package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;

import com.lordator.app.util.Util;

class HospitalItemClickListener implements View.OnClickListener
{
	final AddressSeachActivity.HospitalAdapter holder;
	private final int position;
	private final String picture;

	HospitalItemClickListener(AddressSeachActivity.HospitalAdapter adapter, int i, String str)
	{
		this.holder = adapter;
		this.position = i;
		this.picture = str;
	}
	
	public void onClick(View v)
	{
		//点击时跳转到addressActivity
		Intent intent = new Intent(holder.activity, AddressActivity.class);
    	// position indexes activity.hospitals at click time, so that list must still hold this
    	// index when the item is clicked.
    	intent.putExtra("Address",holder.activity.hospitals.get(position).getTitle());
    	intent.putExtra("Contents",holder.activity.hospitals.get(position).getDay());
    	intent.putExtra("HosName",holder.activity.hospitals.get(position).getTime());
    	intent.putExtra("city",holder.activity.hospitals.get(position).getEndTime());
    	intent.putExtra("province",holder.activity.hospitals.get(position).getCreateTime());
    	intent.putExtra("picture", picture);
    	holder.activity.startActivity(intent);
    	// Finishing here drops the search screen from the back stack once AddressActivity is
    	// launched.
    	holder.activity.finish();
    	Util.isDataChanged = true;
	}
}
