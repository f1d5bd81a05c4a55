/*
 * On click, opens AddressActivity for one hospital entry and passes its address, contents,
 * hospital name, city and province as extras, plus a picture string. The entry is looked up in the
 * activity's groups list by the group and child positions captured when the listener was built.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class TransplantCenterAddressClickListener implements OnClickListener {
	/**
	 * Positions are fixed at construction, so if groups is cleared or reordered later, the click
	 * reads whatever entry now sits there, or throws IndexOutOfBoundsException when the position
	 * is gone.
	 */
	private final int groupPosition;
	private final int childPosition;
	private final String picture;
	final TransplantCenterActivity.HospitalAdapter adapter;

	TransplantCenterAddressClickListener(TransplantCenterActivity.HospitalAdapter adapter, int groupPosition,
			int childPosition, String picture) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		this.picture = picture;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, AddressActivity.class);
		intent.putExtra("Address", adapter.activity.groups.get(groupPosition).get(childPosition).getAddress());
		intent.putExtra("Contents", adapter.activity.groups.get(groupPosition).get(childPosition).getContents());
		intent.putExtra("HosName", adapter.activity.groups.get(groupPosition).get(childPosition).getHospitalName());
		intent.putExtra("city", adapter.activity.groups.get(groupPosition).get(childPosition).getCity());
		intent.putExtra("province", adapter.activity.groups.get(groupPosition).get(childPosition).getProvince());
		// Unlike the other extras, picture comes from the constructor argument rather than from
		// the hospital entry.
		intent.putExtra("picture", picture);
		adapter.activity.startActivity(intent);
	}
}
