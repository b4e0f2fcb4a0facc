package com.obmevel.android.p1.ad.stub;

/**
 * The ad sources the plugin drives. toString gives the code that slot info and callbacks use.
 */
public enum SourceEnum {
    GDT("gdt"),
    CSJ("csj");

    private final String mCode;

    SourceEnum(String code) {
        this.mCode = code;
    }

    public boolean codeEquals(String code) {
        return mCode.equalsIgnoreCase(code);
    }

    @Override
    public String toString() {
        return mCode;
    }
}
