/*
 * Static screen helpers. init caches the display size and density, which dp2px and px2dip depend
 * on, so init must run first. getChildHeightMeasureSpec derives a child height spec. show and hide
 * animate a view's layout height and toggle its visibility. shareImage and shareVideo hand a file
 * to the system share chooser.
 */
package com.garviza.video.plugin.c314.control.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import androidx.core.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;

public class ScreenUtil {
    public static int SCREEN_WIDTH_PIXELS;
    public static int SCREEN_HEIGHT_PIXELS;
    public static float SCREEN_DENSITY;
    public static int SCREEN_WIDTH_DP;
    public static int SCREEN_HEIGHT_DP;
    /**
     * Set by the first call with a non-null context; every later init call changes nothing, even
     * after the screen rotates.
     */
    private static boolean sInitialed;

    public static void init(Context c) {
        if (!sInitialed && c != null) {
            sInitialed = true;
            WindowManager systemService = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            systemService.getDefaultDisplay().getMetrics(dm);
            SCREEN_WIDTH_PIXELS = dm.widthPixels;
            SCREEN_HEIGHT_PIXELS = dm.heightPixels;
            SCREEN_DENSITY = dm.density;
            // The dp values are truncated: 1080 px at density 2.75 is 392.7 and is stored as 392.
            SCREEN_WIDTH_DP = (int) (SCREEN_WIDTH_PIXELS / dm.density);
            SCREEN_HEIGHT_DP = (int) (SCREEN_HEIGHT_PIXELS / dm.density);
        }
    }

    //dp转pix
    public static int dp2px(int dp) {
        // Adding 0.5 rounds positive results: 15 dp at density 2.75 is 41.25 and becomes 41, and 1
        // dp at 1.5 is 2.0 and becomes 2. Before init the density is 0, so the result is 0.
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }

    //pix转dp
    public static int px2dip(int pxValue) {
        // Rounds the same way in reverse: 100 px at density 3.0 is 33.33 and becomes 33.
        return (int) (pxValue / SCREEN_DENSITY + 0.5);
    }

    /**
     * 判断设备是否是pad
     */
    public static boolean isPad(Context context) {
        // The screenLayout size values rise from small to xlarge, so both large and xlarge screens
        // count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Follows ViewGroup's own height rule but subtracts no padding. A fixed child height is always
     * EXACTLY, even when it exceeds the parent's size.
     */
    public static int getChildHeightMeasureSpec(View child, int parentHeightMeasuredSpec) {
        // A layout height of exactly 0 matches no branch and returns 0, which equals an
        // UNSPECIFIED spec of size 0.
        int childHeightMeasureSpec = 0;
        int specMode = MeasureSpec.getMode(parentHeightMeasuredSpec);
        int specSize = MeasureSpec.getSize(parentHeightMeasuredSpec);

        ViewGroup.LayoutParams lp = child.getLayoutParams();
        switch (specMode) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                // Example: for a parent AT_MOST 500, a child height of 200 gives EXACTLY 200,
                // WRAP_CONTENT gives AT_MOST 500 and MATCH_PARENT gives EXACTLY 500.
                if (lp.height > 0) {
                    childHeightMeasureSpec =
                            MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    childHeightMeasureSpec =
                            MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.AT_MOST);
                } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    childHeightMeasureSpec =
                            MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.EXACTLY);
                }
                break;
            case MeasureSpec.UNSPECIFIED:
                if (lp.height > 0) {
                    childHeightMeasureSpec =
                            MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                } else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
                    childHeightMeasureSpec =
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                } else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    childHeightMeasureSpec =
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                }
                break;
        }
        return childHeightMeasureSpec;
    }

    /**
     * Leaves the layout height at 0 with the view GONE, which is the state show detects in order
     * to measure the view's natural height.
     */
    public static void hide(View view) {
        animateClose(view);
    }

    /**
     * The target height is getHeight() at the time of the call, so a view that has not been laid
     * out yet animates from 0 to 0. A view collapsed to a layout height of 0 is measured at its
     * current width with no height bound, and that measured height is the target.
     */
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
        int targetHeight = view.getHeight();
        if (view.getLayoutParams().height == 0) {
            view.measure(MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            targetHeight = view.getMeasuredHeight();
        }
        // The last animation frame writes targetHeight into the layout params, so the view keeps a
        // fixed pixel height afterwards.
        ValueAnimator mAnimator = createDropAnimator(view, 0, targetHeight);
        mAnimator.start();
    }

    private static void animateClose(final View view) {
        // A view that is already 0 high runs a 0-to-0 animation and still ends GONE.
        int origHeight = view.getHeight();
        ValueAnimator animator = createDropAnimator(view, origHeight, 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * Each frame writes the animated value into the target's layout height and reapplies the
     * params, which requests a new layout.
     */
    private static ValueAnimator createDropAnimator(final View target, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator arg0) {
                int value = (int) arg0.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
                layoutParams.height = value;
                target.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public static void shareImage(Context context, String path) {
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(context, "com.garviza.video.plugin.gd01.provider",new File(path));
        } else {
            contentUri = Uri.fromFile(new File(path));
        }
        if (contentUri == null) {
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);// 设置分享行为
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);// 添加分享内容
        shareIntent.setType("image/*");// 设置分享内容的类型
        context.startActivity(Intent.createChooser(shareIntent, ""));

    }

    public static void shareVideo(Context context, String path) {
        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentUri = FileProvider.getUriForFile(context, "com.garviza.video.plugin.gd01.provider", new File(path));
        } else {
            contentUri = Uri.fromFile(new File(path));
        }
        if (contentUri == null) {
            return;
        }
        // Replaces the process-wide VM policy with an empty one, which disables any VM StrictMode
        // checks for the rest of the process, including during later shareImage calls.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        context.startActivity(Intent.createChooser(intent, ""));
    }
}
