package org.cocos2d.sound;

import java.util.HashSet;
import java.util.Set;

import android.content.Context;

/**
 * Stand-in for the cocos2d-android engine's sound: audio is a device and is not rebuilt, so nothing
 * sounds. It keeps what the calls set: the sounds loaded, the track playing or paused, its volume
 * and the last effect played. Every resource id must name a resource.
 */
public class SoundEngine {
	private static final SoundEngine shared = new SoundEngine();
	private final Set<String> loaded = new HashSet<String>();
	private String sound;
	private boolean playing;
	private boolean looping;
	private float volume = 1;
	private String lastEffect;

	public static SoundEngine sharedEngine() {
		return shared;
	}

	public void preloadSound(Context context, int resId) {
		loaded.add(context.getResources().getResourceEntryName(resId));
	}

	public void preloadEffect(Context context, int resId) {
		loaded.add(context.getResources().getResourceEntryName(resId));
	}

	public void playSound(Context context, int resId, boolean loop) {
		sound = context.getResources().getResourceEntryName(resId);
		looping = loop;
		playing = true;
	}

	public void pauseSound() {
		playing = false;
	}

	public void playEffect(Context context, int resId) {
		lastEffect = context.getResources().getResourceEntryName(resId);
	}

	public void setSoundVolume(float volume) {
		this.volume = volume;
	}

	public float getSoundVolume() {
		return volume;
	}

	/** The name of the track playing, or null while none plays. */
	public String getPlayingSound() {
		return playing ? sound : null;
	}

	public boolean isLooping() {
		return looping;
	}
}
