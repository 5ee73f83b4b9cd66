/*
 * Static helpers for plain JDBC: opening a connection after loading the named driver class, and
 * running a batch of SQL commands on one statement.
 */
package br.com.evralor.api.gateway.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class JDBCUtils {

	private JDBCUtils() {
		super();
	}

	public static Connection createConnection(String pDriver, String pURL, String pUsername, String pPassword) throws ClassNotFoundException, SQLException {
		// Loads the driver class first, so a driver that registers itself in its static
		// initializer is known to DriverManager.
		Class.forName(pDriver);
		return DriverManager.getConnection(pURL, pUsername, pPassword);
	}
	
	// Runs each non-blank ';'-separated command in turn
	public static void execute(Connection pConnection, String pCommands) throws SQLException {
		// Try-with-resources closes the statement even when a command throws, and that exception
		// stops the remaining commands; the connection stays open and is the caller's to close.
		try (Statement statement = pConnection.createStatement()) {
			// Splits on every ';', including any inside quoted text; for example "a;;b;" gives "a"
			// and "b" once the blank pieces are skipped.
			for (String command : pCommands.split(";")) {
				if (!command.trim().isEmpty()) {
				statement.execute(command);
				}
			}
		}
	}
}
