package com.gallanix.gc2tpro;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Every command opens a new local socket, writes the command bytes and closes it.
 */
public final class TouchSocketClient {
	
	final int TOUCH_DOWN = 1;
	final int TOUCH_MOVE = 2;
	final int TOUCH_UP = 3;
	
	final int KEY_UP = 0;
	final int KEY_DOWN = 1;
	final int KEY_HOLD = 2;
	
	final int BUTTON_CODE = 330;
	
	LocalSocket socket;
	OutputStream output;
	String dataA = "";
	String dataB = "";
	public String lastCommand;	
	
	static String name = "gc2touch";
	
	public boolean enabled = false;
	
	Context context;
	
	int lastX = 0;
	int lastY = 0;
	
	TouchSocketClient(final Context c) {
		context = c;
	}
	
	// returns 0 when the socket was reached, 2 when it could not connect
	private int sendCommand(final String com) {
		int result = 0;

		socket = new LocalSocket();
		try {
			// The single-string address uses the abstract namespace. A failed connect falls
			// through to the else branch.
			socket.connect(new LocalSocketAddress("GC2TouchSocket20"));
		} catch (final IOException ex) { 
			ex.printStackTrace(); 
		}
		if(socket.isConnected()) {
			try {
				output = socket.getOutputStream();
				result = 0;
				lastCommand = com;
				output.write(lastCommand.getBytes());
				output.close();
			} catch (final IOException ex) {
				// Write failures are only printed, so the method still returns 0.
				ex.printStackTrace();
			}
		} else {
			result = 2;
		}
		try {
			socket.close();
		} catch (final IOException e) { 
			e.printStackTrace(); 
		}
		return result;
	}
	
	/**
	 * synchronized so commands from different threads don't share the socket and output fields at
	 * the same time.
	 */
	public synchronized final int sendPoint (final int x, final int y) {
	    // Coordinates are zero-padded to four digits: (12, 345) gives "uin00120345" followed by
	    // "1". Values above 9999 or below 0 take more than four characters.
	    return sendCommand("uin".concat(String.format("%04d", x)).concat(String.format("%04d", y)).concat("1"));
	}
	public synchronized final void sendUp () {
		sendCommand("upp");
	}
    public synchronized final void sendDown () {
		sendCommand("dow");
	}
    public synchronized final void sendTouch(final int x, final int y) {
		sendCommand("tou".concat(String.format("%04d", x)).concat(String.format("%04d", y)));
	}
    public synchronized final void sendBlank() {
		sendCommand("bla");
	}
    public synchronized final void sendDownFull() {
		sendCommand("DOWN");
	}	
}
