/*
 * Holds five strings (code, name, value, type and extra), each with a plain getter and setter;
 * nothing is validated, and every field stays null until it is set.
 */
package com.raltanix.data.order;

public class OrderRecord {
    String code;
    String name;
    String value;
    String type;
    String extra;

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setType(String type){
        this.type=type;
    }

    public String getType(){
        return type;
    }

    public void setExtra(String extra){
        this.extra=extra;
    }

    public String getExtra(){
        return extra;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }
}
