package com.cn.dq.ipc.widget.dropdownview;

public class DropdownItemObject{
    public String title;
    public int id;
    public String value;

    private String subtitle;

    public DropdownItemObject (String title, int id, String defaultValue){
        this.title = title;
        this.id = id;
        this.value = defaultValue;
    }

    public String getSubtitle(){
        return subtitle;
    }

    /**
     * The subtitle takes no part, and only the exact class DropdownItemObject can match. Title and value
     * must be non-null on this side.
     */
    @Override
    public boolean equals(Object t) {
        if (this == t) return true;
        if (t == null || DropdownItemObject.class != t.getClass()) return false;

        DropdownItemObject that = (DropdownItemObject) t;

        return (id == that.id)
                && title.equals(that.title)
                && value.equals(that.value);


    }
}
