/*
 * Receives the date picked in a DatePickerDialog, stores year, month and day on the info activity,
 * and writes them as year-MM-dd into the date field whose tag matches activity.dateFormat, which
 * FieldTagClickListener sets when a field is clicked.
 */
package com.lordator.casehistory;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener
{
	final UserVerificationMyInfoActivity activity;

	BirthdayDateSetListener(UserVerificationMyInfoActivity activity)
	{
		this.activity = activity;
	}
    
    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth)
    {
    	String mon = "";
        String day = "";
        activity.dateYear=year;
        
        // DatePicker months run from 0, so 1 is added; for example monthOfYear 8 gives dateMonth 9
        // and mon "09", while 9 gives "10" with no padding.
        if(monthOfYear<9)
        {
            activity.dateMonth = monthOfYear + 1;
        	mon = "0"+activity.dateMonth;
        }
        else
        {
        	activity.dateMonth = monthOfYear + 1;
        	mon = String.valueOf(activity.dateMonth);
        }
        // Days below 10 get a leading zero, for example 5 becomes "05".
        if(dayOfMonth<=9)
        {
        	activity.dateDay = dayOfMonth;
            day = "0"+activity.dateDay;
        }
        else
        {
        	activity.dateDay = dayOfMonth;
        	day = String.valueOf(activity.dateDay);
        }
        
        // Writes only into the first field whose et_tag_id tag equals dateFormat; if none matches,
        // no field changes. Each field must carry a String tag there.
        int lSize = activity.dateFields.size();
		for(int i = 0; i < lSize; i++)
		{
			EditText itemec = activity.dateFields.get(i);
			String tag = (String) itemec.getTag(R.id.et_tag_id);
			if(tag.equals(activity.dateFormat))
			{
				StringBuilder sbb = new StringBuilder();	
				itemec.setText(sbb.append(activity.dateYear).append("-").append(mon).append("-").append(day)
		                .toString());
				break;
			}
		}
               
    }   
}
