/*
 * Shows a full-width dialog anchored to the bottom of the screen. It holds a swipeable pager of
 * guide images, a row of dot indicators, and a title that changes with the page; tapping the
 * I-know text dismisses it. The constructor inflates and sizes the window, initView finds the
 * views, and initViewPager builds the pages and dots in the same order. Because of that order, the
 * page index, dot index and image index line up for the page listener.
 */
package com.garviza.video.plugin.c314.face.wigdet;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garviza.video.plugin.R;
import com.garviza.video.plugin.c314.face.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class FaceGuideDialog extends Dialog implements View.OnClickListener {

    private ImageView imageView;
    private ViewPager mViewPager;
    private TextView txtIKnow, txtFaceGuide;
    private ImageView[] imageViews; //滑动的小圆点
    /**
     * Sets both the page count and the dot count, while the page listener has titles only for
     * index 0 and 1.
     */
    private int[] images ={R.drawable.face_guide_msg,R.drawable.face_guide_cloud}; //对应的引导图片
    private ArrayList<View> pageViews;
    private ViewGroup group; //包含小圆点的布局文件
    private Context mContext;

    /**
     * Because the constructor is protected, code outside the package that is not a subclass must
     * use create().
     */
    protected FaceGuideDialog(@NonNull Context context) {
        super(context, R.style.common_dialog_style);
        this.mContext = context;
        // The view is inflated without a parent, so its size is passed explicitly to
        // setContentView.
        View view = getLayoutInflater().inflate(R.layout.face_recognzied_guide_dialog, null);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Full width together with bottom gravity makes the dialog sit along the bottom edge of
        // the screen.
        WindowManager.LayoutParams dialogAttribute = getWindow().getAttributes();
        dialogAttribute.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogAttribute.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(dialogAttribute);
        // Must run after setContentView, because initView finds layout_dot through the dialog,
        // which only sees views once content is set.
        initView(view);
    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.guide_page);
        txtIKnow = (TextView) view.findViewById(R.id.face_guide_i_know);
        txtFaceGuide = (TextView) view.findViewById(R.id.face_guide_title);
        group = (ViewGroup) findViewById(R.id.layout_dot);

        txtIKnow.setOnClickListener(this);
        initViewPager();
    }

    public void initViewPager() {
        txtFaceGuide.setText(mContext.getResources().getString(R.string.face_guide_msg));
        pageViews = new ArrayList<>();
        LinearLayout layout;
        ImageView pageImage;
        //定义布局参数
        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Builds one page per drawable in images, each wrapped in its own LinearLayout.
        for (int i = 0; i < images.length; i++) {
            layout = new LinearLayout(mContext); //新建一个显示图片的LinearLayout
            //新建一个显示图片的ImageView
            pageImage = new ImageView(mContext);
            pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
            pageImage.setBackgroundResource(images[i]);
            layout.addView(pageImage, mParams);
            pageViews.add(layout); //layout都添加到pageViews中
        }
        //新建一个显示小圆点的ImageView数组
        imageViews = new ImageView[pageViews.size()];
        //定义布局参数
        LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, not dp.
        mParams2.setMargins(15, 8, 0, 0);

        for (int i = 0; i < pageViews.size(); i++) {
            // The field ends up holding the last dot created.
            imageView = new ImageView(mContext);
            // The dot's final params come from mParams2 when it is added to the group below.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(5, 5));
            imageViews[i] = imageView;
            // Dot 0 starts focused because the pager opens on page 0, which matches the title set
            // above.
            if (i == 0) {
                //默认选中第一张图片的小圆点
                imageViews[i].setBackgroundResource(R.drawable.indicator_focused);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.indicator_unfocused);
            }
            //将小圆点添加到布局中
            group.addView(imageViews[i], mParams2);
        }
        //设置adapter
        mViewPager.setAdapter(new ViewPagerAdapter(pageViews));
        //注册监听
        mViewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    public static FaceGuideDialog create(Context context){
        return new FaceGuideDialog(context);
    }

    @Override
    public void onClick(View v) {
        // Only txtIKnow registers this listener, so every click that reaches here dismisses the
        // dialog.
        dismiss();
    }

    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int index) { //状态改变时调用

        }
        @Override
        public void onPageScrolled(int index, float arg1, int arg2) { //页面滚动时调用
        }
        @Override
        public void onPageSelected(int index) { //新的页面被选中时调用
            // Any other index keeps whatever title was showing.
            if (index == 0) {
                txtFaceGuide.setText("");
                txtFaceGuide.setText(mContext.getResources().getString(R.string.face_guide_msg));
            } else if (index == 1) {
                txtFaceGuide.setText("");
                txtFaceGuide.setText(mContext.getResources().getString(R.string.face_guide_cloud));
            }

            // Example with two dots and index 1: at i=0, dot 1 is focused and dot 0 unfocused; at
            // i=1, dot 1 is focused again and the unfocus is skipped, so only dot 1 stays focused.
            for (int i = 0; i < imageViews.length; i++) {
                //设置当前选择的图片
                imageViews[index].setBackgroundResource(R.drawable.indicator_focused);
                //不是当前选择的Dot的图片
                if (index != i) {
                    imageViews[i].setBackgroundResource(R.drawable.indicator_unfocused);
                }
            }
        }
    }
}
