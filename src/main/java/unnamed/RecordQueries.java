/*
 * Maps Book nodes to rows of a database table and back, handing each request to SqlExecutor or
 * Session along with column names and SQL fragments held in a static string array. Writers either
 * take a PropertyMap directly or build one from a Book, and readers run a limited select and
 * rebuild a Book from each row. processIds passes ids to Session.arrayDeleteRows in chunks, and
 * formatField renders one Book field as text. Every method reads strings and columnNames, which
 * the static initializer fills once when the class loads.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordQueries
{
	public static boolean validateRecord(Session database, String table)
	{
		// strings[40] is the single key column here, and the same name serves as the key in
		// updateRowChecked, executeQuery and updateEntries.
		List<String> primaryKeyColumns = new ArrayList<>();
		primaryKeyColumns.add(strings[40]);

		SqlExecutor.createTable(
			database,
			table,
			strings[42],
			strings[11],
			columnNames,
			primaryKeyColumns.toArray(new String[0]));

		SqlExecutor.addColumn(database, table, strings[42], strings[11], columnNames, strings[32]);
		SqlExecutor.addColumn(database, table, strings[42], strings[11], columnNames, strings[4]);
		SqlExecutor.addColumn(database, table, strings[42], strings[11], columnNames, strings[6]);
		boolean flag = Session.getFlag();
		SqlExecutor.addColumn(database, table, strings[42], strings[11], columnNames, strings[25]);
		SqlExecutor.addColumn(database, table, strings[42], strings[11], columnNames, strings[18]);
		SqlExecutor.addColumn(database, table, strings[42], strings[11], columnNames, strings[27]);
		SqlExecutor.addColumn(database, table, strings[42], strings[11], columnNames, strings[36]);

		// Only the result of this last addColumn call is returned; the results of the earlier
		// calls are discarded.
		boolean result = SqlExecutor.addColumn(database, table, strings[42], strings[11], columnNames, strings[46]);

		if (Diagnostics.getCurrent() != null)
			Session.setFlag(!flag);

		return result;
	}

	public static void deleteRecord(Session database, String table)
	{
		// Works on the same column that validateRecord declares as the primary key.
		SqlExecutor.executeForColumn(database, table, strings[42], strings[11], columnNames, strings[40]);
	}

	public static boolean updateRow(Session database, String table, PropertyMap row)
	{
		return SqlExecutor.writeRow(database, table, strings[11], columnNames, row);
	}

	public static boolean updateEntry(Session database, String table, Book node)
	{
		// A null node writes nothing and reports false.
		if (node == null)
			return false;

		PropertyMap row = node.toPropertyMap();

		// Differs from updateRow only in the string passed third, strings[19] instead of
		// strings[11].
		return SqlExecutor.writeRow(database, table, strings[19], columnNames, row);
	}

	public static int processId(Session database, String table, int id, NodeCopier processor)
	{
		// Wraps the single id in a one-element list, so the same chunking and node clearing apply.
		return processIds(database, table, CollectionUtils.asList(new Integer[] {id}), processor);
	}

	@SuppressWarnings("SameParameterValue")
	public static int processIds(Session database, String table, List<Integer> ids, NodeCopier processor)
	{
		// A null or empty list returns 0 before anything reaches the database.
		if (CollectionUtils.isEmpty(ids))
			return 0;

		// With no current node, rootId is -1, so the comparison below matches only an id of -1.
		int rootId = processor.getNode(false) == null ? -1 : (int) processor.getNode(false).getId();

		List<List<String>> idSetList = new ArrayList<>();
		List<String> idSet = new ArrayList<>();
		idSetList.add(idSet);

		for (Integer id : ids)
		{
			if (id == rootId)
			{
				// When the processor's current node is among the ids, the processor's node is
				// cleared.
				processor.setNode(null, true);
			}

			// Start a new chunk once the current one holds more than 10000 ids.
			if (idSet.size() > 10000)
			{
				// The size check runs before each add, so a chunk fills to 10001 ids; 25000 ids
				// give chunks of 10001, 10001 and 4998.
				idSet = new ArrayList<>();
				idSetList.add(idSet);
			}

			idSet.add(String.valueOf(id));
		}

		int count = 0;

		for (List<String> nextIdSet : idSetList)
			count += Session.arrayDeleteRows(database, table, strings[23], nextIdSet);

		Log.logger.debug(strings[49] + ids.size() + strings[2]);

		return count;
	}

	private static boolean updateRowChecked(Session database, String table, PropertyMap row)
	{
		// Writes the row matched on the strings[40] key column rather than through the plain
		// writeRow used by updateRow.
		return SqlExecutor.writeRowByKey(database, table, strings[11], columnNames, strings[40], row);
	}

	public static boolean updateEntryChecked(Session database, String table, Book node)
	{
		if (node == null)
			return false;

		assert node.getId() != 1L;

		if (node.getId() == 1L)
		{
		}

		if (node.getId() == 1L)
			assert Boolean.TRUE;

		PropertyMap row = node.toPropertyMap();

		return updateRowChecked(database, table, row);
	}

	@SuppressWarnings("SameParameterValue")
	public static ResultSet executeQuery(Session database, String databaseName, int limit, boolean allowReplicaTable)
	{
		// Selects up to limit rows with the key column typed as INT.
		return SqlExecutor.select(
			database,
			databaseName,
			strings[42],
			strings[11],
			columnNames,
			strings[0],
			limit,
			ColumnType.INT,
			allowReplicaTable,
			strings[40]);
	}

	@SuppressWarnings("unchecked")
	public static List<PropertyMap> fetchRows(Session database, String databaseName, int limit)
	{
		ResultSet resultSet = executeQuery(database, databaseName, limit, true);
		ArrayList<PropertyMap> result = null;

		// A null result set makes the method return null, unlike a query with no rows, which
		// returns an empty list.
		if (resultSet != null)
		{
			result = new ArrayList<>();

			try
			{
				// An exception thrown while reading ends the loop; the rows already collected are
				// still returned.
				while (resultSet.next())
				{
					PropertyMap row = readRow(resultSet);
					Book node = Book.fromPropertyMap(row);
					PropertyMap transmissionRow = new PropertyMap();
					transmissionRow.put(strings[10], node);
					// Reads the same field name that formatField maps to the parent id, and the
					// value must be a non-null Integer or the loop ends through the catch.
					transmissionRow.put(strings[43],
						Integer.valueOf(((Integer) row.get(strings[32]))));

					result.add(transmissionRow);
				}
			}
			catch (Exception error)
			{
				Log.logger.fatal(
					strings[44] + error.getMessage());
			}

			try
			{
				// Closing is attempted whether or not the read loop failed.
				resultSet.close();
			}
			catch (Exception error)
			{
				Log.logger.fatal(
					strings[47] + error.getMessage());
			}
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public static PropertyMap readRow(ResultSet resultSet)
	{
		return SqlExecutor.readRow(resultSet, columnNames);
	}

	public static String formatField(Book node, String field)
	{
		ActiveProjectInfo project = AppContext4.getProjectInfo(node);

		if (project == null)
		{
			// Without project info, the error is logged and null is returned; field must be
			// non-null because its hashCode is taken.
			Log.logger.error(strings[38] + node.getName() + strings[12]);
			return null;
		}

		String result = null;

		// The field name is matched by its hash code first and then compared by value.
		switch (field.hashCode())
		{
			case 2242268:
				if (field.equals(strings[0]))
					result = String.valueOf(project.getProject().getId());
				// A hash match whose string differs leaves result null, as does a field with no
				// case.
				break;
			case 2331:
				if (field.equals(strings[40]))
					result = String.valueOf(node.getId());
				break;
			case 2388619:
				if (field.equals(strings[35]))
				{
					result = node.getName();
					// A null name is rendered as an empty string; text and status below do the
					// same.
					if (result == null)
						result = "";
				}
				break;
			case 180211188:
				if (field.equals(strings[4]))
				{
					result = node.getText();
					if (result == null)
						result = "";
				}
				break;
			case 1485465561:
				if (field.equals(strings[46]))
					result = String.valueOf(node.getRevision());
				break;
			case -909688281:
				if (field.equals(strings[25]))
					result = String.valueOf(node.getGroup());
				break;
			case 64304963:
				if (field.equals(strings[26]))
					result = node.getColor().getRed() + " " + node.getColor().getGreen() + " " + node.getColor().getBlue();
				break;
			case -757077946:
				if (field.equals(strings[6]))
				{
					result = node.getStatus();
					if (result == null)
						result = "";
				}
				break;
			case 332622639:
				if (field.equals(strings[27]))
					result = node.getHistory().serialize();
				break;
			case 1223038284:
				if (field.equals(strings[36]))
				{
					Timestamp timestamp;
					// With no modified date, the created date is used instead.
					if (node.getModified() == null)
						timestamp = new Timestamp(node.getCreated().getTime());
					else
						timestamp = new Timestamp(node.getModified().getTime());
					result = timestamp.toString();
				}
				break;
			case -1528310836:
				if (field.equals(strings[18]))
					result = new Timestamp(node.getCreated().getTime()).toString();
				break;
			case 663487031:
				if (field.equals(strings[32]))
					result = String.valueOf(node.getParent() == null ? 0 : node.getParent().getId());
				break;
			case 2086966711:
				// Enabled is rendered as 1 and disabled as 0.
				if (field.equals(strings[45]))
					result = String.valueOf(node.isEnabled() ? 1 : 0);
				break;
		}

		return result;
	}

	@SuppressWarnings("unchecked")
	public static boolean updateEntries(
		Session database,
		String table,
		List<Book> nodes,
		PropertyMap row)
	{
		// A null or empty node list returns false without calling the database.
		if (nodes == null || nodes.size() == 0)
			return false;

		// The keys and values form parallel arrays, filled in the row's iteration order.
		String[] replacementKeys = new String[row.size()];
		String[] replacementValues = new String[row.size()];

		int counter = 0;

		for (Map.Entry<Object, Object> entry : row.entrySet())
		{
			String key = (String) entry.getKey();
			// Values go through String.valueOf, so a null value becomes the text "null"; each key
			// must be a String or the cast throws.
			String value = String.valueOf(entry.getValue());
			replacementKeys[counter] = key;
			replacementValues[counter] = value;
			counter++;
		}

		String[] identifiers = new String[nodes.size()];
		counter = 0;

		for (Book node : nodes)
		{
			identifiers[counter] = String.valueOf(node.getId());
			counter++;
		}

		// The same replacement values are applied to every identifier, matched on the strings[40]
		// column.
		return SqlExecutor.updateRows(
			database,
			table,
			strings[31],
			strings[11],
			columnNames,
			replacementKeys,
			replacementValues,
			strings[40],
			identifiers);
	}

	public static boolean updateEntryWithRow(Session database,
		String table, Book node, PropertyMap row)
	{
		// Wraps the one node in a list so that it follows the same path as a batch update.
		List<Book> nodes = new ArrayList<>();
		nodes.add(node);
		return updateEntries(database, table, nodes, row);
	}

	@SuppressWarnings("SameParameterValue")
	public static boolean exportWorkbook(Session database, String table,
		XSSFWorkbook workbook)
	{
		return SqlExecutor.exportWorkbook(
			database,
			table,
			strings[42],
			strings[11],
			columnNames,
			workbook);
	}

	/**
	 * Holds 50 entries filled once by the static block below; every SQL name in this class comes
	 * from it.
	 */
	private static final String[] strings = new String[50];
	/**
	 * Set at the end of the static block from entries of strings; most methods pass it to
	 * SqlExecutor.
	 */
	private static String[] columnNames;

	static
	{
		// Reads the text as segments in two passes, the first with key 55 and a first segment
		// length of 4, the second with key 66 and a length of 14, and stores each segment as one
		// interned entry.
		String str = "";
		int strLength = "".length();
		int segmentLength = 4;
		int key = 55;
		boolean secondPart = false;
		int count = 0;
		int position = -1;

		while (true)
		{
			position++;
			char[] decryptedCharArray = str.substring(position, position + segmentLength).toCharArray();

			int index = 0;
			do
			{
				int tempVal;
				switch (index % 7)
				{
					case 0:
						tempVal = 98;
						break;
					case 1:
						tempVal = 3;
						break;
					case 2:
						tempVal = 25;
						break;
					case 3:
						tempVal = 111;
						break;
					case 4:
						tempVal = 22;
						break;
					case 5:
						tempVal = 18;
						break;
					default:
						tempVal = 30;
						break;
				}
				// Each char is XORed with key ^ c, where c cycles through seven constants by
				// index; for index 0 in the first pass the mask is 55 ^ 98, which is 85.
				decryptedCharArray[index] = (char) (decryptedCharArray[index] ^ (key ^ tempVal));
				index++;
			}
			while (index < decryptedCharArray.length);

			strings[count++] = new String(decryptedCharArray).intern();

			// The length of each following segment is stored right before it
			if ((position += segmentLength) < strLength)
			{
				// The char's numeric value becomes the next segment length, and the position++ at
				// the top of the loop steps past this char.
				segmentLength = str.charAt(position);
				continue;
			}

			if (secondPart)
				break;

			// Continue with the second part, which uses another key
			str = "";
			strLength = "".length();
			segmentLength = 14;
			position = -1;
			key = 66;
			secondPart = true;
		}

		// The 26 column entries repeat strings[21] and strings[41].
		columnNames = (new String[]
			{
				strings[37],
				strings[5],
				strings[29],
				strings[21],
				strings[7],
				strings[21],
				strings[1],
				strings[28],
				strings[24],
				strings[13],
				strings[16],
				strings[33],
				strings[17],
				strings[20],
				strings[39],
				strings[3],
				strings[30],
				strings[41],
				strings[14],
				strings[22],
				strings[9],
				strings[48],
				strings[8],
				strings[34],
				strings[15],
				strings[41]
			});
	}
}
