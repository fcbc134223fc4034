package com.gallanix.gc2tpro;

import android.view.MotionEvent;
import android.view.View;

public final class DirectionTouchListener implements View.OnTouchListener{

    /**
     * Direction codes 1-5. NONE means no swipe has passed the threshold yet.
     */
    public static final class SwipeDirection{
         public static final int DOWN=3,UP=4,LEFT=2,RIGHT=1,NONE=5;
         protected SwipeDirection(){};
    }
    
    private float downX,downY,moveX,moveY;
    int direction=SwipeDirection.NONE;//儹存拖動方向的變數
 
    //Touch僅對按下、移動兩個部份進行監控即可
    public final boolean onTouch(View v, MotionEvent event) {
        // Uses the raw action, so secondary-pointer actions carry index bits, fall to default and
        // return false.
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            return startEvent(event);
        case MotionEvent.ACTION_MOVE:
            return moveEvent(event);
        case MotionEvent.ACTION_UP:
        default:
            return false;
        }
    }
  
    //事件開始，取得按下位置之座標
    private boolean startEvent(final MotionEvent event)
    {
        downX=event.getX();
        downY=event.getY();
        direction=SwipeDirection.NONE;
        return false;
    }
  
    //事件移動，取得目前在螢幕上移動的座標
    private boolean moveEvent(final MotionEvent event)
    {
        moveX=event.getX();
        moveY=event.getY();
        
        float moveXValue=downX-moveX;
        float moveYValue=downY-moveY;
        /*事件開始點與目前移動到之終點相距100像素以上，則開始判斷拖動方向*/
        if(Math.abs(moveXValue)>100)
        {
            // A negative downX-moveX means the finger moved right. Below the threshold, direction
            // keeps its last value.
            if ((downX-moveX)<0)
            {
                direction=SwipeDirection.RIGHT;
            }
            else
            if ((downX-moveX)>0)
            {
                direction=SwipeDirection.LEFT;
            }
        }
        else
        {
            if(Math.abs(moveYValue)>100)
            {
                if ((downY-moveY)<0)
                {
                    direction=SwipeDirection.DOWN;
                    // Vertical swipes return false. Every other move returns true.
                    return false;
                }else if((downY-moveY)>0){
                    direction=SwipeDirection.UP;
                    return false;
                }
            }
        }
        return true;
    }
}
