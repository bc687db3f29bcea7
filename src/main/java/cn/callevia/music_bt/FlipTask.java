package cn.callevia.music_bt;

import java.util.TimerTask;

 /**
  * Timer task of the headline flipper: shows the next headline and its title on the UI thread.
  * It cancels itself once the activity is finishing.
  */
 class FlipTask extends TimerTask {
	final KnowledgeActivity activity;

	FlipTask(KnowledgeActivity knowledgeActivity) {
		this.activity = knowledgeActivity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			cancel();
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!activity.flipEnabled || activity.flipper == null
						|| activity.flipper.getChildCount() < 2) {
					return;
				}
				activity.flipper.showNext();
				activity.currentIndex = activity.flipper.getDisplayedChild();
				if (activity.currentIndex < activity.headlines.size()) {
					activity.titleView.setText(activity.headlines.get(
							activity.currentIndex).getTitle());
				}
			}
		});
	}
}
