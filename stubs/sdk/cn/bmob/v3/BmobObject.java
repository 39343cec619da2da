// Stand-in for Bmob's table row base class (cn.bmob.v3.BmobObject).
package cn.bmob.v3;

import java.io.Serializable;

/**
 * Only a table name is kept, while Bmob's class also carries objectId and createdAt.
 */
public class BmobObject implements Serializable {
    private String tableName;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
