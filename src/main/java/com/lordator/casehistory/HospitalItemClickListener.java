/*
 * Click listener for a hospital row that serves two lists, chosen by constructor; exactly one of
 * adapter and holder is non-null. The AddressSeachActivity form opens AddressActivity with the
 * row's address details and the picture string, then finishes the search page. The HospitalSearch
 * form saves the tapped name to hospitalData, returns it as the "name" result and finishes. Both
 * paths set Util.isDataChanged.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lordator.xshmha.entity.HospitalInfo;
import com.lordator.app.util.Util;

class HospitalItemClickListener implements View.OnClickListener  {
    final HospitalSearch.HospitalNameAdapter adapter;
    private final int position;
	final AddressSeachActivity.HospitalAdapter holder;
	private final String picture;

    HospitalItemClickListener(HospitalSearch.HospitalNameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        // The unused side stays null; onClick tests holder to pick the path.
        this.holder = null;
        this.picture = null;
    }

	HospitalItemClickListener(AddressSeachActivity.HospitalAdapter adapter, int i, String str)
	{
		this.adapter = null;
		this.holder = adapter;
		this.position = i;
		this.picture = str;
	}

    @Override
    public void onClick(View v) {
		if (holder != null) {
		//点击时跳转到addressActivity
		Intent intent = new Intent(holder.activity, AddressActivity.class);
    	// Row fields are read from hospitals at click time, using the position captured when the
    	// row was bound.
    	intent.putExtra("Address",holder.activity.hospitals.get(position).getAddress());
    	intent.putExtra("Contents",holder.activity.hospitals.get(position).getContents());
    	intent.putExtra("HosName",holder.activity.hospitals.get(position).getHospitalName());
    	intent.putExtra("city",holder.activity.hospitals.get(position).getCity());
    	intent.putExtra("province",holder.activity.hospitals.get(position).getProvince());
    	intent.putExtra("picture", picture);
    	holder.activity.startActivity(intent);
    	// Finishing the search page after starting AddressActivity means Back from there skips the
    	// search page.
    	holder.activity.finish();
    	Util.isDataChanged = true;
		return;
		}
        // 把选中的医院存入历史记录
        HospitalInfo hospital = new HospitalInfo();
        String name = adapter.hospitalSearch.hospitalNames.get(position);
        if (adapter.hospitalSearch.activityName.equals("RegisterSetHospitalActivity")) {
            // For RegisterSetHospitalActivity, the entry at the same index in hospitalList becomes
            // BaseActivity.settings, which HospitalHistoryClickListener later compares names
            // against. hospitalNames and hospitalList must be in the same order.
            BaseActivity.settings = adapter.hospitalSearch.hospitalList.get(position);
        }
        hospital.setName(name);
        // Only the name goes into the history store, which HospitalSearchBackListener empties with
        // deleteAll.
        adapter.hospitalSearch.hospitalData.insert(hospital);
        // 返回给调用者当前选中hospital名称
        Intent intent = new Intent();
        intent.putExtra("name", name);
        adapter.hospitalSearch.setResult(Activity.RESULT_OK, intent);
        adapter.hospitalSearch.finish();
        // 标记数据已改变
        Util.isDataChanged = true;
    }
}
