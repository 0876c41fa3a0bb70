/*
 * Runs one SQL statement from the command line against a JDBC database and prints the rows as a
 * JSON array. The constructor opens a connection kept in a field; DBQuery turns each row into a
 * map of column label to string; main closes the connection even if the query fails.
 */
package com.ibm.demo;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class SqlQuery {
	Connection conn;
    public SqlQuery (String DB2Driver, String url, String user, String pwd) throws SQLException, ClassNotFoundException{
        // Loading the named class registers the driver before DriverManager connects.
        Class.forName(DB2Driver); 
	    conn = DriverManager.getConnection(url, user, pwd);
    }
	public List<Map<String, Object>> DBQuery (String qry) throws SQLException, ClassNotFoundException{
    	try (CallableStatement stm = this.conn.prepareCall(qry);
             ResultSet rs = stm.executeQuery()) {
        	List<Map<String, Object>> lst = new ArrayList<>();
        	ResultSetMetaData md = rs.getMetaData();
        	int cnt = md.getColumnCount();
        	while (rs.next()) {
           		Map<String, Object> row = new HashMap<>();
              	// JDBC columns are numbered from 1, so the loop runs to cnt inclusive.
              	for (int i = 1; i <= cnt; i++) {
              		Object value = rs.getObject(i);
                	// A repeated label overwrites the earlier column; SQL nulls stay null.
                	row.put(md.getColumnLabel(i), value == null ? null : value.toString());
              	}
            	lst.add(row);
        	}
          	return lst;
    	}
	}
    
    public static void main(String[] args)  throws SQLException, ClassNotFoundException {
    	// Needs five positional arguments; fewer throws ArrayIndexOutOfBoundsException.
    	String DB2Driver = args[0]; 
		String url = args[1];
		String user = args[2];
		String pwd = args[3];
		String sql = args[4];
         
        SqlQuery sq = new SqlQuery(DB2Driver, url, user, pwd);
       	List<Map<String, Object>> sql_result;
       	try {
       		sql_result = sq.DBQuery(sql);
       	} finally {
       		sq.conn.close();
       	}
        System.out.println(JSONArray.fromObject(sql_result));
    }	
}
