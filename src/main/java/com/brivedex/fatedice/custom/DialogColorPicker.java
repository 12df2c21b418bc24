/*
 * A dialog with a color wheel and a saturation/value bar, preset to a dice color. When the select
 * button is pressed, it reports the wheel's color through MyDialogCallBack and closes. All three
 * constructors run the same initialize step. After that, setActualColor can preset the color and
 * setDialogResult can register the receiver.
 */
package com.brivedex.fatedice.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;
import com.brivedex.fatedice.R;

public class DialogColorPicker extends Dialog {

    private int actualColor = 0;
    ColorPicker picker;
    Button btnSelect;

    public  interface MyDialogCallBack {
        void finish(int itemSelected);
    }

    Context context;
    MyDialogCallBack mDialogResult;

    public DialogColorPicker(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public DialogColorPicker(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initialize();
    }

    public DialogColorPicker(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        initialize();
    }

    private void initialize() {
        setContentView(R.layout.dialog_color_picker);
        picker = (ColorPicker) findViewById(R.id.color_picker_holocolorpicker);
        // picker must already be assigned, since setActualColor calls picker.setColor. actualColor
        // is still 0 here, so the wheel starts on the default color.
        setActualColor(actualColor);
        // The wheel's old-center color is always the default color, whatever is set later.
        picker.setOldCenterColor(context.getResources().getColor(R.color.fate_default));

        SVBar svBar = (SVBar) findViewById(R.id.color_picker_svbar);
        picker.addSVBar(svBar);

        btnSelect = (Button) findViewById(R.id.color_picker_btn_select);
        btnSelect.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no callback set, the chosen color is dropped and the dialog just closes.
                if (mDialogResult != null)
                    mDialogResult.finish(picker.getColor());
                dismiss();
            }
        });
    }

    public void setDialogResult(MyDialogCallBack dialogCallBack) {
        mDialogResult = dialogCallBack;
    }

    /**
     * 0 counts as no color, for example a dice color never set, and falls back to the default.
     */
    public void setActualColor(int diceColor){
        if (diceColor == 0)
            actualColor = context.getResources().getColor(R.color.fate_default);
        else
            actualColor = diceColor;
        picker.setColor(actualColor);
    }

}
