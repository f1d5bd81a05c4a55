/*
 * Completes registration on a background thread. It posts the form to registerUrl; on success it
 * copies the returned profile into RegisterActivity's static fields, saves it with the login name,
 * password and project in one preferences commit, and opens MainActivity. A result of "0" instead
 * shows the server message. The activity must have registerUrl, requestParams, phoneNumber2,
 * password, defaultDateTime and preferencesEditor set before the thread starts.
 */
package com.lordator.casehistory;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.lordator.xshmha.model.AuthInfo;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResultTask implements Runnable {
    final RegisterActivity activity;

    RegisterResultTask(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Looper.prepare throws if the thread already has a Looper, so each run needs its own new
        // thread.
        Looper.prepare();
        BaseActivity.errorToastEnabled = true;
        String register = HttpUtil.httpPost(activity.registerUrl, activity.requestParams, activity);
        // The dialog is closed as soon as the request returns, before parsing, so a parse failure
        // still closes it.
        Util.dismissDialogIfShowing(activity);
        try {
            JSONObject root = new JSONObject(register);

            if (root.getString("result").equals("0")) {
                final String msg = root.getString("msg");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.toast = Toast.makeText(
                                activity.getApplicationContext(), msg,
                                Toast.LENGTH_SHORT);
                        activity.toast.setGravity(Gravity.CENTER, 0, 0);
                        activity.toast.show();
                    }
                });
            } else {
                // The data field arrives as a string holding a JSON object, so it is parsed a
                // second time. Any missing key throws and skips everything below, so nothing is
                // committed and MainActivity does not open.
                JSONObject users = new JSONObject(root.getString("data"));
                RegisterActivity.activate = users.getString("Activate");
                RegisterActivity.address = users.getString("Address");
                RegisterActivity.avatar = users.getString("Avatar");
                // Keys are read exactly as the server spells them, including "Cntacts" and the
                // lower-case "contactsMobile".
                RegisterActivity.contacts = users.getString("Cntacts");
                RegisterActivity.contactsMobile = users.getString("contactsMobile");
                RegisterActivity.doctorName = users.getString("DoctorName");
                RegisterActivity.hospitalName = users.getString("HospitalName");
                RegisterActivity.loginUserId = users.getString("ID");
                RegisterActivity.idCard = users.getString("IDCard");
                RegisterActivity.loginName = users.getString("LoginName");
                RegisterActivity.mobile = users.getString("Mobile");
                RegisterActivity.realName = users.getString("Realname");
                RegisterActivity.roleId = users.getString("RoleID");
                RegisterActivity.sex = users.getString("Sex");
                RegisterActivity.zipcode = users.getString("Zipcode");

                RegisterActivity.projects = null;
                // Projects is a single object, so the list holds one AuthInfo, with the project id
                // in account and its name in password. getJSONObject throws JSONException when the
                // key is absent, which ends the run in the catch below.
                if (users.getJSONObject("Projects") != null) {
                    JSONObject Projects = users.getJSONObject("Projects");
                    RegisterActivity.projects = new ArrayList<AuthInfo>();
                    AuthInfo Info = new AuthInfo();
                    Info.setAccount(Projects.getString("ID"));
                    Info.setPassword(Projects.getString("ProjectName"));
                    RegisterActivity.projects.add(Info);
                }

                HttpUtil.postAsync("projectsEntitiesList", RegisterActivity.projects, activity, 0);
                // With a single project, that project becomes the current one in BaseActivity and
                // is saved under Projects_ID and Projects_ProjectName.
                if (RegisterActivity.projects.size() == 1) {
                    BaseActivity.projectId = RegisterActivity.projects
                            .get(0).getAccount().toString();
                    BaseActivity.projectName = RegisterActivity.projects
                            .get(0).getPassword().toString();

                    activity.preferencesEditor.putString("Projects_ID",
                            RegisterActivity.projectId);
                    activity.preferencesEditor.putString("Projects_ProjectName",
                            RegisterActivity.projectName);
                }

                activity.preferencesEditor.putString("strloginname", activity.phoneNumber2);
                activity.preferencesEditor.putString("strpassword", activity.password);

                // If the current time is within one day of defaultDateTime, the stored createTime
                // is kept, defaulting to defaultDateTime; otherwise createTime restarts at the
                // current time.
                boolean boo = activity.isWithinOneDay(
                        BaseActivity.currentTime(),
                        activity.defaultDateTime);
                if (boo) {
                    activity.preferencesEditor.putString("createTime",
                            activity.preferences.getString(
                                    "createTime", activity.defaultDateTime));
                } else {
                    activity.preferencesEditor.putString("createTime",
                            BaseActivity.currentTime());
                }

                activity.preferencesEditor.putString("login24", "true");
                activity.preferencesEditor.putString("Activate", RegisterActivity.activate);
                activity.preferencesEditor.putString("Address", RegisterActivity.address);
                activity.preferencesEditor.putString("Avatar", RegisterActivity.avatar);
                activity.preferencesEditor.putString("Cntacts", RegisterActivity.contacts);
                activity.preferencesEditor.putString("ContactsMobile", RegisterActivity.contactsMobile);
                activity.preferencesEditor.putString("DoctorName", RegisterActivity.doctorName);
                activity.preferencesEditor.putString("HospitalName", RegisterActivity.hospitalName);
                activity.preferencesEditor.putString("ID", RegisterActivity.loginUserId);
                activity.preferencesEditor.putString("IDCard", RegisterActivity.idCard);
                activity.preferencesEditor.putString("LoginName", RegisterActivity.loginName);
                activity.preferencesEditor.putString("Mobile", RegisterActivity.mobile);
                activity.preferencesEditor.putString("Realname", RegisterActivity.realName);
                activity.preferencesEditor.putString("RoleID", RegisterActivity.roleId);
                activity.preferencesEditor.putString("Sex", RegisterActivity.sex);
                activity.preferencesEditor.putString("Zipcode", RegisterActivity.zipcode);
                activity.preferencesEditor.putString("shuoming", "1");

                RegisterActivity.instructionFlag = "1";
                // All the puts above reach storage through this single commit, so a throw before
                // this line saves none of them.
                activity.preferencesEditor.commit();
                Util.lastSyncFlag = "yes";

                Intent loginIntent = new Intent(activity,
                        MainActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("intent", "intent");
                loginIntent.putExtras(bundle);
                activity.startActivity(loginIntent);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            Util.dismissDialogIfShowing(activity);
        }
    }
}
