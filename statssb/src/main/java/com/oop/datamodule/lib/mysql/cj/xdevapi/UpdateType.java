/*
 * Lists the kinds of update operation, from plain set to merge patch.
 */
package com.oop.datamodule.lib.mysql.cj.xdevapi;

public enum UpdateType {
    SET, ITEM_REMOVE, ITEM_SET, ITEM_REPLACE, ITEM_MERGE, ARRAY_INSERT, ARRAY_APPEND, MERGE_PATCH
}
