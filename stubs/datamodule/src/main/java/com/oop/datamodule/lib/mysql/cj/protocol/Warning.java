// Stand-in for the storage library's relocated MySQL connector Warning type, which the
// relocated connector files in statssb extend.
package com.oop.datamodule.lib.mysql.cj.protocol;

public interface Warning {
    int getLevel();

    long getCode();

    String getMessage();
}
