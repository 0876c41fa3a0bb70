/*
 * Tests SqlQuery against an in-memory H2 database that the class setup fills with two employee
 * rows, the second with a null department, and that the class teardown closes. One test runs main
 * with driver, URL, user, password and query, captures standard output and parses it as a JSON
 * array of one object per row. The other expects an SQLException when DBQuery gets a statement
 * that yields no result set.
 */
package com.ibm.demo;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SqlQueryTest {
	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive after a connection to it closes,
	 * so any connection opened later from this same URL sees the rows created here.
	 */
	static final String URL = "jdbc:h2:mem:sqlquery;DB_CLOSE_DELAY=-1";
	static Connection keeper;

	@BeforeClass
	public static void fillTable() throws SQLException {
		keeper = DriverManager.getConnection(URL, "sa", "");
		keeper.createStatement().execute("CREATE TABLE employee (id INT PRIMARY KEY, name VARCHAR(40), dept VARCHAR(40))");
		try (PreparedStatement ps = keeper.prepareStatement("INSERT INTO employee VALUES (?, ?, ?)")) {
			Object[][] rows = { { 1, "Ann Lee", "Sales" }, { 2, "Bo Chen", null } };
			for (Object[] row : rows) {
				for (int i = 0; i < row.length; i++) {
					// JDBC parameters are 1-based, hence i + 1; the null in row 2 is stored as SQL
					// NULL, which the first test expects back as JSONNull.
					ps.setObject(i + 1, row[i]);
				}
				ps.executeUpdate();
			}
		}
	}

	@AfterClass
	public static void close() throws SQLException {
		keeper.close();
	}

	@Test
	public void mainPrintsRowsAsJsonArray() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true, "UTF-8"));
		try {
			SqlQuery.main(new String[] { "org.h2.Driver", URL, "sa", "",
					"SELECT id, name AS employee_name, dept FROM employee ORDER BY id" });
		} finally {
			// Restored in finally so later tests print normally even if main throws.
			System.setOut(out);
		}
		JSONArray rows = JSONArray.fromObject(captured.toString("UTF-8").trim());
		assertEquals(2, rows.size());
		JSONObject first = rows.getJSONObject(0);
		// H2 upper-cases unquoted identifiers, so the keys are ID, EMPLOYEE_NAME (the alias, not
		// the column name) and DEPT; the INT id is expected as the string 1.
		assertEquals("1", first.get("ID"));
		assertEquals("Ann Lee", first.get("EMPLOYEE_NAME"));
		assertEquals("Sales", first.get("DEPT"));
		assertEquals(3, first.size());
		JSONObject second = rows.getJSONObject(1);
		assertEquals("Bo Chen", second.get("EMPLOYEE_NAME"));
		assertEquals(JSONNull.getInstance(), second.get("DEPT"));
	}

	@Test(expected = SQLException.class)
	public void statementWithoutResultSetThrows() throws Exception {
		new SqlQuery("org.h2.Driver", URL, "sa", "").DBQuery("UPDATE employee SET dept = 'Ops' WHERE id = 1");
	}
}
