/*
 * Handles a tap on a hospital history row at a fixed position. For the RegisterSetHospitalActivity
 * caller, it makes the tapped name the search keyword and reruns the search. It returns and closes
 * only when that name equals BaseActivity.settings' hospital name; for any other caller it returns
 * the name at once. Returning means setting RESULT_OK with the name under the "name" extra, hiding
 * the keyboard, finishing the page and setting Util.isDataChanged.
 */
package com.lordator.casehistory;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.lordator.app.util.Util;

class HospitalHistoryClickListener implements View.OnClickListener {
    final HospitalSearch.HospitalAdapter historyAdapter;
    /**
     * Index into hospitalSearch.hospitals fixed when the row was bound; it is read at click time
     * and must still be in range then.
     */
    private final int position;

    HospitalHistoryClickListener(HospitalSearch.HospitalAdapter historyAdapter, int position) {
        this.historyAdapter = historyAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 拿到点击选中的名字
        String name = historyAdapter.hospitalSearch.hospitals.get(position).getName();
        // For RegisterSetHospitalActivity, the name is searched again. The page closes only if the
        // name equals settings' hospital name. Otherwise it stays open with the results.
        if (historyAdapter.hospitalSearch.activityName.equals("RegisterSetHospitalActivity")) {
            // 重新设置关键参数查询并搜索显示
            historyAdapter.hospitalSearch.setSearchKeyword(name);
            // The search runs before the name check, so even a click that closes the page first
            // refreshes the results with this name.
            historyAdapter.hospitalSearch.searchHospitals();

            // With settings null or a different hospital name, the page stays open showing the new
            // results.
            if (BaseActivity.settings != null && name.equals(BaseActivity.settings.getHospitalName())) {
                // setResult comes before finish so the caller's onActivityResult gets RESULT_OK
                // with the name.
                Intent intent = new Intent();
                // 把返回数据存入intent
                intent.putExtra("name", name);
                // 设置返回数据
                historyAdapter.hospitalSearch.setResult(Activity.RESULT_OK, intent);
                // The keyboard is hidden while the focused view still has a window token, before
                // finish.
                if (historyAdapter.hospitalSearch.getCurrentFocus() != null
                        && historyAdapter.hospitalSearch.getCurrentFocus().getWindowToken() != null) {
                    // 关闭软键盘
                    historyAdapter.hospitalSearch.inputMethodManager.hideSoftInputFromWindow(
                            historyAdapter.hospitalSearch.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // 关闭
                historyAdapter.hospitalSearch.finish();
                // 标记数据已改变
                Util.isDataChanged = true;
            }
        } else {
            // Non-register callers get the tapped name back without a fresh search.
            Intent intent = new Intent();
            // 把返回数据存入intent
            intent.putExtra("name", name);
            // 设置返回数据
            historyAdapter.hospitalSearch.setResult(Activity.RESULT_OK, intent);
            if (historyAdapter.hospitalSearch.getCurrentFocus() != null
                    && historyAdapter.hospitalSearch.getCurrentFocus().getWindowToken() != null) {
                // 关闭软键盘
                historyAdapter.hospitalSearch.inputMethodManager.hideSoftInputFromWindow(
                        historyAdapter.hospitalSearch.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // 关闭
            historyAdapter.hospitalSearch.finish();
            // 标记数据已改变
            Util.isDataChanged = true;
        }
    }
}
