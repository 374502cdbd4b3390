package unnamed;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Table gateway for a single item table: builds rows from items and runs the SQL statements on them.
 */
public class RecordDao {
    /* An array of keys for the table columns. */
    private static String[] columnKeys;

    /* The string constants, decrypted when the class is loaded. */
    private static final String[] strings;

    static {
        final String[] $decoded = new String[99];
        int $count = 0;

        /* First block: chunks decrypted with key 17; each chunk is followed by the length of the next one. */
        String $blob = "";
        int $blobLength = $blob.length();
        char $chunkLength = '\u0006';
        int $position = -1;
        while (true) {
            $position++;
            $decoded[$count++] = decrypt($blob.substring($position, $position + $chunkLength), 17);
            if (($position += $chunkLength) >= $blobLength)
                break;
            $chunkLength = $blob.charAt($position);
        }

        /* Second block: same layout, decrypted with key 5. */
        $blob = "";
        $blobLength = $blob.length();
        $chunkLength = '\f';
        $position = -1;
        while (true) {
            $position++;
            $decoded[$count++] = decrypt($blob.substring($position, $position + $chunkLength), 5);
            if (($position += $chunkLength) >= $blobLength)
                break;
            $chunkLength = $blob.charAt($position);
        }

        strings = $decoded;
        columnKeys = new String[] { strings[42], strings[49], strings[24], strings[14], strings[50], strings[7], strings[85],
                strings[1], strings[76], strings[7], strings[43], strings[5], strings[80], strings[19], strings[6], strings[5],
                strings[79], strings[16], strings[67], strings[78], strings[57], strings[86], strings[21], strings[27],
                strings[89], strings[73], strings[84], strings[55], strings[30], strings[92], strings[28], strings[92],
                strings[81], strings[92], strings[45], strings[92], strings[15], strings[72], strings[88], strings[97],
                strings[35], strings[92], strings[38], strings[18], strings[17], strings[90], strings[95], strings[90],
                strings[51], strings[16], strings[64], strings[12], strings[70], strings[74], strings[34], strings[29],
                strings[58], strings[5] };
    }

    /* XORs each character with the key and a mask that cycles every 7 characters. */
    private static String decrypt(final String $chunk, final int $key) {
        final char[] $chars = $chunk.toCharArray();
        int $index = 0;
        do {
            final int $mask;
            switch ($index % 7) {
            case 0:
                $mask = 97;
                break;
            case 1:
                $mask = 4;
                break;
            case 2:
                $mask = 58;
                break;
            case 3:
                $mask = 46;
                break;
            case 4:
                $mask = 39;
                break;
            case 5:
                $mask = 69;
                break;
            default:
                $mask = 97;
                break;
            }
            $chars[$index] = (char) ($chars[$index] ^ ($key ^ $mask));
            $index++;
        } while ($index < $chars.length);
        return new String($chars).intern();
    }

    public static void prepareTable(final Session2 session, final String schemaTable) {
        SqlExecutor.execute(session, schemaTable,
                strings[56],
                strings[52],
                columnKeys,
                strings[98]);
    }

    public static boolean checkTable(final Session2 session, final String $table) {
        SqlExecutor.execute(session, $table, strings[71], strings[0], columnKeys,
                new String[] { strings[42], strings[11] });
        SqlExecutor.executeUpdate(session, $table, strings[71], strings[0], columnKeys,
                strings[63]);
        SqlExecutor.executeUpdate(session, $table, strings[71], strings[0], columnKeys,
                strings[47]);
        SqlExecutor.executeUpdate(session, $table, strings[71], strings[0], columnKeys,
                strings[48]);
        SqlExecutor.executeUpdate(session, $table, strings[71], strings[0], columnKeys,
                strings[41]);
        return SqlExecutor.executeUpdate(session, $table, strings[71], strings[0], columnKeys,
                strings[20]);
    }

    public static void loadRows(final Session2 session, final String $table) {
        final boolean $enabled = Session2.isEnabled();
        ResultSet $result = null;
        final Statement $statement = session.createStatement($table, (StatementMode) StatementKind.SIMPLE);

        final String $query = strings[91];

        try {
            $result = $statement.executeQuery($query);
        } catch (final Exception exp) {
            Log.logger.fatal(strings[9] + exp.getMessage());
            Log.logger.fatal(strings[69] + $query);
        }
        if ($result != null) {
            try {
                boolean $checkNext = $enabled;
                while (true) {
                    if ($checkNext && !$result.next())
                        break;
                    final int $id = $result.getInt(1);
                    final int $cid = ItemParser.idForClassName($result.getString(2));
                    SqlExecutor.execute(session, $table, strings[0], columnKeys, strings[58], Integer.valueOf($cid), $id);
                    $checkNext = true;
                }
            } catch (final Exception e) {
                Log.logger.fatal(strings[36] + e.getMessage());
            }
            try {
                $result.close();
            } catch (final Exception e) {
                Log.logger.fatal(strings[36] + e.getMessage());
            }
        }
    }

    /**
     * Counts the records for a single id.
     *
     * @param session the session to be queried against
     * @param $table the table to be queried
     * @param $prototypeId the id to count
     * @return the number of matching records
     */
    public static int countRowsById(final Session2 session, final String $table, final int $prototypeId) {
        return countRows(session, $table, CollectionUtils.asList(new Integer[] { Integer.valueOf($prototypeId) }));
    }

    /**
     * Counts the records for a list of ids.
     *
     * @param session the session to be queried against
     * @param $table the table against which to run the query
     * @param $descriptions the ids to count
     * @return the number of matching records, 0 for an empty list
     */
    public static int countRows(final Session2 session, final String $table, final List<Integer> $descriptions) {
        if (CollectionUtils.isEmpty($descriptions))
            return 0;
        return Session2.countIn(session, $table, strings[66], $descriptions);
    }

    public static boolean insertAll(final Session2 session, final String $table, final List<Column3> $items, final PropertyMap $defaults) {

        final String[] $fields = new String[$defaults.size()];
        final boolean $enabled = Session2.isEnabled();
        final String[] $values = new String[$defaults.size()];
        int k = 0;

        /*
         * put default values in first.
         */
        final Iterator<?> $entries = $defaults.entrySet().iterator();
        boolean $checkNext = $enabled;
        while (true) {
            if ($checkNext && !$entries.hasNext())
                break;
            final Map.Entry<?, ?> $defaultValue = (Map.Entry<?, ?>) $entries.next();
            final String $key = (String) $defaultValue.getKey();
            final String $value = String.valueOf($defaultValue.getValue());
            $fields[k] = $key;
            $values[k] = $value;
            k++;
            $checkNext = true;
        }

        /* allocate an array to accept ids */

        int l = 0;
        final Iterator<Column3> $counter = $items.iterator();
        $checkNext = $enabled;
        while (true) {
            if ($checkNext && !$counter.hasNext())
                break;
            $counter.next();
            l++;
            $checkNext = true;
        }
        final String[] $ids = new String[l];
        k = 0;
        /* Now grab a list of corresponding ids */
        final Iterator<Column3> $iterator = $items.iterator();
        $checkNext = $enabled;
        while (true) {
            if ($checkNext && !$iterator.hasNext())
                break;
            $ids[k] = String.valueOf($iterator.next().getId());
            k++;
            $checkNext = true;
        }
        return SqlExecutor.execute(session, $table, strings[71], strings[0], columnKeys, $fields, $values, strings[42], $ids);

    }

    public static boolean insert(final Session2 session, final String $table, final Column3 $item, final PropertyMap $defaults) {
        final List<Column3> $items = new ArrayList<Column3>();
        $items.add($item);
        return insertAll(session, $table, $items, $defaults);
    }

    public static boolean insertRecord(final Session2 session, final String $table, final Column3 $item) {
        return insertRow(session, $table, rowFromRecord($item));
    }

    public static boolean insertRow(final Session2 session, final String $table, final PropertyMap $row) {
        return SqlExecutor.execute(session, $table, strings[0], columnKeys, strings[42], $row);
    }

    /**
     * Updates the record described by a row.
     *
     * @param session the session that the update is to run against
     * @param $table the table to update
     * @param $row the column values of the record
     * @return true if the update succeeds
     */
    public static boolean updateRow(final Session2 session, final String $table, final PropertyMap $row) {
        return SqlExecutor.execute(session, $table, strings[0], columnKeys, $row);
    }

    /**
     * Extracts a map of column values from <code>$item</code> and then updates the record.
     *
     * @param session the session against which to update
     * @param $table the table to update
     * @param $item the object with the new values
     * @return true if the update succeeds
     */
    public static boolean updateRecord(final Session2 session, final String $table, final Column3 $item) {
        return SqlExecutor.execute(session, $table, strings[0], columnKeys, rowFromRecord($item));
    }

    /**
     * Fetches the records whose field matches the given value.
     *
     * @return a ResultSet fetched against the given arguments
     */
    public static ResultSet queryByField(final Session2 session, final String $table, final String $field, final Object $value, final BindType $bindTyp,
            final boolean $includeFormat) {
        return SqlExecutor.execute(session, $table, strings[71], strings[0], columnKeys, $field, $value, $bindTyp, $includeFormat, strings[42]);
    }

    public static boolean importRow(final Session2 session, final String $table, final ResultSet $results, final int $newProtoId,
            final int $newCollectionId, final PropertyMap $classes, final PropertyMap $collections, final String $attachPath) {
        final boolean $justTesting = Session2.isDisabled();
        final PropertyMap $row = RecordDao.rowFromResultSet($results);
        final int $id = $newProtoId;
        $row.put(strings[42], Integer.valueOf($newProtoId));
        // Map the collection id through the collections table, -1 when there is none.
        int $desiredValue;
        if (((Integer) $row.get(strings[54])).intValue() > 0) {
            $desiredValue = (Integer) $collections.get(Integer.valueOf(((Integer) $row.get(strings[54])).intValue()));
            if ($justTesting)
                $desiredValue = -1;
        } else
            $desiredValue = -1;
        $row.put(strings[54], Integer.valueOf($desiredValue));
        // Map the group id through the classes table.
        final int $classId = (Integer) $classes.get(Integer.valueOf(((Integer) $row.get(strings[8])).intValue()));
        $row.put(strings[8], Integer.valueOf($classId));

        /*
         * COPY IMAGES IF ANY
         */
        final String $attachedFile = (String) $row.get(strings[17]);
        if (!CollectionUtils.isBlank($attachedFile)) {

            final Path $sourcePath = Paths.get($attachPath, $attachedFile);
            final Path $destinationPath = Paths.get($attachPath, $id + strings[26]);
            final CopyOption[] options = { StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES };
            try {
                Files.copy($sourcePath, $destinationPath, options);
            } catch (final IOException e) {
                Log.logger.error(Log.stackTraceOf(e));
            }
        }
        return RecordDao.updateRow(session, $table, $row);
    }

    /**
     * Stores the record under the given id and copies its attached file, if any.
     */
    public static boolean copyAttachment(final Session2 session, final String $table, final Column3 $source, final int $id, final String $attachPath) {
        final PropertyMap $row = RecordDao.rowFromRecord($source);
        // SET THE ROW TO THE PASSED ID.
        $row.put(strings[42], Integer.valueOf($id));
        /*
         * COPY IMAGES IF ANY
         */
        final String $attachedFile = (String) $row.get(strings[77]);
        if (!CollectionUtils.isBlank($attachedFile))
        {
            final Path $sourcePath = Paths.get($attachPath, $attachedFile);
            final Path $destinationPath = Paths.get($attachPath, $id + strings[46]);
            final CopyOption[] options = { StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES };
            try {
                Files.copy($sourcePath, $destinationPath, options);
            } catch (final IOException e) {
                Log.logger.error(Log.stackTraceOf(e));
            }
        }
        return RecordDao.updateRow(session, $table, $row);
    }

    /**
     * Counts the records matching <code>$id</code> without a collection restriction.
     *
     * @param session the session to be queried against
     * @param $id the id to search for
     * @return the count read from the database
     */
    public static int countWhereId(final Session2 session, final String $table, final int $id) {
        return countWhere(session, $table, -1, $id);
    }

    /**
     * Counts the records matching <code>$cXid</code>, restricted to a collection when <code>$collectionId</code> is positive.
     */
    public static int countWhere(final Session2 session, final String $table, final int $collectionId, final int $cXid) {
        int $count = 0;
        ResultSet $result = null;
        final Statement $statement = session.createStatement($table, (StatementMode) StatementKind.SIMPLE);

        final String $recurseAdj = $collectionId > 0 ? strings[32] + $collectionId : "";
        final String $query = strings[94] + $cXid + $recurseAdj;
        try {
            $result = $statement.executeQuery($query);

        } catch (final Exception exp) {
            Log.logger.fatal(strings[82] + exp.getMessage());
            Log.logger.fatal(strings[75] + $query);
        }
        if ($result != null) {
            try {
                if ($result.next())
                    $count = $result.getInt(1);
            } catch (final Exception e) {
                Log.logger.fatal(strings[22] + e.getMessage());
            }
            try {
                $result.close();
            } catch (final Exception e) {
                Log.logger.fatal(strings[62] + e.getMessage());
            }
        }

        return $count;
    }

    /**
     * Builds a row from the current row of a ResultSet.
     *
     * @param set the ResultSet positioned on a valid row
     * @return the column values of the current row
     */
    public static PropertyMap rowFromResultSet(final ResultSet set) {
        return SqlExecutor.mapRow(set, columnKeys);
    }

    /**
     * Returns the value of one column of the item as text.
     *
     * @param $item the item to read
     * @param $key the column key
     * @return the value, or null for an unknown key or an item without coordinates
     */
    public static String getFieldValue(final Column3 $item, final String $key) {

        final boolean $justTesting = Session2.isDisabled();
        String $value = null;
        final CoordinateConverter $converter = App2.coordinatesOf($item);
        if ($converter == null) {
            Log.logger.error(strings[23] + $item.getName() + strings[65]);
            return null;
        }

        switch ($key.hashCode()) {
        case -2080517778:
            if (!$key.equals(strings[31]))
                break;
            $value = $item.getSiteNodePath();
            if ($value == null)
                $value = "";
            break;
        case -1843731212:
            if (!$key.equals(strings[39]))
                break;
            $value = String.valueOf($item.isDisplayedInTopView() && !$justTesting ? 1 : 0);
            break;
        case -1829521267:
            if (!$key.equals(strings[25]))
                break;
            $value = new Date($item.getCreatedDate().getTime()).toString();
            if ($value == null)
                $value = "";
            break;
        case -1696704951:
            if (!$key.equals(strings[44]))
                break;
            $value = String.valueOf($item.isDisplayedByDefault() && !$justTesting ? 1 : 0);
            break;
        case -1528310836:
            if (!$key.equals(strings[64]))
                break;
            $value = new Timestamp($item.getCreatedDate().getTime()).toString();
            break;
        case -1517307933:
            if (!$key.equals(strings[59]))
                break;
            $value = $item.getClass().getName();
            break;
        case -1093237514:
            if (!$key.equals(strings[33]))
                break;
            $value = String.valueOf($item.isDisplayedInPovView() && !$justTesting ? 1 : 0);
            break;
        case -909688281:
            if (!$key.equals(strings[68]))
                break;
            $value = String.valueOf($item.getCreatorId());
            break;
        case -757077946:
            if (!$key.equals(strings[60]))
                break;
            $value = $item.getHyperlink();
            if ($value == null)
                $value = "";
            break;
        case 2331:
            if (!$key.equals(strings[42]))
                break;
            $value = String.valueOf($item.getId());
            break;
        case 2242268:
            if (!$key.equals(strings[50]))
                break;
            $value = String.valueOf($converter.getProjection().getCode());
            break;
        case 2388619:
            if (!$key.equals(strings[10]))
                break;
            $value = $item.getName();
            if ($value == null)
                $value = "";
            break;
        case 180211188:
            if (!$key.equals(strings[37]))
                break;
            $value = $item.getComments();
            if ($value == null)
                $value = "";
            break;
        case 273118746:
            if (!$key.equals(strings[2]))
                break;
            $value = String.valueOf($item.isPickingContributor() && !$justTesting ? 1 : 0);
            break;
        case 332622639:
            if (!$key.equals(strings[34]))
                break;
            $value = $item.getSettingValues().toLines();
            if ($value == null)
                $value = "";
            break;
        case 479484429:
            if (!$key.equals(strings[13]))
                break;
            if ($item.getModifiedDate() == null)
                $value = new Date($item.getCreatedDate().getTime()).toString();
            else
                $value = new Date($item.getModifiedDate().getTime()).toString();
            if ($value == null)
                $value = "";
            break;
        case 546553149:
            if (!$key.equals(strings[87]))
                break;
            $value = "";
            break;
        case 652994848:
            if (!$key.equals(strings[17]))
                break;
            $value = $item.getAttachedFile();
            if ($value == null)
                $value = "";
            break;
        case 1011411898:
            if (!$key.equals(strings[8]))
                break;
            $value = String.valueOf((int) $item.getGroupIndex());
            break;
        case 1112594396:
            if (!$key.equals(strings[61]))
                break;
            $value = $item.getSpecificData();
            if ($value == null)
                $value = "";
            break;
        case 1223038284: {
            if (!$key.equals(strings[70]))
                break;
            final Timestamp $modified;
            if ($item.getModifiedDate() == null && !$justTesting)
                $modified = new Timestamp($item.getCreatedDate().getTime());
            else
                $modified = new Timestamp($item.getModifiedDate().getTime());
            $value = $modified.toString();
            break;
        }
        case 1342532541:
            if (!$key.equals(strings[53]))
                break;
            $value = $item.getSrcLocatorName();
            if ($value == null)
                $value = "";
            break;
        case 1360216514:
            if (!$key.equals(strings[3]))
                break;
            $value = String.valueOf($item.isAllowCommentEditing() && !$justTesting ? 1 : 0);
            break;
        case 1511673444:
            if (!$key.equals(strings[51]))
                break;
            $value = "";
            break;
        case 1571603571:
            if (!$key.equals(strings[58]))
                break;
            $value = String.valueOf($item.getClassId());
            break;
        case 1807097495:
            if (!$key.equals(strings[83]))
                break;
            $value = String.valueOf($item.isDisplayedIn3d() && !$justTesting ? 1 : 0);
            break;
        case 1963038871:
            if (!$key.equals(strings[93]))
                break;
            $value = $item.getCreatorName();
            if ($value == null)
                $value = "";
            break;
        case 2110891725:
            if (!$key.equals(strings[96]))
                break;
            $value = "";
            break;
        default:
            break;
        }
        return $value;
    }

    /**
     * <p>
     * Builds a database row from an item.
     * </p>
     *
     * @param $item the object from which to build our row
     * @return the row, or null when the item has no coordinates
     */
    public static PropertyMap rowFromRecord(final Column3 $item) {
        final PropertyMap $row = new PropertyMap();
        final boolean $enabled = Session2.isEnabled();
        $row.put(strings[42], Integer.valueOf((int) $item.getId()));
        $row.put((Object) strings[59], (Object) $item.getClass().getName());
        final CoordinateConverter $converter = App2.coordinatesOf($item);
        if ($converter == null) {
            Log.logger.error(strings[23] + $item.getName() + strings[65]);
            return null;
        }
        $row.put(strings[50], Integer.valueOf($converter.getProjection().getCode()));
        $row.put(strings[54], Integer.valueOf(-1));
        $row.put(strings[8], Integer.valueOf((int) $item.getGroupId()));
        $row.put(strings[96], Integer.valueOf(0));
        $row.put((Object) strings[53], (Object) $item.getSrcLocatorName());
        $row.put(strings[68], Integer.valueOf($item.getCreatorId()));
        $row.put((Object) strings[93], (Object) $item.getCreatorName());
        $row.put(strings[25], new Date($item.getCreatedDate().getTime()));
        if ($item.getModifiedDate() == null && $enabled)
            $row.put(strings[13],
                    new Date($item.getCreatedDate().getTime()));
        else
            $row.put(strings[13],
                    new Date($item.getModifiedDate().getTime()));
        $row.put((Object) strings[10], (Object) $item.getName());
        $row.put((Object) strings[87], (Object) "");

        final int $displayed3d = $item.isDisplayedIn3d() ? ($enabled ? 1 : 0) : 0;
        $row.put(strings[83], Integer.valueOf($displayed3d));

        final int $displayedInTop = $item.isDisplayedInTopView() ? ($enabled ? 1 : 0) : 0;
        $row.put(strings[39], Integer.valueOf($displayedInTop));

        final int $displayedInPov = $item.isDisplayedInPovView() ? ($enabled ? 1 : 0) : 0;
        $row.put(strings[33], Integer.valueOf($displayedInPov));

        final int $displayedByDefault = $item.isDisplayedByDefault() ? ($enabled ? 1 : 0) : 0;
        $row.put(strings[44], Integer.valueOf($displayedByDefault));

        final int $pickingContributor = $item.isPickingContributor() ? ($enabled ? 1 : 0) : 0;
        $row.put(strings[2], Integer.valueOf($pickingContributor));

        $row.put((Object) strings[37], (Object) $item.getComments());
        $row.put((Object) strings[60], (Object) $item.getHyperlink());

        final int $allowCommentEditing = $item.isAllowCommentEditing() ? ($enabled ? 1 : 0) : 0;
        $row.put(strings[3], Integer.valueOf($allowCommentEditing));

        $row.put((Object) strings[61], (Object) $item.getSpecificData());
        $row.put((Object) strings[17], (Object) $item.getAttachedFile());
        $row.put((Object) strings[31], (Object) $item.getSiteNodePath());
        $row.put((Object) strings[51], (Object) "");
        $row.put(strings[64], new Timestamp($item.getCreatedDate().getTime()));
        if ($item.getModifiedDate() == null && $enabled)
            $row.put(strings[70],
                    new Timestamp($item.getCreatedDate().getTime()));
        else
            $row.put(strings[70],
                    new Timestamp($item.getModifiedDate().getTime()));

        /*
         * Store the item's settings as text, through a copy.
         */
        final Settings3 $copy = new Settings3();
        $copy.mergeFrom($item.getSettingValues());
        String $store = $copy.toLines();
        if ($store == null)
        {
            $store = "";
        }
        $row.put((Object) strings[34], (Object) $store);
        $row.put(strings[58], Integer.valueOf($item.getClassId()));
        return $row;
    }

    public static Map<Column, Object> valuesFor(final Column3 $item, final Set<Column> $fields) {
        final boolean $justTesting = Session2.isDisabled();

        final Map<Column, Object> $out = new EnumMap<Column, Object>(Column.class);
        if ($item != null && !CollectionUtils.isEmpty($fields)) {
            final Iterator<Column> $iterator = $fields.iterator();
            boolean $checkNext = !$justTesting;
            while (true) {
                if ($checkNext && !$iterator.hasNext())
                    return $out;
                final Column $field = $iterator.next();
                $checkNext = true;
                /* In test mode each value falls through to the values of the following cases. */
                switch ($field) {
                case METADATA:
                {
                    final Settings3 $settings = new Settings3();
                    $settings.mergeFrom($item.getSettingValues());
                    $out.put($field, $settings.toLines());
                    if (!$justTesting)
                        break;
                }
                case NAME:
                    $out.put($field, $item.getName());
                    if (!$justTesting)
                        break;
                case PICKINGCONTRIBUTOR:
                    $out.put($field, $item.isPickingContributor());
                    if (!$justTesting)
                        break;
                case SITENODEPATH:
                    $out.put($field, $item.getSiteNodePath());
                    if (!$justTesting)
                        break;
                case SPECIFICDATA:
                    $out.put($field, $item.getSpecificData());
                    if (!$justTesting)
                        break;
                case SRCLOCATORID:
                    $out.put($field, 0);
                    if (!$justTesting)
                        break;
                case SRCLOCATORNAME:
                    $out.put($field, $item.getSrcLocatorName());
                    if (!$justTesting)
                        break;
                case STATIONDRAWORDERS:
                case SRCLOCATORACQUISITIONKEY:
                    $out.put($field, "");
                    break;
                case ALLOWCOMMENTEDITING:
                    // boolean
                    $out.put($field, $item.isAllowCommentEditing());
                    if (!$justTesting)
                        break;
                case ATTACHEDFILE:
                    $out.put($field, $item.getAttachedFile());
                    if (!$justTesting)
                        break;
                case CLASSID:
                    $out.put($field, $item.getClassId());
                    if (!$justTesting)
                        break;
                case CLASSNAME:
                    $out.put($field, $item.getClass().getName());
                    if (!$justTesting)
                        break;
                case COMMENTS:
                    $out.put($field, $item.getComments());
                    if (!$justTesting)
                        break;
                case CONSTITUANTID:
                    $out.put(Column.CONSTITUANTID, -1);
                    if (!$justTesting)
                        break;
                case CREATORID:
                    $out.put($field, $item.getCreatorId());
                    if (!$justTesting)
                        break;
                case CREATORNAME:
                    $out.put($field, $item.getCreatorName());
                    if (!$justTesting)
                        break;
                case DATECREATION:
                    $out.put($field,
                            new Date($item.getCreatedDate().getTime()));
                    if (!$justTesting)
                        break;
                case DATECREATIONTS:
                    $out.put($field, new Timestamp($item.getCreatedDate().getTime()));
                    if (!$justTesting)
                        break;
                case DATELASTMODIFIED:
                    $out.put($field,
                            $item.getModifiedDate() == null ? new Date($item.getCreatedDate().getTime())
                                    : new Date($item.getModifiedDate().getTime()));
                    if (!$justTesting)
                        break;
                case DATELASTMODIFIEDTS:
                    $out.put($field, $item.getModifiedDate() == null ? new Timestamp($item
                            .getCreatedDate().getTime()) : new Timestamp($item
                            .getModifiedDate().getTime()));
                    if (!$justTesting)
                        break;
                case DISPLAYEDBYDEFAULT:
                    // boolean
                    $out.put($field, $item.isDisplayedByDefault());
                    if (!$justTesting)
                        break;
                case DISPLAYEDIN3D:
                    // boolean
                    $out.put($field, $item.isDisplayedIn3d());
                    if (!$justTesting)
                        break;
                case DISPLAYEDINPOVVIEW:
                    // boolean
                    $out.put($field, $item.isDisplayedInPovView());
                    if (!$justTesting)
                        break;
                case DISPLAYEDINTOPVIEW:
                    // boolean
                    $out.put($field, $item.isDisplayedInTopView());
                    if (!$justTesting)
                        break;
                case GROUPID:
                    $out.put(Column.GROUPID, (int) $item.getGroupId());
                    if (!$justTesting)
                        break;
                case HYPERLINK:
                    $out.put($field, $item.getHyperlink());
                    if (!$justTesting)
                        break;
                case ID:
                    $out.put($field, $item.getId());
                    if (!$justTesting)
                        break;
                case IDDE:
                {
                    final CoordinateConverter $converter = App2.coordinatesOf($item);
                    if ($converter != null) {
                        $out.put(Column.IDDE, $converter.getProjection().getCode());
                        if (!$justTesting)
                            break;
                    }
                    Log.logger.error(strings[40] + $item.getName()
                            + strings[4]);
                    return null;
                }
                case UNKNOW:
                default:
                    break;
                }
            }
        }
        return $out;
    }

    public static List<PropertyMap> toRows(final List<Column3> $records) {
        final boolean $justTesting = Session2.isDisabled();
        final List<PropertyMap> $pile = new ArrayList<PropertyMap>($records.size());
        final Iterator<Column3> $iterator = $records.iterator();
        boolean $checkNext = !$justTesting;
        while (true) {
            if ($checkNext && !$iterator.hasNext())
                return $pile;
            final Column3 $record = $iterator.next();
            if ($record != null)
                $pile.add(rowFromRecord($record));
            $checkNext = true;
        }
    }

    public static boolean importWorkbook(final Session2 session, final String schemaTable, final XSSFWorkbook $book) {
        return SqlExecutor.execute(session, schemaTable, strings[71], strings[0], columnKeys, $book);
    }
}
