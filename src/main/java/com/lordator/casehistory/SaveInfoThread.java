/*
 * Background thread that posts activity.requestParams to activity.submitUrl and, on every path
 * that ends normally, sets activity.toastMessage and sends message 1, which shows it and finishes
 * the screen. A result of "1" shows the server's msg; any other result, a null or empty response,
 * or a JSON error saves a UserProfile to recordStore instead.
 */
package com.lordator.casehistory;

import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;
import com.lordator.xshmha.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

class SaveInfoThread extends Thread
{
	final UserVerificationMyInfoActivity activity;

	SaveInfoThread(UserVerificationMyInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		BaseActivity.errorToastEnabled = true;
		// The returned string drives every branch below; null or empty skips parsing and goes
		// straight to the local save.
		String result = HttpUtil.httpPost(activity.submitUrl, activity.requestParams, activity);
		try
		{
			if(result != null && !result.equals(""))
			{
				JSONObject json = new JSONObject(result);
				// getString throws JSONException when result is missing, so such a reply reaches
				// the catch block and is saved locally.
				String posResult = json.getString("result");
				if(posResult.equals("1"))
				{
					activity.toastMessage = json.getString("msg");
					activity.handler.sendEmptyMessage(1);
				}
				else
				{
					// The same record-building steps repeat in the else and catch branches, so a
					// change to the saved fields must be made in all three.
					UserProfile userRecord = new UserProfile();
					// The data is read from index 3 of requestParams, so the parameter order must
					// keep it there.
					String recordPhone= activity.requestParams.get(3).getValue();
					userRecord.setData(recordPhone);
					userRecord.setType("1");
					userRecord.setUpdateTime(BaseActivity.currentTime());
					userRecord.setDataType("E");
					userRecord.setProjectId(BaseActivity.projectId);
					userRecord.setExamineId(activity.submitRecord.getDataType());
					activity.recordStore.save(userRecord);
					Util.dismissDialogIfShowing(activity);
					// toastMessage is written on this thread before the message is posted, so the
					// handler has it when it handles message 1.
					activity.toastMessage = "保存成功！";
					activity.handler.sendEmptyMessage(1);
				}
			}
			else
			{
				UserProfile userRecord = new UserProfile();
				String recordPhone= activity.requestParams.get(3).getValue();
				userRecord.setData(recordPhone);
				userRecord.setType("1");
				userRecord.setUpdateTime(BaseActivity.currentTime());
				userRecord.setDataType("E");
				userRecord.setProjectId(BaseActivity.projectId);
				userRecord.setExamineId(activity.submitRecord.getDataType());
				activity.recordStore.save(userRecord);
				Util.dismissDialogIfShowing(activity);
				activity.toastMessage = "保存成功！";
				activity.handler.sendEmptyMessage(1);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			UserProfile userRecord = new UserProfile();
			String recordPhone= activity.requestParams.get(3).getValue();
			userRecord.setData(recordPhone);
			userRecord.setType("1");
			userRecord.setUpdateTime(BaseActivity.currentTime());
			userRecord.setDataType("E");
			userRecord.setProjectId(BaseActivity.projectId);
			userRecord.setExamineId(activity.submitRecord.getDataType());
			activity.recordStore.save(userRecord);
			Util.dismissDialogIfShowing(activity);
			activity.toastMessage = "保存成功！";
			activity.handler.sendEmptyMessage(1);
		}
	}
}
