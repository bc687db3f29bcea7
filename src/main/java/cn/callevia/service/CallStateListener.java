/*
 * Pauses the player when a call rings or is answered, and resumes it when the phone goes idle, but
 * only if this listener did the pausing.
 */
package cn.callevia.service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

// 来电时暂停播放，通话结束后恢复由它暂停的播放
class CallStateListener extends PhoneStateListener {
	final PlayerService service;
	private boolean pausedByCall;

	CallStateListener(PlayerService playerService) {
		super();
		service = playerService;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
			if (PlayerService.mediaPlayer != null && PlayerService.mediaPlayer.isPlaying()) {
				service.pause();
				// The flag stops the listener from starting playback that the user had already
				// paused before the call.
				pausedByCall = true;
			}
		} else if (state == TelephonyManager.CALL_STATE_IDLE && pausedByCall) {
			// The flag is cleared before play, so a later idle state does not resume playback a
			// second time.
			pausedByCall = false;
			service.play();
		}
	}
}
