// Stand-in for the channel platform SDK's order: not rebuilt here. It holds the values set.
package com.qmhyuc.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderInfo {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public String getCpOrderID() {
        return (String) values.get("cpOrderID");
    }

    public String getExtrasParams() {
        return (String) values.get("extrasParams");
    }

    public void setCpOrderID(String cpOrderID) { values.put("cpOrderID", cpOrderID); }
    public void setGoodsID(String goodsID) { values.put("goodsID", goodsID); }
    public void setGoodsName(String goodsName) { values.put("goodsName", goodsName); }
    public void setGoodsDesc(String goodsDesc) { values.put("goodsDesc", goodsDesc); }
    public void setPrice(double price) { values.put("price", price); }
    public void setCount(int count) { values.put("count", count); }
    public void setAmount(double amount) { values.put("amount", amount); }
    public void setExtrasParams(String extrasParams) { values.put("extrasParams", extrasParams); }

    @Override
    public String toString() {
        return values.toString();
    }
}
