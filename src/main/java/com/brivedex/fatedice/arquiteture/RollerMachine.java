/*
 * Rolls four Fate dice once, when the object is built, and keeps each result as a sign string
 * along with a display color. getSumRolls maps each sign to its value through Utils. That sum
 * feeds both the adjective text and the signed number that follows it.
 */
package com.brivedex.fatedice.arquiteture;

import android.content.Context;

import com.brivedex.fatedice.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class RollerMachine implements Serializable {

    Random ran = new Random();
    /**
     * Field initializers run in declaration order before the constructor body. ran must therefore
     * stay declared above this line, or rollTheDices would meet a null Random.
     */
    private  ArrayList<String> rolls = rollTheDices(4);
    private int colorDice;

    public RollerMachine(int color){
        colorDice = color;
    }

    private  ArrayList<String> rollTheDices(int amount) {
        ArrayList<String> sorteds = new ArrayList<>();
        for (int i = 0; i < amount; i++) {
            sorteds.add(randomFateDice());
        }
        return sorteds;
    }
    
    private  String randomFateDice() {
        // Each sign has two faces, so minus, zero and plus each come up with probability one
        // third.
        int i = ran.nextInt(6) + 1; // to take result between 1 and 6
        String auxResult = " ";
        switch (i) {
            case 1:
            case 2:
                auxResult = Utils.DICE_SIGN_MINUS; // -1
                break;
            case 3:
            case 4:
                auxResult = Utils.DICE_SIGN_ZERO; // 0 // Empty
                break;
            case 5:
            case 6:
                auxResult = Utils.DICE_SIGN_PLUS; // +1
                break;
        }
        return auxResult;
    }

    public  ArrayList<String> getRolls() {
        return rolls;
    }

    public String getRollsString() {
        String strRolls = "";
        for (String result : getRolls()) {
            strRolls += result + " ";
        }
        // trim drops the space left after the last sign.
        return strRolls.trim();
    }

    public int getSumRolls() {
        int sum = 0;
        for (String result : rolls) {
            sum += Utils.getFateSignValue(result);
        }
        return sum;
    }

    public String getAdjectivesResults(Context context){
        String result = "";
        int sum = getSumRolls();
        result += Utils.getAdjectivesResults(context, sum) + " ";
        // Negative sums already carry their minus sign, and zero or positive sums get a plus. Sums
        // -2, 0 and 3 show as -2, +0 and +3.
        result += (sum < 0 ? sum : "+"+sum);

        return result;
    }

    public int getColorDice() {
        return colorDice;
    }

    public void setColorDice(int colorDice) {
        this.colorDice = colorDice;
    }
}
