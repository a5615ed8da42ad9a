/*
 * Public-field holder for one collected product, with its price, insert time, display time and
 * type code.
 */
package com.syrerix.cx.bean;

/**
 * 功能描述:收藏产品实体类
 */
public class CollectionProductInfo {
    public long id;
    public String img;
    public String title;
    public String shareurl;
    public int price;

    public long inserttime;
    public String showtime;
    public String skuname;

    public int type;
}
