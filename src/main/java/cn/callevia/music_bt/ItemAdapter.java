/*
 * Renders Category cells for IndexActivity's grid, reusing recycled cells and loading each picture
 * through ToastUtil.loadImage.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ibabyzone.library.ToastUtil;
import cn.ibabyzone.model.Category;

 /**
  * Cells of the home grid: the category's picture and title.
  */
 class ItemAdapter extends ArrayAdapter<Category> {
	/**
	 * Only the activity and the list are used; cells come from pl_item_category.
	 */
	ItemAdapter(IndexActivity owner, Activity activity, ArrayList<Category> list, GridView gridView) {
		super(activity, R.layout.pl_item_category, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View cell = convertView;
		if (cell == null) {
			cell = LayoutInflater.from(getContext()).inflate(R.layout.pl_item_category, parent, false);
		}
		Category category = getItem(position);
		((TextView) cell.findViewById(R.id.title)).setText(category.getTitle());
		ImageView icon = (ImageView) cell.findViewById(R.id.icon);
		// Reset to the default icon first, so that a recycled cell whose category has an empty url
		// does not keep the previous category's picture.
		icon.setImageResource(R.drawable.icon);
		if (category.getPicUrl() != null && category.getPicUrl().length() != 0) {
			ToastUtil.loadImage(category.getPicUrl(), icon, null);
		}
		return cell;
	}
}
