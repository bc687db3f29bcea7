package cn.callevia.music_bt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import cn.ibabyzone.model.Article;

 /**
  * Opens the tapped article in KnowledgeActivityInfo. The article is read through the list view,
  * which allows for header views; the list passed here is not needed.
  */
 class ListItemClickListener implements AdapterView.OnItemClickListener {
	final KnowledgeActivity activity;

	ListItemClickListener(KnowledgeActivity knowledgeActivity, ArrayList<Article> data) {
		this.activity = knowledgeActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof Article)) {
			return;
		}
		Article article = (Article) item;
		Intent intent = new Intent(activity.activity, KnowledgeActivityInfo.class);
		intent.putExtra("aid", article.getId());
		intent.putExtra("isWeekly", article.isWeekly());
		activity.activity.startActivity(intent);
	}
}
