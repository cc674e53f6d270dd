/*
 * Copies every frame and its duration from the given AnimationDrawable, and on start schedules the
 * abstract onAnimationFinish after the sum of all frame durations. Subclasses use it to learn when
 * one pass of the frames should be over.
 */
package informative.world.fingerprint.blood.group;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Vibrator;

public abstract class CustomAnimationDrawableNew extends AnimationDrawable {
	 Handler mAnimationHandler;
	 Vibrator vibrator;
	public CustomAnimationDrawableNew(AnimationDrawable aniDrawable) {
		// Add each frame to our animation drawable
		for (int i = 0; i < aniDrawable.getNumberOfFrames(); i++) {
			this.addFrame(aniDrawable.getFrame(i),
					aniDrawable.getDuration(i));
		}
	}


	/**
	 * Sums the per-frame durations in milliseconds; for example, frames of 100, 100 and 200 ms
	 * give 400.
	 */
	public int getTotalDuration_2() {
		int iDuration = 0;

		for (int i = 0; i < this.getNumberOfFrames(); i++) {
			iDuration += this.getDuration(i);
		}

		return iDuration;
	}


	@Override
	public void start() {
		super.start();
		// The Handler binds to the calling thread's Looper, so start must run on such a thread,
		// and the callback then runs there too.
		mAnimationHandler = new Handler();
		mAnimationHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onAnimationFinish();
			}
		}, this.getTotalDuration_2());
		
	}

	abstract void onAnimationFinish();
}
