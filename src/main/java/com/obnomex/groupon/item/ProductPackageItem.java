/*
 * Holds one product package as an id and a name. It is Parcelable so it can travel in an Intent,
 * and it is also Serializable.
 */
package com.obnomex.groupon.item;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 商品套餐（商品详情 tc 一项），随 Intent 以 ParcelableArrayList 传给套餐选择页
 */
public class ProductPackageItem implements Parcelable, Serializable {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written id then name, and createFromParcel reads them back in that same
		// order. If either side is reordered, the id and name get swapped.
		dest.writeString(id);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<ProductPackageItem> CREATOR = new Parcelable.Creator<ProductPackageItem>() {

		@Override
		public ProductPackageItem createFromParcel(Parcel source) {
			ProductPackageItem item = new ProductPackageItem();
			item.id = source.readString();
			item.name = source.readString();
			return item;
		}

		@Override
		public ProductPackageItem[] newArray(int size) {
			return new ProductPackageItem[size];
		}
	};
}
