/*
 * Gson holder for a JSON array of brand entries under the key brands.
 */
package com.syrerix.cx.bean;

import java.util.List;

public class BrandListInfo {
	List<ProductDetailInfo.BrandInfo> brands;

	public List<ProductDetailInfo.BrandInfo> getBrands() {
		return brands;
	}
}
