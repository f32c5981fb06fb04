package com.prirevel.tourist.view.animation;

/**
 * 动画类型，由 {@link AnimationListener} 回调
 */
public class Animation {
}
