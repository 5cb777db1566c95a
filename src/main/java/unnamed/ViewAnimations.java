/*
 * Two one-shot view animations: a short horizontal shake and a slide-up fade-in.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * 动画工具类
 */
public final class ViewAnimations {

    /**
     * 让视图抖动
     *
     * @param view 需要抖动的视图
     */
    public static void shake(View view) {
        if (view == null) {
            return;
        }
        // Moves between +5 and -5 px horizontally; 3 repeats in REVERSE mode give 4 passes of 50
        // ms, about 200 ms in all.
        TranslateAnimation translateAnimation = new TranslateAnimation(5, -5, 0, 0);
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(50);
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(TranslateAnimation.REVERSE);

        view.startAnimation(translateAnimation);
    }


    /**
     * 新出现的滑动动画
     * 让视图支持上下滑动和半透明变化两个动画
     *
     * @param view 具体调用动画的视图
     */
    public static void slideIn(View view) {
        // The view starts 100 px below its laid-out position and fully transparent, then both
        // properties animate together over 500 ms to their resting values.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 100, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationY).with(alpha);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

}
