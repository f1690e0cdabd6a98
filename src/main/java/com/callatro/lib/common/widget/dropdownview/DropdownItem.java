package com.callatro.lib.common.widget.dropdownview;

public class DropdownItem{
    public String title;
    public int code;
    public String value;

    private String subtitle;

    public DropdownItem (String title, int code, String defaultValue){
        this.title = title;
        this.code = code;
        this.value = defaultValue;
    }

    public String getSubtitle(){
        return subtitle;
    }

    /**
     * The subtitle takes no part, and only the exact class DropdownItem can match. Title and value
     * must be non-null on this side.
     */
    @Override
    public boolean equals(Object t) {
        if (this == t) return true;
        if (t == null || DropdownItem.class != t.getClass()) return false;

        DropdownItem that = (DropdownItem) t;

        return (code == that.code)
                && title.equals(that.title)
                && value.equals(that.value);


    }
}
