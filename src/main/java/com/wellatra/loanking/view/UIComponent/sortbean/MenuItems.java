package com.wellatra.loanking.view.UIComponent.sortbean;

/**
 * 菜单项：名称、图标地址、携带的数据对象
 */
public class MenuItems {

    private String itemName;
    private String headUrl;
    private Object object;

    public MenuItems() {
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
