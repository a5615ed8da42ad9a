/*
 * Plain public-field holder for a member card's display data, filled and read by direct field
 * access.
 */
package com.syrerix.cx.bean;

/**
 * 功能描述:会员卡个人信息
 */
public class CardInfo {
   public String headpic;
   public String name;
   public String levelUrl;
   public String bgurl;
   public String cardNo;
   public String noDesc;
   public long expTime;
}
