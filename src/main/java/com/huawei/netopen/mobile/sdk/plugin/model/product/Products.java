/*
 * Mutable holder that groups Product entries, keyed by string, under one brand and manufacturer,
 * plus a manufacturer resource string. It is the top of the plugin model tree: each Product in
 * turn holds its DeviceClass entries.
 */
package com.huawei.netopen.mobile.sdk.plugin.model.product;

import java.util.Map;

/**
 * The products of one brand and manufacturer in a plugin, by name.
 */
public class Products {

    private String brand;

    private String manufacturer;

    private String manufacturerResource;

    /**
     * The setter keeps the caller's map, not a copy, and the field is null until set.
     */
    private Map<String, Product> products;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufacturerResource() {
        return manufacturerResource;
    }

    public void setManufacturerResource(String manufacturerResource) {
        this.manufacturerResource = manufacturerResource;
    }

    public Map<String, Product> getProducts() {
        return products;
    }

    public void setProducts(Map<String, Product> products) {
        this.products = products;
    }
}
