/*
 * Each call to getInstance returns a new instance, and its constructor, setGravity and show all
 * have empty bodies, so none of them has any effect.
 */
package com.weldatra.paysdk.floatview;

import android.content.Context;
import android.widget.Toast;

public class MCHFloatHreadView {

    private Toast mToast;

    private MCHFloatHreadView(Context context,int strId){

    }
    public static MCHFloatHreadView getInstance(Context context, int strId)
    {

        return new MCHFloatHreadView(context,strId);
    }

    public void setGravity(int gravity, int xOffset, int yOffset){
    }

    public void show(){

    }
}
