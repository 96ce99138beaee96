package com.zendanor.video.base.context;

/** A page of a pager screen (live video, warning messages). */
public class PageFragment extends BaseFragment {
}
