/*
 * Keeps a process-wide list of RollerMachine results, newest first, behind one lazily created
 * instance. The list sits in a static field, so the instance methods and the static getters all
 * read and write the same list. Plain serialization skips static fields, so writeObject and
 * readObject carry the list by hand. Reading an instance back therefore replaces the list for
 * every caller. Until createInstance or clearHistory has run, getListHistory returns null.
 */
package com.brivedex.fatedice;

import com.brivedex.fatedice.arquiteture.RollerMachine;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public class HistorySerializable implements Serializable {
    private static final long serialVersionUID = -8585850873199777491L;
    private static HistorySerializable historySerializable;
    private static ArrayList<RollerMachine> listHistory;

    private HistorySerializable() {
	listHistory = new ArrayList<RollerMachine>();
    }

    public static HistorySerializable createInstance() {
	if (historySerializable == null) {
	    historySerializable = new HistorySerializable();
	}
	return historySerializable;
    }

    public void addHistory(RollerMachine result) {
	if (result != null) {
	    // Inserting at index 0 keeps the newest result first, which is why getLastRollerMachine
	    // and getLastRoll read index 0.
	    listHistory.add(0, result);
	}
    }

    // The history is static, which serialization skips, so it is written and read here.
    private void writeObject(ObjectOutputStream out) throws IOException {
	out.defaultWriteObject();
	out.writeObject(listHistory);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
	in.defaultReadObject();
	// Assigning the static field here swaps the shared history for the deserialized one.
	listHistory = (ArrayList<RollerMachine>) in.readObject();
    }

    public static ArrayList<RollerMachine> getListHistory() {
	return listHistory;
    }

    public static void clearHistory() {
	listHistory = new ArrayList<RollerMachine>();
    }

    public int getTotalHistories() {
	// Returns 0 while the list is null, so the getters below return null instead of throwing.
	return listHistory != null ? listHistory.size() : 0;
    }

    public RollerMachine getLastRollerMachine() {
	return getTotalHistories() > 0 ? listHistory.get(0) : null;
    }

    public ArrayList<String> getLastRoll() {
	return getTotalHistories() > 0 ? listHistory.get(0).getRolls() : null;
    }
}
