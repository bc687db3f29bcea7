/*
 * Collects where the user lives and the due date, then hands them to the rest of the app through
 * PreferenceStore and a broadcast. The province spinner drives showCities, which rebuilds the city
 * spinner and the parallel cityIds list. The date wheel fills year, month and day from the dates
 * array. save reads the selected positions back through provinceIds and cityIds, so each id list
 * must stay index-aligned with its spinner.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.Calendar;

import cn.ibabyzone.library.ArrayWheelAdapter;
import cn.ibabyzone.library.OnWheelChangedListener;
import cn.ibabyzone.library.PreferenceStore;
import cn.ibabyzone.library.WheelView;

/**
 * First run: choose province and city (ids from res arrays kn_x_*), then the due date on a wheel
 * of the coming days, today first. "确定" saves them, tells ProvinceReceiver with msg "province"
 * and closes. With the "back" extra false the back key does nothing.
 */
public class ActCityActivity extends Activity {
	Activity activity;
	/**
	 * These stay null until the wheel is turned; while they are null, save skips the due date and
	 * isRewrite.
	 */
	String year, month, day;
	TextView dateText;
	View firstPanel, secondPanel;
	WheelView wheelView;
	ArrayWheelAdapter<String> wheelAdapter;
	Spinner provinceSpinner, citySpinner;
	/**
	 * Parallel to kn_x_province_names: spinner position p maps to provinceIds[p].
	 */
	int[] provinceIds;
	/**
	 * Parallel to the city spinner's current rows, and rebuilt by showCities on each province
	 * change.
	 */
	final ArrayList<Integer> cityIds = new ArrayList<Integer>();
	// 预产期在今天起的 300 天之内
	final String[] dates = new String[300];

	/**
	 * Fills the city spinner with the cities of the province at position.
	 */
	void showCities(int position) {
		String[] names = getResources().getStringArray(R.array.kn_x_city_names);
		int[] ids = getResources().getIntArray(R.array.kn_x_city_ids);
		int[] provinces = getResources().getIntArray(R.array.kn_x_city_province);
		ArrayList<String> shown = new ArrayList<String>();
		// Cleared first so the indexes restart at 0, in step with the rows of the new adapter.
		cityIds.clear();
		for (int i = 0; i < ids.length; i++) {
			// kn_x_city_province gives each city's province id and is aligned with the name and id
			// arrays. For example, if three cities carry the selected province's id, those three
			// are shown in array order.
			if (provinces[i] == provinceIds[position]) {
				shown.add(names[i]);
				cityIds.add(ids[i]);
			}
		}
		citySpinner.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item, shown));
	}

	/**
	 * Saves province, city and, once one is chosen, the due date ("yyyy-M-d") with isRewrite 1.
	 */
	void save() {
		PreferenceStore store = new PreferenceStore(activity);
		store.putInt(provinceIds[provinceSpinner.getSelectedItemPosition()], "province");
		store.putInt(cityIds.get(citySpinner.getSelectedItemPosition()), "city");
		if (year != null) {
			store.putString(year + "-" + month + "-" + day, "bithdayText");
			store.putInt(1, "isRewrite");
		}
		Intent intent = new Intent("cn.callevia.music_bt");
		intent.putExtra("msg", "province");
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kn_x_city);
		activity = this;
		firstPanel = findViewById(R.id.first_panel);
		secondPanel = findViewById(R.id.second_panel);
		dateText = (TextView) findViewById(R.id.date_text);
		wheelView = (WheelView) findViewById(R.id.wheel);
		provinceSpinner = (Spinner) findViewById(R.id.province);
		citySpinner = (Spinner) findViewById(R.id.city);
		provinceIds = getResources().getIntArray(R.array.kn_x_province_ids);
		provinceSpinner.setAdapter(new ArrayAdapter<String>(activity,
				android.R.layout.simple_spinner_item,
				getResources().getStringArray(R.array.kn_x_province_names)));
		// Fills in the cities of the first province right away, so the city spinner has rows
		// before any selection event.
		showCities(0);
		provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showCities(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Calendar calendar = Calendar.getInstance();
		// Cloned so that calendar keeps the current moment for DatePickerClickListener while date
		// is stepped forward.
		Calendar date = (Calendar) calendar.clone();
		for (int i = 0; i < dates.length; i++) {
			// Calendar.MONTH is zero-based, hence the +1. Nothing is zero-padded, so month index 2
			// and day 5 end in "-3-5".
			dates[i] = date.get(Calendar.YEAR) + "-" + (date.get(Calendar.MONTH) + 1) + "-"
					+ date.get(Calendar.DATE);
			date.add(Calendar.DATE, 1);
		}
		wheelAdapter = new ArrayWheelAdapter<String>(dates);
		wheelView.setVisibleItems(5);
		wheelView.addChangeListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String[] parts = dates[newValue].split("-");
				year = parts[0];
				month = parts[1];
				day = parts[2];
				dateText.setText(dates[newValue]);
			}
		});
		dateText.setOnClickListener(new DatePickerClickListener(this,
				(LinearLayout) findViewById(R.id.llt_content), calendar));
		findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Defaults to true, so only callers that pass back=false block the back key.
		if (getIntent().getBooleanExtra("back", true)) {
			super.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
