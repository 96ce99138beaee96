package com.garviza.video.plugin.ipcvideo;

import androidx.viewpager.widget.ViewPager;

/**
 * Page 0 selects the cloud tab and page 1 the SD tab. The fragment is told after both icons are
 * updated.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
  final SpecialVideoFragment2 fragment;
  PageChangeListener(SpecialVideoFragment2 target) {
    this.fragment = target;
  }

  @Override
  public void onPageSelected(int i) {
    //更新tab
    fragment.mIvCloud.setSelected(i == 0);
    fragment.mIvSd.setSelected(i == 1);
    fragment.onPageChanged(i);
  }
  @Override
  public void onPageScrollStateChanged(int state) {
  }


  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

}
