/*
 * Runs on the handler's thread and does the work that the add screen's text watchers and
 * background threads request by message code. Codes 4 and 8 recompute a derived numeric field from
 * two others. Code 16 finishes the record's XML once photo upload ends, then hands it to local
 * storage and upload. Code 32 reports a photo failure, and codes 1 and 2 close the screen after an
 * online or offline save. An exception in any case is logged instead of escaping.
 */
package com.lordator.casehistory;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.lordator.xshmha.db.ExamDao;
import com.lordator.app.util.HttpUtil;
import com.lordator.app.util.Util;

import java.util.Iterator;

import org.apache.http.message.BasicNameValuePair;

class CaseHistoryThreeInfoAddHandler extends Handler {
  CaseHistoryThreeInfoAddHandler(CaseHistoryThreeInfoAddActivity caseHistoryThreeInfoAddActivity) {
    this.activity = caseHistoryThreeInfoAddActivity;
  }

  final CaseHistoryThreeInfoAddActivity activity;

  @Override
  public void handleMessage(Message message) {
    try {
      switch (message.what) {
        default:
          break;
        case 4: // '\004'
          // first field = second * third * 0.8 / 100, cut to one decimal
          View view = (View) activity.viewArray
              .get("d2e22bbb-0cce-4063-aea3-2ede40bc49e5");
          View view1 = (View) activity.viewArray
              .get("a4a76e2d-0275-4e26-b38e-b6180886e5d3");
          View view2 = (View) activity.viewArray
              .get("16c7de73-b464-433e-8772-febf70113e52");
          // Nothing is done unless all three keys map to EditText views; a missing key gives null,
          // which fails isInstance.
          if (EditText.class.isInstance(view)
              && EditText.class.isInstance(view1)
              && EditText.class.isInstance(view2)) {
            EditText edittext = (EditText) view;
            EditText edittext1 = (EditText) view1;
            EditText edittext2 = (EditText) view2;
            // If either input is blank, the first field keeps its old text.
            if (edittext1.getText().length() > 0
                && !edittext1.getText().equals("")
                && edittext2.getText().length() > 0
                && !edittext2.getText().equals("")) {
              double d = Double.parseDouble(edittext1.getText().toString());
              double d1 = Double.parseDouble(edittext2.getText().toString());
              String s = String.valueOf(0.8D * (d * d1) / 100D);
              // Cuts rather than rounds to one decimal: 173 and 61 give about 84.424, and the
              // substring keeps one place after the point, so the result is "84.4".
              s = s.substring(0, s.indexOf(".") + 2);
              // Writing only on a change skips a setText that would fire the first field's
              // TextWatchers again with the same value.
              if (!s.equals(edittext.getText().toString())) edittext.setText(s);
            }
          }
          break;

        case 8: // '\b'
          // first field = third / second, cut to one decimal
          View view3 = (View) activity.viewArray
              .get("9a1103d6-1c21-41b1-bb0b-cefc3762fca9");
          View view4 = (View) activity.viewArray
              .get("c0c8803e-247e-48ca-9555-d0d020339733");
          View view5 = (View) activity.viewArray
              .get("d8bdbe28-d607-4a0d-848a-676df4294534");
          if (EditText.class.isInstance(view3)
              && EditText.class.isInstance(view4)
              && EditText.class.isInstance(view5)) {
            EditText edittext3 = (EditText) view3;
            EditText edittext4 = (EditText) view4;
            EditText edittext5 = (EditText) view5;
            // The second field is the divisor, so the literal text "0" is refused along with
            // blanks.
            if (edittext4.getText().length() > 0
                && !edittext4.getText().equals("")
                && !edittext4.getText().toString().equals("0")
                && edittext5.getText().length() > 0
                && !edittext5.getText().equals("")) {
              double d2 = Double.parseDouble(edittext4.getText().toString());
              double d3 = Double.parseDouble(edittext5.getText().toString());
              String s1 = String.valueOf(d3 / d2);
              // Same truncation: 60 over 1.7 is 35.29..., which is kept as "35.2".
              s1 = s1.substring(0, s1.indexOf(".") + 2);
              if (!s1.equals(edittext3.getText().toString())) edittext3.setText(s1);
            } else {
              // When an input is missing or the divisor is "0", the result becomes a single space.
              edittext3.setText(" ");
            }
          }
          break;

        case 16: // '\020'
          // Drops any queued repeat of this code, so a duplicate request cannot append a second
          // images element.
          activity.updateHandler.removeMessages(16);
          // Merges existPhotoPaths, which the upload thread fills with server replies, into
          // photoPaths.
          activity.photoPaths.addAll(activity.existPhotoPaths);
          // builder must already hold an open item element; this appends the images element and
          // then closes the item.
          activity.builder
              .append("<images id=\"c31184c4-30bb-4aa7-952d-eb45a4426f19\">");
          Iterator iterator1 = activity.existPhotoPaths.iterator();
          do {
            if (!iterator1.hasNext()) {
              break;
            }
            String s2 = (String) iterator1.next();
            activity.builder.append((new StringBuilder("<img>")).append(s2).append("</img>").toString());
          } while (true);
          activity.builder.append("</images>");
          activity.builder.append("</item>");
          Log.d(
              "builderbuilderbuilderbuilderbuilderbuilderbuilder",
              (new StringBuilder()).append(activity.builder).toString());
          // The text is copied into item and diagnosis2 only after the closing tags, so both get
          // the complete XML.
          activity.item.setData(activity.builder.toString());
          activity.diagnosis2.setData(activity.builder.toString());
          activity.dataList.add(new BasicNameValuePair("Data",
              Util.buildRecordJson(activity.item)));
          ExamDao examdao = new ExamDao(activity);
          // With no appConfig the exam row is inserted as new; otherwise the row keyed by the exam
          // data id is updated.
          if (BaseActivity.appConfig == null) {
            examdao.insert(activity.diagnosis2);
          } else {
            examdao.update(activity.diagnosis2.getExamineDataId(), HttpUtil.visitToMap(activity.diagnosis2));
          }
          BaseActivity.visible = false;
          activity.startUpload(activity.path, activity.dataList);
          break;

        case 32: // ' '
          // Sent by the upload thread when an image reply has result "0" or cannot be read.
          Util.toastMessage(activity, "\u56FE\u7247\u5730\u5740\u83B7\u53D6\u5931\u8D25");
          break;

        case 1: // '\001'
          // Closes the progress dialog, reports success, sets selectedIndex to -1 and errorCount
          // to 1, and returns result 200 before finishing.
          Util.dismissDialogIfShowing(activity);
          Util.toastResource(activity, R.string.data_add_success);
          CaseHistoryThreeInfoAddActivity.selectedIndex = -1;
          Util.errorCount = 1;
          activity.setResult(200);
          activity.finish();
          Util.activityExit(activity);
          BaseActivity.editing = true;
          break;

        case 2: // '\002'
          // Same clean-up as code 1 but with no dialog dismissed; the message says there is no
          // network and the data was saved locally.
          Util.toastMessage(activity, "当前无网络，数据保存到本地");
          CaseHistoryThreeInfoAddActivity.selectedIndex = -1;
          Util.errorCount = 1;
          activity.setResult(200);
          activity.finish();
          Util.activityExit(activity);
          BaseActivity.editing = true;
          break;
      }
    } catch (Exception exception) {
      // Any failure, such as non-numeric text making parseDouble throw, re-enables the add button
      // so the user can submit again.
      activity.setAddBtnEnabled(true);
      Util.logError(CaseHistoryThreeInfoAddActivity.class,
          "handleMessage", exception);
    }
  }
}
