/*
 * Spaces items in a grid RecyclerView so that the outer edges and the gaps between neighbours come
 * out equal. Each item gets a share of leftRight across the span axis and topBottom along the
 * scroll axis, and only the first span group gets the leading inset.
 */
package com.garviza.video.plugin.c314.cloudsd.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class MyDividerItem extends RecyclerView.ItemDecoration {

    private int leftRight,topBottom;

    public MyDividerItem(int leftRight,int topBottom){
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Both casts throw ClassCastException unless the list uses a GridLayoutManager and its
        // children carry grid layout params.
        GridLayoutManager lm = (GridLayoutManager) parent.getLayoutManager();
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int position = parent.getChildAdapterPosition(view);
        int columns = lm.getSpanCount(); //网格布局的列数
        if(lm.getOrientation() == GridLayoutManager.VERTICAL){ //纵向
            // Only the first row gets a top inset while every row gets a bottom one, so each gap
            // between rows is a single topBottom.
            if(lm.getSpanSizeLookup().getSpanGroupIndex(position, columns) == 0){
                outRect.top = topBottom;    //顶部空白
            }
            outRect.bottom = topBottom;
            if(lp.getSpanSize() == columns){ //占据整行
                outRect.left = leftRight;
                outRect.right = leftRight;
            }else {
                // Example: with 3 columns and leftRight 30, span indices 0, 1 and 2 get left/right
                // of 30/10, 20/20 and 10/30. The outer edges and both inner gaps all come to 30.
                outRect.left = (int) ((float)(columns - lp.getSpanIndex()) / columns * leftRight);
                outRect.right = (int) ((float)leftRight * (columns + 1) / columns - outRect.left);
            }
        }else {     //横向
            if(lm.getSpanSizeLookup().getSpanGroupIndex(position, columns) == 0){
                outRect.left = leftRight;
            }
            outRect.right = leftRight;
            if(lp.getSpanSize() == columns){//占据整行
                outRect.top = topBottom;
                outRect.bottom = topBottom;
            }else {
                // Same split as the vertical case, applied to top and bottom within each column.
                outRect.top = (int) ((float)(columns - lp.getSpanIndex()) / columns * topBottom);
                outRect.bottom = (int) ((float)topBottom * (columns + 1) / columns - outRect.top);
            }
        }
    }

}
