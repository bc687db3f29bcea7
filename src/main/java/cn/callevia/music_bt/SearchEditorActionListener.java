/*
 * Handles keyboard actions from the search field. The search and done actions, or a press of
 * Enter, pass the field's current text to MoreSearchActivity.search.
 */
package cn.callevia.music_bt;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

 /**
  * The keyboard's search (or enter) key starts a search for the typed text.
  */
 class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final MoreSearchActivity activity;
	private final EditText editText;

	SearchEditorActionListener(MoreSearchActivity moreSearchActivity, EditText editText) {
		this.activity = moreSearchActivity;
		this.editText = editText;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event may be null, so it is checked first. Only ACTION_DOWN of Enter counts, so the
		// key's release does not start a second search.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_DOWN)) {
			activity.search(editText.getText().toString());
			return true;
		}
		return false;
	}
}
