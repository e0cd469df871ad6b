/*
 * Holds app-wide state for card database files in one static instance reached through getdx. This
 * state is the open SQLiteDatabase, a list of database entries stored as maps, the index of the
 * current entry, and the lists of selected cards and selected databases. Opening a new database
 * closes the previous one first, so at most one stays open. setDqcdb mirrors the current index
 * into each entry's "dq" flag.
 */
package com.raltevan.CardGroupManagement.management;

import android.database.sqlite.SQLiteDatabase;

import com.raltevan.CardGroupManagement.Card;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CdbManagement {
    private List<Card> selectedCards = new ArrayList<>();
    private List<String> selectedCdbs = new ArrayList<>();
    private SQLiteDatabase cdb;
    /**
     * -1 means no entry is current.
     */
    private int currentCdbIndex = -1;

    List<Map<String, Object>> cdbList = new ArrayList<>();

    private CdbManagement() {

    }

    public void setCdbList(List<Map<String, Object>> list) {
        this.cdbList = list;
    }

    public List<Map<String, Object>> getCdbList() {
        return this.cdbList;
    }


    /**
     * Clears "dq" on the previous entry if its index is still inside the list, then sets it on the
     * new one. For current 2 and index 0, entry 2 gets false, entry 0 gets true and the index
     * becomes 0; passing -1 only clears.
     */
    public void setDqcdb(int index) {
        if (currentCdbIndex != -1) {
            if (currentCdbIndex < cdbList.size()) {
                Map<String, Object> cdb = cdbList.get(currentCdbIndex);
                cdb.put("dq", false);
                cdbList.set(currentCdbIndex, cdb);
            }
        }
        if (index != -1) {
            Map<String, Object> cdb = cdbList.get(index);
            cdb.put("dq", true);
            cdbList.set(index, cdb);
        }

        currentCdbIndex = index;
    }

    public int getDqcdb() {
        return currentCdbIndex;
    }

    public void setXzcdb(List<String> xzcdb) {
        this.selectedCdbs = xzcdb;
    }

    public List<String> getXzcdb() {
        return selectedCdbs;
    }

    public void setXzcard(List<Card> xzCard) {
        this.selectedCards = xzCard;
    }

    public List<Card> getXzcard() {
        return selectedCards;
    }

    public void setCdb(SQLiteDatabase cdb) {
        if (this.cdb!=null){
            this.cdb.close();
        }
        this.cdb = cdb;
    }

    public void setCdb(String cdbPath) {
        if (this.cdb != null) {
            closeCdb();
        }
        this.cdb = SQLiteDatabase.openOrCreateDatabase(cdbPath, null);
    }

    public void closeCdb() {
        if (this.cdb != null) {
            this.cdb.close();
        }
        this.cdb = null;
    }

    public boolean conCard(String cardId) {
        boolean flag = false;
        for (Card obj : selectedCards) {
            if (obj.getId().equals(cardId)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public boolean conCdb(String name) {
        boolean flag = false;
        for (String obj : selectedCdbs) {
            if (obj.equals(name)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public void removeCard(String cardId) {
        for (Card obj : selectedCards) {
            if (obj.getId().equals(cardId)) {
                // Removing while iterating works only because the loop breaks right away; going on
                // would throw ConcurrentModificationException. Only the first match is removed.
                selectedCards.remove(obj);
                break;
            }
        }
    }

    public SQLiteDatabase getCdb() {
        return cdb;
    }

    private static CdbManagement instance = new CdbManagement();

    public static CdbManagement getdx() {
        return instance;
    }
}
