/*
 * A dialog that lists saved rolls through HistoryAdapter and has one clear icon. A tap on the icon
 * clears the stored history, shows a confirmation toast and closes the dialog; a long press only
 * shows a hint. All three constructors share initialize.
 */
package com.brivedex.fatedice.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brivedex.fatedice.HistorySerializable;
import com.brivedex.fatedice.R;
import com.brivedex.fatedice.arquiteture.HistoryAdapter;

public class DialogHistory extends Dialog implements android.view.View.OnClickListener, View.OnLongClickListener {

    private ListView historyListView;
    private ImageView ivClear;
    Context context;
   HistoryAdapter arrayAdapter;


    public DialogHistory(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

        initialize();
    }

    public DialogHistory(Context context) {
        super(context);
        this.context = context;
        initialize();
    }

    public DialogHistory(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initialize();
    }

    private void initialize() {
        // This call must come before setContentView, because Android rejects window feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_history);
        ivClear = (ImageView) findViewById(R.id.dialoghistory_iv_clear);
        historyListView = (ListView) findViewById(R.id.dialoghistory_lv_history);
        // The adapter is filled from the history list once, when the dialog is built.
        arrayAdapter = new HistoryAdapter(context, HistorySerializable.getListHistory());
        historyListView.setAdapter(arrayAdapter);
        setListners();
    }

    private void setListners() {
        ivClear.setOnClickListener(this);
        ivClear.setOnLongClickListener(this);
    }



    /**
     * Click Listener ...
     */
    @Override
    public void onClick(View view) {
        // The clear icon is the only view this listener is registered on, so other ids fall
        // through with no effect.
        switch (view.getId()){
            case R.id.dialoghistory_iv_clear:
                HistorySerializable.clearHistory();
                Toast.makeText(context, R.string.msg_history_was_clean, Toast.LENGTH_SHORT).show();
                // The dialog closes right after clearing and does not refresh arrayAdapter.
                dismiss();
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()){
            case R.id.dialoghistory_iv_clear:
                // A long press only shows the button's label as a hint. Returning true consumes it,
                // so the release does not also click and clear the history.
                Toast.makeText(context,R.string.lbl_btn_clear, Toast.LENGTH_SHORT).show();
                break;
        }
        return true;
    }
}
