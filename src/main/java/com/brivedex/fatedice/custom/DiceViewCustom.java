/*
 * A TextView that draws its text in a Fate dice font from the app assets. It can also read its
 * text back as a sign value through Utils.
 */
package com.brivedex.fatedice.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.brivedex.fatedice.util.Utils;

/**
 * Class to custom a letter fate dice.
 *
 */
public class DiceViewCustom extends TextView {


    public DiceViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init( );
    }

    public DiceViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        init( );
    }

    public DiceViewCustom(Context context) {
        super(context);
        init( );
    }

    private void init() {
        // isInEditMode is true in the layout editor, where loading the asset font is skipped and
        // the default typeface is kept.
        if (!isInEditMode()) {
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(),"fonts/Fate_Core_Font.ttf");
            setTypeface(tf);
        }
    }

    public Integer getTextValue() {
       return Utils.getFateSignValue(getText().toString());
    }
}
