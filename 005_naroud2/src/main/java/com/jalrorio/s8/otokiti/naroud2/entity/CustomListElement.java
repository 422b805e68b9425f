/*
 * Pairs a key with a display value; toString returns the value, so a list that renders items by
 * toString shows it, while getKey returns the key.
 */
package com.jalrorio.s8.otokiti.naroud2.entity;

/**
 * 選択肢の要素（キーと表示値）
 */
public class CustomListElement {
    private String key;
    private String value;

    /**
     * コンストラクタ
     */
    public CustomListElement(String key, String value) {
        super();
        this.key = key;
        this.value = value;
    }
    /**
     * @return key
     */
    public String getKey() {
        return key;
    }
    /**
     * @return 表示値
     */
    @Override
    public String toString() {
        return value;
    }
}
