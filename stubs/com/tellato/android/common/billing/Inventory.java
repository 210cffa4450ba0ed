package com.tellato.android.common.billing;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the in-app billing helper's inventory (see IabHelper): the purchases owned. */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory(Iterable<String> skus) {
		for (String sku : skus) {
			purchases.put(sku, new Purchase(sku));
		}
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
