/*
 * Plain holder pairing a String name with an int zs, both set in the constructor and changeable
 * through setters.
 */
package com.raltevan.CardGroupManagement;

public class TiaoJian {
    private String name;
    private int zs;
    public TiaoJian(String s,int i){
        this.name=s;
        this.zs=i;
    }
    public void setName(String s){
        this.name=s;
    }
    public String getName(){
        return name;
    }
    public void setZs(int i){
        this.zs=i;
    }
    public int getZs(){
        return zs;
    }
}
