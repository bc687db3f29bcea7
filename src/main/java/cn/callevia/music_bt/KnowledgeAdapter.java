/*
 * Builds the rows of the knowledge list from the Article list it was given, holding that list by
 * reference, so rows show later changes to it once notifyDataSetChanged is called. getView reuses
 * a recycled row when there is one, then fills in the title, the summary and the picture.
 */
package cn.callevia.music_bt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ibabyzone.library.ToastUtil;
import cn.ibabyzone.model.Article;

 /**
  * One row per article: picture, title and summary.
  */
 class KnowledgeAdapter extends BaseAdapter {
	private final Activity activity;
	/**
	 * The caller's own list object, so getCount, getItem and getView always read its current
	 * contents.
	 */
	private final ArrayList<Article> articles;

	KnowledgeAdapter(KnowledgeActivity knowledgeActivity, Activity activity,
			ArrayList<Article> data, ListView listView) {
		this.activity = activity;
		this.articles = data;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.kn_x_knowledge_item, parent, false);
		}
		Article article = articles.get(position);
		((TextView) v.findViewById(R.id.title)).setText(article.getTitle());
		((TextView) v.findViewById(R.id.summary)).setText(article.getSummary());
		ImageView img = (ImageView) v.findViewById(R.id.shares_sq_pic);
		ProgressBar progressCircle = (ProgressBar) v.findViewById(R.id.sq_progress);
		String imageUrl = article.getPicUrl();
		// Null and empty URLs both fall to the icon branch. The progress circle is set in both
		// branches because a recycled row may still show the previous row's state.
		if (imageUrl != null && imageUrl.length() != 0) {
			progressCircle.setVisibility(View.VISIBLE);
			ToastUtil.loadImage(imageUrl, img, progressCircle);
		} else {
			img.setImageResource(R.drawable.icon);
			progressCircle.setVisibility(View.GONE);
		}
		return v;
	}
}
