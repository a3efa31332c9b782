/*
 * Wraps a protocol warning given at construction and returns its level, code and message unchanged
 * on each call, so the wrapper holds no state beyond the wrapped warning.
 */
package com.oop.datamodule.lib.mysql.cj.xdevapi;

public class WarningImpl implements Warning {

    private com.oop.datamodule.lib.mysql.cj.protocol.Warning message = null;

    public WarningImpl(com.oop.datamodule.lib.mysql.cj.protocol.Warning message) {
        this.message = message;
    }

    @Override
    public int getLevel() {
        return this.message.getLevel();
    }

    @Override
    public long getCode() {
        return this.message.getCode();
    }

    @Override
    public String getMessage() {
        return this.message.getMessage();
    }

}
