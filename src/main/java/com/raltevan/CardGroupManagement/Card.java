/*
 * Holds one card's properties, most of them in paired fields: a readable form and the raw form
 * stored in the card database. Setters on either side fill in the partner field through
 * CardMessage, so setRace also sets race_16 and setRace_16 also sets race. setAtk and setDef
 * handle the "?" value themselves. The raw setters for level, attack and defence take a category
 * code that is handed to the conversion. List setters copy elements into the card's own lists, but
 * getters return those lists directly, so a caller who edits a returned list edits the card.
 */
package com.raltevan.CardGroupManagement;

import com.raltevan.CardGroupManagement.util.CardMessage;

import java.util.ArrayList;
import java.util.List;

//卡片
public class Card {

     private String id;// 卡密
     private String name;// 卡名
     private String ot;// 归属名词
     private String ot_16;// 归属名词16进制
     /**
      * Filled by setCard_type, or rebuilt from the number by setCard_type_16.
      */
     private List<String> card_type = new ArrayList<>();// 卡牌类型
     private int card_type_16;// 卡牌类型16进制
     private String level;// 星级
     private String level_16;// 星级16进制
     private String attribute;// 属性
     private String attribute_16;// 属性16进制
     private String race;// 种族
     private String race_16;// 种族数据库值
     private String atk;// 攻击力
     private String atk_16;// 攻击力数据库值
     private String def;// 防御力
     private String def_16;// 防御力数据库值
     private String path;// 卡片图片路径
     private String alias;// 同名卡

     /**
      * Script lines: addStr stops at 17 entries, but setStr copies any number.
      */
     private List<String> str = new ArrayList<>();// 脚本数组
     private int effect_type_16;// 效果类型数值
     private List<String> effect_type = new ArrayList<>();// 效果类型
     /**
      * setcode_16 and setcode are set separately; neither setter derives the other.
      */
     private int setcode_16;// 字段数值
     private List<String> setcode = new ArrayList<>();// 字段

     private String desc;

     public void setDesc(String desc) {
          this.desc = desc;
     }

     public String getDesc() {
          return desc;
     }

     public void setAlias(String alias) {
          this.alias = alias;
     }

     public String getAlias() {
          return alias;
     }

     /**
      * Clears the list before copying, so the card ends with exactly the given elements, and later
      * changes to the caller's list do not reach the card. The argument must be non-null, because
      * the loop iterates it.
      */
     public void setSetcode(List<String> setcode) {
          this.setcode.clear();
          for (String string : setcode) {
               this.setcode.add(string);
          }
     }

     public List<String> getSetcode() {
          return setcode;
     }

     public void setSetcode_16(int setcode_16) {
          this.setcode_16 = setcode_16;
     }

     public int getSetcode_16() {
          return setcode_16;
     }

     public void setRace(String race) {
          this.race = race;
          this.race_16 = CardMessage.getRace_16(race);
     }

     public String getRace() {
          return race;
     }

     public void setLevel(String level) {
          this.level = level;
          this.level_16 = CardMessage.getLevel_16(level);
     }

     public String getLevel() {
          return level;
     }

     public void setAttribute(String attribute) {
          this.attribute = attribute;
          this.attribute_16 = CardMessage.getAttribute_16(attribute);
     }

     public String getAttribute() {
          return attribute;
     }

     public void setAtk(String atk) {
          this.atk = atk;
          // atk must be non-null, since equals is called on it. "?" is stored raw as "0" and any
          // other string is stored unchanged, so "2500" gives atk_16 "2500".
          if (atk.equals("?")) {
               this.atk_16 = "0";
          } else {
               this.atk_16 = atk;
          }
     }

     public String getAtk() {
          return atk;
     }

     public void setDef(String def) {
          this.def = def;
          // Same rule as setAtk: "?" becomes raw "0", other values pass through unchanged, and def
          // must be non-null.
          if (def.equals("?")) {
               this.def_16 = "0";
          } else {
               this.def_16 = def;
          }
     }

     public String getDef() {
          return def;
     }

     public String getOt() {
          return ot;
     }

     public void setCard_type(List<String> card_type) {
          this.card_type.clear();
          for (String string : card_type) {
               this.card_type.add(string);
          }
     }

     public List<String> getCard_type() {
          return card_type;
     }

     public void setEffect_type(List<String> effect_type) {
          this.effect_type.clear();
          for (String string : effect_type) {
               this.effect_type.add(string);
          }
     }

     public List<String> getEffect_type() {
          return effect_type;
     }

     public void setEffect_type_16(int effect_type_16) {
          this.effect_type_16 = effect_type_16;
          // Rebuilds effect_type from the number using the same getCardType decoder that
          // setCard_type_16 uses, replacing any list set earlier.
          setEffect_type(CardMessage.getCardType(effect_type_16));
     }

     public int getEffect_type_16() {
          return effect_type_16;
     }

     public void addStr(String str2) {
          // Entries past the 17th are dropped without any signal.
          if (str.size() < 17) {
               str.add(str2);
          }
     }

     public void setStr(List<String> str) {
          this.str.clear();
          for (String string : str) {
               this.str.add(string);
          }
     }

     public List<String> getStr() {
          return str;
     }

     /**
      * categoryCode is passed to the conversion, so the readable defence can depend on the card's
      * type. CardDetailActivity passes the datas.type column here.
      */
     public void setDef_16(int categoryCode, String def_16) {
          this.def_16 = def_16;
          this.def = CardMessage.getDef(categoryCode, def_16);
     }

     public String getDef_16() {
          return def_16;
     }

     /**
      * Same pattern as setDef_16: the readable atk is derived from the raw value and the category
      * code.
      */
     public void setAtk_16(int categoryCode, String atk_16) {
          this.atk_16 = atk_16;
          this.atk = CardMessage.getAtk(categoryCode, atk_16);
     }

     public String getAtk_16() {
          return atk_16;
     }

     public void setRace_16(String race_16) {
          this.race_16 = race_16;
          this.race = CardMessage.getRace(race_16);
     }

     public String getRace_16() {
          return race_16;
     }

     public void setAttribute_16(String attribute_16) {
          this.attribute_16 = attribute_16;
          this.attribute = CardMessage.getAttribute(attribute_16);
     }

     public String getAttribute_16() {
          return attribute_16;
     }

     /**
      * The level conversion also takes the category code, which CardDetailActivity supplies from
      * the same type column.
      */
     public void setLevel_16(int categoryCode, String level_16) {
          this.level_16 = level_16;
          this.level = CardMessage.getLevel(categoryCode, level_16);
     }

     public String getLevel_16() {
          return level_16;
     }

     public void setCard_type_16(int card_type_16) {
          this.card_type_16 = card_type_16;// 卡类型16进制
          // Setting the number also replaces card_type, keeping the two in step. Calling
          // setCard_type afterwards changes only the list.
          setCard_type(CardMessage.getCardType(card_type_16));
     }

     public int getCard_type_16() {
          return card_type_16;
     }

     public void setOt_16(String ot_16) {
          this.ot_16 = ot_16;
          // ot has no plain setter; it is set only here, by decoding ot_16.
          this.ot = CardMessage.getOT(ot_16);
     }

     public String getOt_16() {
          return ot_16;
     }

     public void setId(String id) {
          this.id = id;
     }

     public String getId() {
          return id;
     }

     public void setName(String name) {
          this.name = name;
     }

     public String getName() {
          return name;
     }

     public void setPath(String path) {
          this.path = path;
     }

     public String getPath() {
          return path;
     }

}
