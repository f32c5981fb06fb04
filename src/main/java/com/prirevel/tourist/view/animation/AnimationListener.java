package com.prirevel.tourist.view.animation;

/**
 * Allows to track the status of an {@link Animation}.
 */
public interface AnimationListener {
	/**
	 * Notifies the end of the animation.
	 */
	public void onAnimationEnd(Animation finishedAnimation);

}
