/*
 * Sets the ring stream to half its maximum volume and then plays the first sound in the device's
 * alarm list. The context must supply the audio service.
 */
package com.miriza.netease.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;

public class SoundUtil {

	public static void playSound(Context ctx) {
		RingtoneManager mRingtoneManager;
		AudioManager mAudioManager;
		mRingtoneManager = new RingtoneManager(ctx);
		mAudioManager = (AudioManager) ctx
				.getSystemService(Context.AUDIO_SERVICE);
		mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
		RingtoneManager.getActualDefaultRingtoneUri(ctx,
				RingtoneManager.TYPE_RINGTONE);

		// Integer division rounds down, so a maximum of 7 gives a volume of 3.
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
		mAudioManager.setStreamVolume(AudioManager.STREAM_RING, max / 2,
				AudioManager.FLAG_ALLOW_RINGER_MODES);
		mRingtoneManager.setType(RingtoneManager.TYPE_ALARM);
		// Index 0 is the first entry of the list selected by setType(TYPE_ALARM).
		Ringtone mRingtone = mRingtoneManager.getRingtone(0);
		mRingtone.play();
	}

}
