/*
 * Turns a list of RollerMachine rolls into list rows. Each row shows the roll's adjective result
 * with its signed sum, and the roll's dice signs drawn in that roll's own color. A row layout is
 * inflated only when the list does not hand back a view that can be reused.
 */
package com.brivedex.fatedice.arquiteture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.brivedex.fatedice.R;
import com.brivedex.fatedice.custom.DiceViewCustom;
import com.brivedex.fatedice.custom.TextViewCustom;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<RollerMachine> {

    private final Context context;
    private final ArrayList<RollerMachine> results;

    public HistoryAdapter(Context context, ArrayList<RollerMachine> values) {
        super(context, R.layout.history_item_layout, values);
        this.context = context;
        this.results = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // ListView passes back an earlier row when it can be reused, and only a new row needs
        // inflating. attachToRoot is false because the list attaches the row itself.
        if (rowView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.history_item_layout, parent, false);

        }
        RollerMachine r = results.get(position);
        // set results for list item
        TextViewCustom tvSucess = (TextViewCustom) rowView.findViewById(R.id.history_item_tvc_result_scale);
        DiceViewCustom tvResults = (DiceViewCustom) rowView.findViewById(R.id.history_item_dvc_dices);
        tvSucess.setText(r.getAdjectivesResults(context));
        // The dice show as one space-separated sign string, colored with the color the roll was
        // made with.
        tvResults.setText(r.getRollsString());
        tvResults.setTextColor(r.getColorDice());
        return rowView;
    }

}
