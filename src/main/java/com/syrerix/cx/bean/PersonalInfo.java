/*
 * Gson model of one personal-page response: a coupon count, collected, commented and ordered
 * products, and the user profile, each mapped from its own JSON key and read through getters.
 */
package com.syrerix.cx.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonalInfo {
	private Coupon coupons;
	@SerializedName("product_collections")
	private List<CollectionProductInfo> collections;
	@SerializedName("comment_products")
	private List<CommentProductInfo> comments;
	@SerializedName("me_info")
	private UserInfo userInfo;
	@SerializedName("order_products")
	private List<OrderInfo> orders;

	/**
	 * Reads the count straight from the coupons object, so the response must contain it; a missing
	 * coupons key leaves the field null and this call throws.
	 */
	public int getCouponsCount() {
		return coupons.count;
	}

	public List<CommentProductInfo> getComments() {
		return comments;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public Coupon getCoupons() {
		return coupons;
	}

	public List<CollectionProductInfo> getCollections() {
		return collections;
	}

	public List<OrderInfo> getOrders() {
		return orders;
	}

	public class OrderInfo {
		public String title;
		public String status;
		@SerializedName("order_id")
		public long orderId;
		@SerializedName("passkey")
		public String passKey;
		@SerializedName("img_url")
		public String image;
	}

	class Coupon {
		public int count;
	}
}
