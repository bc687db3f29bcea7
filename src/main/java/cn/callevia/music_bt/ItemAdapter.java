package cn.callevia.music_bt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ibabyzone.library.ToastUtil;
import cn.ibabyzone.model.Category;

 /**
  * Cells of the home grid: the category's picture and title.
  */
 class ItemAdapter extends BaseAdapter {
	final IndexActivity owner;
	private final Activity activity;
	private final ArrayList<Category> list;
	private final GridView gridView;

	ItemAdapter(IndexActivity owner, Activity activity, ArrayList<Category> list, GridView gridView) {
		this.owner = owner;
		this.activity = activity;
		this.list = list;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		if (cell == null) {
			cell = LayoutInflater.from(activity).inflate(R.layout.pl_item_category, gridView, false);
		}
		Category category = list.get(position);
		((TextView) cell.findViewById(R.id.title)).setText(category.getTitle());
		ImageView icon = (ImageView) cell.findViewById(R.id.icon);
		icon.setImageResource(R.drawable.icon);
		if (category.getPicUrl() != null && category.getPicUrl().length() != 0) {
			ToastUtil.loadImage(category.getPicUrl(), icon, null);
		}
		return cell;
	}
}
