/*
 * Wraps one H2 in-memory database per instance, each named by a process-wide counter so instances
 * never share rows. The constructor runs the schema and seed scripts, records the columns of every
 * table and view, and restarts each table's id after its highest seeded id.
 */
package com.fenlarix.backend;

import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The stand-in's store: a fresh H2 in-memory database per instance, made from
 * stubs/backend/schema.sql and stubs/backend/seed.sql (paths relative to the project root).
 * Rows answer as JSON objects with lowerCamelCase keys; TIMESTAMP values as epoch milliseconds.
 */
public class BackendDb {

	private static final AtomicInteger COUNT = new AtomicInteger();
	private static final Pattern CONVERT = Pattern.compile(
			"CONVERT\\s*\\(\\s*n?varchar\\s*\\(\\s*(\\d+)\\s*\\)\\s*,\\s*(.+?)\\s*,\\s*(\\d+)\\s*\\)", Pattern.CASE_INSENSITIVE);
	private static final Pattern GETDATE = Pattern.compile("GETDATE\\s*\\(\\s*\\)", Pattern.CASE_INSENSITIVE);

	private final Connection conn;
	private final Map<String, Set<String>> columns = new HashMap<String, Set<String>>();

	public BackendDb(String dir) throws SQLException {
		conn = DriverManager.getConnection("jdbc:h2:mem:backend" + COUNT.incrementAndGet()
				+ ";NON_KEYWORDS=HOUR,MINUTE,VALUE");
		Statement st = conn.createStatement();
		st.execute("RUNSCRIPT FROM '" + dir + "/schema.sql' CHARSET 'UTF-8'");
		st.execute("RUNSCRIPT FROM '" + dir + "/seed.sql' CHARSET 'UTF-8'");
		ResultSet rs = st.executeQuery("SELECT LOWER(c.TABLE_NAME), LOWER(c.COLUMN_NAME), t.TABLE_TYPE FROM INFORMATION_SCHEMA.COLUMNS c"
				+ " JOIN INFORMATION_SCHEMA.TABLES t ON t.TABLE_NAME = c.TABLE_NAME AND t.TABLE_SCHEMA = c.TABLE_SCHEMA"
				+ " WHERE c.TABLE_SCHEMA = 'PUBLIC'");
		Set<String> tables = new HashSet<String>();
		while (rs.next()) {
			columns.computeIfAbsent(rs.getString(1), k -> new HashSet<String>()).add(rs.getString(2));
			if ("BASE TABLE".equals(rs.getString(3))) tables.add(rs.getString(1));
		}
		// seed rows carry explicit ids: new rows continue after them
		for (String t : tables) {
			st.execute("ALTER TABLE " + t + " ALTER COLUMN id RESTART WITH " + (scalar("SELECT COALESCE(MAX(id), 0) + 1 FROM " + t) ));
		}
	}

	/** Columns (lower case) of a table or view; null when there is no such table. */
	public Set<String> columns(String table) {
		return table == null ? null : columns.get(table.toLowerCase());
	}

	public synchronized JSONArray rows(String sql, List<Object> args) throws SQLException {
		PreparedStatement ps = prepare(sql, args);
		ResultSet rs = ps.executeQuery();
		ResultSetMetaData md = rs.getMetaData();
		JSONArray list = new JSONArray();
		while (rs.next()) {
			JSONObject row = new JSONObject(true);
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String key = camel(md.getColumnLabel(i));
				Object v = rs.getObject(i);
				if (v instanceof java.util.Date) v = ((java.util.Date) v).getTime();
				else if (v instanceof java.time.temporal.Temporal) v = rs.getTimestamp(i).getTime();
				else if (v instanceof Clob) v = rs.getString(i);
				else if (v instanceof byte[] || "password".equals(key)) continue;
				row.put(key, v);
			}
			list.add(row);
		}
		ps.close();
		return list;
	}

	public JSONObject first(String sql, List<Object> args) throws SQLException {
		JSONArray list = rows(sql, args);
		return list.isEmpty() ? null : list.getJSONObject(0);
	}

	public synchronized int update(String sql, List<Object> args) throws SQLException {
		PreparedStatement ps = prepare(sql, args);
		int n = ps.executeUpdate();
		ps.close();
		return n;
	}

	/** Runs an INSERT and answers the new row's id. */
	public synchronized int insert(String sql, List<Object> args) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
		bind(ps, args);
		ps.executeUpdate();
		ResultSet rs = ps.getGeneratedKeys();
		int id = rs.next() ? rs.getInt(1) : 0;
		ps.close();
		return id;
	}

	public synchronized int scalar(String sql, Object... args) throws SQLException {
		PreparedStatement ps = prepare(sql, java.util.Arrays.asList(args));
		ResultSet rs = ps.executeQuery();
		int n = rs.next() ? rs.getInt(1) : 0;
		ps.close();
		return n;
	}

	public synchronized byte[] bytes(String sql, Object... args) throws SQLException {
		PreparedStatement ps = prepare(sql, java.util.Arrays.asList(args));
		ResultSet rs = ps.executeQuery();
		byte[] b = rs.next() ? rs.getBytes(1) : null;
		ps.close();
		return b;
	}

	public synchronized void close() {
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** Rewrites the app's SQL Server fragments for H2: CONVERT(varchar(n), x, 120|23) and GETDATE(). */
	public static String dialect(String sql) {
		Matcher m = CONVERT.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// Style 23 keeps 10 characters and any other style keeps 19, capped by the declared
			// length: CONVERT(varchar(7), d, 120) becomes LEFT(CAST(d AS VARCHAR), 7).
			int len = Math.min(Integer.parseInt(m.group(1)), "23".equals(m.group(3)) ? 10 : 19);
			m.appendReplacement(sb, Matcher.quoteReplacement("LEFT(CAST(" + m.group(2) + " AS VARCHAR), " + len + ")"));
		}
		m.appendTail(sb);
		return GETDATE.matcher(sb.toString()).replaceAll("LOCALTIMESTAMP");
	}

	private PreparedStatement prepare(String sql, List<Object> args) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		bind(ps, args);
		return ps;
	}

	private static void bind(PreparedStatement ps, List<Object> args) throws SQLException {
		for (int i = 0; args != null && i < args.size(); i++) {
			ps.setObject(i + 1, args.get(i));
		}
	}

	private static String camel(String label) {
		StringBuilder sb = new StringBuilder();
		boolean up = false;
		for (char c : label.toLowerCase().toCharArray()) {
			if (c == '_') {
				up = sb.length() > 0;
			} else {
				sb.append(up ? Character.toUpperCase(c) : c);
				up = false;
			}
		}
		return sb.toString();
	}
}
