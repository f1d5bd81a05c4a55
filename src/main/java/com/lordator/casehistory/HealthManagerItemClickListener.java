/*
 * Routes a tap on the health manager list to a screen chosen by the tapped item's template, id and
 * name. Before routing it stores the item in BaseActivity.selectedEntity. Each route logs a
 * MobclickAgent event, sets the slide-in animation through Position.setPosition and starts the
 * activity. A null items list or a position at or past its end does nothing, and an exception
 * thrown anywhere in the handler is logged through Util.logError instead of propagating.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lordator.app.util.Position;
import com.lordator.app.util.Util;
import com.umeng.analytics.MobclickAgent;

class HealthManagerItemClickListener implements AdapterView.OnItemClickListener {
	final HealthManagerActivity activity;
	HealthManagerItemClickListener(HealthManagerActivity a1){
		activity = a1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		 
		try {
			if(activity.items!=null&&position<activity.items.size()){
			String  tempId=activity.items.get(position).getId();
			String tempName=activity.items.get(position).getName();
			String tempTemplate=activity.items.get(position).getTemplate();
			BaseActivity.selectedEntity = activity.items.get(position);
			// template0 and template7 both lead to UserVerificationMyInfoActivity in the outer
			// else; every other template is decided by the id and name tests below.
			if (!"template0".equals(tempTemplate) && !"template7".equals(tempTemplate)) {

			// The two fixed ids and the name "诊断" skip the template tests and open
			// CaseHistoryFourActivity with the item name under the "intent13" extra.
			if (!tempId.equals("213a163e-1e16-400a-8d69-85b87833aea2")
					&& !tempId.equals("5378c4a7-ae0b-4303-80eb-dab1e6528e55") && !tempName.equals("诊断")) {
				// template2 opens CaseHistoryThreeActivity with no extras, after setting
				// BaseActivity.caseHistoryType to "1".
				if ("template2".equals(tempTemplate)) {
					MobclickAgent.onEvent(activity, "jian_cha");
					Intent intent = new Intent(activity, CaseHistoryThreeActivity.class);
					BaseActivity.caseHistoryType = "1";
					Position.setPosition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
					activity.startActivity(intent);
				} else if ("template3".equals(tempTemplate)) {
					MobclickAgent.onEvent(activity, "zhongda_shijian");
					Intent intent = new Intent(activity, CaseHistoryFourActivity.class);
					Bundle extras = new Bundle();
					extras.putString("intent13", tempName);
					intent.putExtras(extras);
					HealthManagerActivity.eventOpened = true;
					Position.setPosition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
					activity.startActivity(intent);
				} else if (!tempId.equals("随访提醒") && !tempName.equals("随访提醒")) {
					// Only "用药提醒", matched by id or by name, opens RemindYaoActivity; any other
					// item reaching this point starts nothing, though selectedEntity has already
					// been set.
					if (tempId.equals("用药提醒") || tempName.equals("用药提醒")) {
						MobclickAgent.onEvent(activity, "yong_yao");
						Intent intent = new Intent(activity, RemindYaoActivity.class);
						Position.setPosition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
						activity.startActivity(intent);
					}
				} else {
					MobclickAgent.onEvent(activity, "sui_fan");
					Intent intent = new Intent(activity, RemindActivity.class);
					Position.setPosition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
					activity.startActivity(intent);
				}
			}else {
				MobclickAgent.onEvent(activity, "zhen_duan");
				
				Intent intent13 = new Intent(activity, CaseHistoryFourActivity.class);
				Bundle Extent13 = new Bundle();
				Extent13.putString("intent13", tempName);
				intent13.putExtras(Extent13);
				Position.setPosition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
				activity.startActivity(intent13);
			}
		    }else {
		    	// The two templates differ only in the analytics event; the destination is the
		    	// same.
		    	if ("template0".equals(tempTemplate)) {
		    		MobclickAgent.onEvent(activity, "shoushu_xinxi");
		    	} else if ("template7".equals(tempTemplate)) {
		    		MobclickAgent.onEvent(activity, "jiben_xinxi");
		    	}
		    	Intent intent = new Intent(activity, UserVerificationMyInfoActivity.class);
		    	Position.setPosition(R.anim.activity_in_from_right,R.anim.activity_out_to_left);
		    	activity.startActivity(intent);
			}
		}
		}catch(Exception rne) {
			// A null id, or a null name that reaches an equals call, throws NullPointerException
			// and ends up here, so the tap is only logged.
			Util.logError(HealthManagerActivity.class, "onItemClick",rne);
		} 
		}
}
