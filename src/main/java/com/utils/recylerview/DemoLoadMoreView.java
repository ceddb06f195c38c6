/*
 * Draws the load-more footer below the last visible child: a gray ring, a green arc that grows on
 * each draw, and the load-more text. Every onDrawLoadMore call moves the progress forward by 5 and
 * draws with one shared Paint. That Paint is reset before the text so the stroke settings do not
 * carry over.
 */
package com.utils.recylerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lhh.ptrrv.library.footer.loadmore.BaseLoadMoreView;

public class DemoLoadMoreView extends BaseLoadMoreView {

    private int mCircleSize = 25; // radius  圆的半径
    private int mProgress = 30; // 圆的进度0-100
    private int mCircleOffset = 70; // 圆 与中心 文字的距离
    private Paint paint = new Paint();
    private RectF oval = new RectF();

    public DemoLoadMoreView(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public void onDrawLoadMore(Canvas canvas, RecyclerView recyclerView) {
        super.onDrawLoadMore(canvas, recyclerView);
        // Starts at 35 on the first draw, and on reaching 100 it wraps to 0, so after that the arc
        // cycles through 0 to 95 every 20 draws. The wrap works only because steps of 5 land
        // exactly on 100.
        mProgress += 5;
        if(mProgress == 100){
            mProgress = 0;
        }
        int paddingLeft = recyclerView.getPaddingLeft();
        int paddingRight = recyclerView.getPaddingRight();
        int width = recyclerView.getMeasuredWidth();
        View lastChild = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) lastChild.getLayoutParams();
        // The circle centre sits at the last child's bottom edge plus its bottom margin plus half
        // the footer padding.
        int startY = lastChild.getBottom() + layoutParams.bottomMargin + getLoadMorePadding()/2;//圆心的位置坐标

        width = width - paddingRight;
        width = width - paddingLeft;

        paint.setAntiAlias(true);//去锯齿
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(10);//默认线条宽度10
        paint.setStyle(Paint.Style.STROKE);//描边样式
        //绘制不带动画的圆
        canvas.drawCircle(width/2 - mCircleOffset, startY, mCircleSize, paint);//绘制圆形
        paint.setColor(Color.GREEN);//颜色
        oval.set(width/2 - mCircleOffset - mCircleSize,//left
                startY - mCircleSize,//top
                width/2 - mCircleOffset + mCircleSize,//right
                startY + mCircleSize);//bottom
        // Starts at -90 (top) and sweeps mProgress percent of 360 degrees; for example, 35 gives
        // 126 degrees.
        canvas.drawArc(
                oval,        //外切矩形
                -90,                //起始位置
                mProgress/100f*360, //绘制多少度
                false,        //是否使用中心
                paint);

        paint.reset();//重置画笔
        paint.setStrokeWidth(3);
        paint.setTextSize(40);//设置文字字体大小
        paint.setColor(Color.BLACK);
        canvas.drawText(getLoadmoreString(), width/2, startY + 10, paint);
    }
}
