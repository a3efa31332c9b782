/*
 * Declares a deprecated factory that opens a socket for a host, port and properties, then hands
 * back the socket before the handshake and again after it.
 */
package com.oop.datamodule.lib.mysql.jdbc;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;

@Deprecated
public interface SocketFactory {

	public Socket connect(String host, int portNumber, Properties props) throws SocketException, IOException;
	
	public Socket beforeHandshake() throws SocketException, IOException;

	public Socket afterHandshake() throws SocketException, IOException;

}
