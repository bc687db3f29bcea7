package cn.callevia.music_bt;

import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
	  final ActCityActivity activity; 
	  private final LinearLayout layout; 
	  private final Calendar calendar;
	
	  DatePickerClickListener(ActCityActivity actCityActivity,
			LinearLayout llt_content, Calendar calendar) {
		    this.activity=actCityActivity;
		    this.layout=llt_content;
		    this.calendar=calendar;
		   
	}

	@Override
	public void onClick(View v) {
		layout.setVisibility(View.GONE);
		activity.firstPanel.setVisibility(View.GONE);
		activity.secondPanel.setVisibility(View.GONE);
		// Today's date fills in only when any part is unset. Calendar.MONTH is zero-based, so 1 is
		// added: 5 March is stored as month "3" and the text ends "-3-5".
		if(activity.year==null || activity.month==null  || activity.day==null){
			activity.year=calendar.get(Calendar.YEAR)+"";
			activity.month=(calendar.get(Calendar.MONTH)+1)+"";
			activity.day=calendar.get(Calendar.DATE)+"";
			activity.dateText.setText(activity.year+"-"+activity.month+"-"+activity.day);
		}
		activity.wheelView.setAdapter(activity.wheelAdapter);
		activity.wheelView.setCurrentItem(0);
	}

}
