/*
 * Gives the protocol warning type a name in this package and adds no members.
 */
package com.oop.datamodule.lib.mysql.cj.xdevapi;

public interface Warning extends com.oop.datamodule.lib.mysql.cj.protocol.Warning {
}
