/*
 * Uploads each pending photo body in photoList to the image endpoint on a background thread, then
 * sends code 16 so the handler can finish the record. A reply with result "0", or an error while
 * reading the reply, sends code 32. Otherwise the returned msg is added to existPhotoPaths and the
 * photo's key is dropped from photoPaths, so the handler's later merge lists only server paths for
 * these photos.
 */
package com.lordator.casehistory;

import android.os.Looper;

import java.util.Iterator;

import org.apache.http.entity.mime.content.ByteArrayBody;
import org.json.JSONObject;

import com.lordator.app.util.ApiUrls;
import com.lordator.app.util.HttpUtil;

class PhotoUploadThread extends Thread {
  PhotoUploadThread(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
    activity = caseHistoryThreeInfoAddActivity;
  }

  final CaseHistoryThreeInfoAddActivity activity;
  @Override
  public void run() {
    Looper.prepare();
    Iterator iterator = activity.photoList.entrySet().iterator();
    String s = (new StringBuilder(String.valueOf(ApiUrls.apiRootUrl)))
        .append("common/uploadimage/?token=").append(CaseHistoryThreeInfoAddActivity.appKey).toString();

    do {
      if (!iterator.hasNext()) {
        break;
      }
      java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
      String s1 = HttpUtil.uploadImage(s, (ByteArrayBody) entry.getValue());

      try {
        JSONObject jsonobject = new JSONObject(s1);
        if (jsonobject.getString("result").equals("0")) {
          activity.updateHandler.sendEmptyMessage(32);
        } else {
          activity.existPhotoPaths.add(jsonobject.getString("msg"));
          activity.photoPaths.remove(entry.getKey());
        }
      } catch (Exception exception) {
        // An exception also re-enables the add button, but the loop goes on to the next photo.
        activity.setAddBtnEnabled(true);
        activity.updateHandler.sendEmptyMessage(32);
        exception.printStackTrace();
      }

    } while (true);
    // Sent after the loop whether or not any upload failed.
    activity.updateHandler.sendEmptyMessage(16);
    super.run();
  }
}
