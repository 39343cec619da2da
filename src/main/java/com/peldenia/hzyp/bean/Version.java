/*
 * Maps a row of the Bmob table "Version": the constructor sets that table name, and version_code
 * is an Integer, so it can be null.
 */
package com.peldenia.hzyp.bean;

import cn.bmob.v3.BmobObject;

public class Version extends BmobObject {
	private static final long serialVersionUID = -3168575336749960465L;
	private Integer version_code;

    public Version() {
        this.setTableName("Version");
    }

    public Integer getVersion_code() {
        return version_code;
    }

    public void setVersion_code(Integer version_code) {
        this.version_code = version_code;
    }
}
